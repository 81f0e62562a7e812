// Stand-in for GPUImage's GPUImageBrightnessFilter (jp.co.cyberagent.android.gpuimage.filter):
// adds brightness (-1..1, 0 keeps the picture) to each channel, on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness = 0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
