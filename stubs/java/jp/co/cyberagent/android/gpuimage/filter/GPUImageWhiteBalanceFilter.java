// Stand-in for GPUImage's GPUImageWhiteBalanceFilter (jp.co.cyberagent.android.gpuimage.filter):
// temperature in kelvin, 5000 keeps the picture; higher warms it (more red, less blue), lower
// cools it, by up to a fifth of each at 2000 and 8000, on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float warmth = 0f;

    public void setTemperature(float temperature) {
        warmth = (temperature - 5000f) / 3000f * 0.2f;
    }

    @Override
    protected void apply(float[] rgb) {
        rgb[0] *= 1f + warmth;
        rgb[2] *= 1f - warmth;
    }
}
