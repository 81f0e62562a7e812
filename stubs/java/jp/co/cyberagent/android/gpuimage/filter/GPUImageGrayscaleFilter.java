// Stand-in for GPUImage's GPUImageGrayscaleFilter (jp.co.cyberagent.android.gpuimage.filter):
// turns each colour into its grey (luminance), on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected void apply(float[] rgb) {
        float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
        rgb[0] = luminance;
        rgb[1] = luminance;
        rgb[2] = luminance;
    }
}
