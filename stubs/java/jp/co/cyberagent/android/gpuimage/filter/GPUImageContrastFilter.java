// Stand-in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android.gpuimage.filter):
// stretches each channel away from mid-grey by contrast (1 keeps the picture, 0 is flat grey), on
// the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
