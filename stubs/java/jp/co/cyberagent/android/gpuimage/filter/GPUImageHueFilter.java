// Stand-in for GPUImage's GPUImageHueFilter (jp.co.cyberagent.android.gpuimage.filter): turns each
// colour's hue by hue degrees (0 keeps the picture), keeping its brightness, on the CPU. The turn is
// made in YIQ, where Y is brightness and I, Q the colour.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {

    private float cos = 1f;
    private float sin = 0f;

    public void setHue(float hue) {
        double radians = Math.toRadians(hue);
        cos = (float) Math.cos(radians);
        sin = (float) Math.sin(radians);
    }

    @Override
    protected void apply(float[] rgb) {
        float y = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        float i = 0.596f * rgb[0] - 0.274f * rgb[1] - 0.322f * rgb[2];
        float q = 0.211f * rgb[0] - 0.523f * rgb[1] + 0.312f * rgb[2];
        float turnedI = i * cos - q * sin;
        float turnedQ = i * sin + q * cos;
        rgb[0] = y + 0.956f * turnedI + 0.621f * turnedQ;
        rgb[1] = y - 0.272f * turnedI - 0.647f * turnedQ;
        rgb[2] = y - 1.106f * turnedI + 1.703f * turnedQ;
    }
}
