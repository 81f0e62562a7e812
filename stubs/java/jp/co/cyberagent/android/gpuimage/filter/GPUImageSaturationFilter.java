// Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android.gpuimage.filter):
// moves each colour from its grey (luminance) by saturation (1 keeps the picture, 0 is grey, above
// 1 is more vivid), on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void apply(float[] rgb) {
        float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = luminance + (rgb[i] - luminance) * saturation;
        }
    }
}
