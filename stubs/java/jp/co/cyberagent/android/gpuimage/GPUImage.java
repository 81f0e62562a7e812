// Stand-in for GPUImage's GPUImage (jp.co.cyberagent.android.gpuimage). The library renders through
// OpenGL ES and a native library, which this host can't run; this one applies the filter to the
// image's pixels on the CPU each time getBitmapWithFilterApplied is called.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    /**
     * Takes a software ARGB copy of the picture, as the library takes it into a texture: later
     * changes to (or recycling of) the caller's bitmap don't reach it, and its pixels can be read.
     */
    public void setImage(Bitmap bitmap) {
        image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Nothing to do: every getBitmapWithFilterApplied renders with the filter as it is then. */
    public void requestRender() {
    }

    /** A new bitmap of the image with the current filter applied; null while no image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.filterPixels(pixels);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
