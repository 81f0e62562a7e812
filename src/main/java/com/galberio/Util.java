/*
 * Gives this package frames and image views placed by gravity, plus bitmap readers. Most methods
 * forward to com.galberio.lib.Util, each fixing one gravity. getBitmapFromAsset is the only one
 * worked out here: it opens the asset twice, first to read its size and then to decode it
 * down-sampled.
 */
package com.galberio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * View factories and file checks used in this package. In the view factories x and y are the
 * margins from the sides named by the gravity; centred views are shifted by (x, y).
 */
public class Util {

    public static boolean checkExitFile(String path) {
        return com.galberio.lib.Util.checkExitFile(path);
    }

    public static Bitmap getBitmapGallery(String path, int size) {
        return com.galberio.lib.Util.getBitmapGallery(path, size);
    }

    // asset decoded down-sampled so that its longer side is about size, null on failure
    public static Bitmap getBitmapFromAsset(Context context, String path, int size) {
        try {
            InputStream input = context.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, which fills outWidth and outHeight without
            // allocating pixels. The stream is then closed and reopened because this pass has
            // consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            int scale = 1;
            // The power-of-two scale doubles while one more halving still leaves the longer side
            // at least size. For a 4000x3000 asset and size 1000: 4000/2=2000, then 4000/4=1000,
            // then 4000/8=500 is below 1000, so scale stops at 4 and the bitmap is 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= size) {
                scale *= 2;
            }
            // New options, so inJustDecodeBounds is off for the real decode and only the sample
            // size is set.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            input = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createFrame(context, Gravity.TOP | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createFrame(context, Gravity.BOTTOM | Gravity.LEFT, x, y, w, h);
    }

    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.CENTER, x, y, w, h);
    }

    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.LEFT | Gravity.TOP, x, y, w, h);
    }

    public static ImageView createImageViewLeftBOTTOM(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.LEFT | Gravity.BOTTOM, x, y, w, h);
    }

    public static ImageView createImageViewRightTOP(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.RIGHT | Gravity.TOP, x, y, w, h);
    }

    public static ImageView createImageViewRightBOTOOM(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.RIGHT | Gravity.BOTTOM, x, y, w, h);
    }
}
