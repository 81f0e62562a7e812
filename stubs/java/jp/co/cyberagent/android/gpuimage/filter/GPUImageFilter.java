// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage.filter): the plain
// filter that leaves every pixel as it is. The shader sources it is built with are for OpenGL and
// are not run; a subclass changes colours on the CPU instead, in apply.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /** Changes one colour in place: red, green and blue, each 0..1. This one keeps it. */
    protected void apply(float[] rgb) {
    }

    /** Filters ARGB pixels in place; alpha is kept and each channel is clamped to 0..255. */
    public final void filterPixels(int[] pixels) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgb[0] = Color.red(pixel) / 255f;
            rgb[1] = Color.green(pixel) / 255f;
            rgb[2] = Color.blue(pixel) / 255f;
            apply(rgb);
            pixels[i] = Color.argb(Color.alpha(pixel), channel(rgb[0]), channel(rgb[1]), channel(rgb[2]));
        }
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
