/*
 * Gathers helpers for the photo screens: reading bitmaps from files, assets and laid-out views,
 * and making frames, image views and text views placed by gravity. Most methods forward to
 * com.galberio.lib.Util, each fixing a gravity or renaming a call, so the placement rules live
 * there. readSdCard and getBitmapFromAsset decode directly with BitmapFactory at full size,
 * without sampling.
 */
package com.galberio.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * View factories and bitmap reading for the photo screens. In the view factories x and y are the
 * margins from the sides named by the gravity; centred views are shifted by (x, y).
 */
public class Util {

    // ==================== bitmaps ====================

    // sampled so that the longer side is about requiredSize, null when it can't be decoded
    public static Bitmap decodeFile(File file, int requiredSize) {
        // Only the path is passed on, so getBitmapGallery decides how far the image is sampled
        // down.
        return com.galberio.lib.Util.getBitmapGallery(file.getPath(), requiredSize);
    }

    /**
     * Unlike decodeFile above, there is no sampling, so memory grows with the image. In ARGB_8888
     * a 4000x3000 photo takes 4000 x 3000 x 4 = 48,000,000 bytes.
     */
    public static Bitmap readSdCard(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Same full-size asset decode as getBitmapFromAsset, with the arguments in the other order.
     */
    public static Bitmap readAssets(String path, Context context) {
        return getBitmapFromAsset(context, path);
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // An IOException while opening or closing gives null, and data that BitmapFactory cannot
        // decode also comes back as null.
        try {
            InputStream input = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        return com.galberio.lib.Util.getResizedBitmap(bitmap, width, height);
    }

    // the laid-out view with its children, null while it has no size
    public static Bitmap getBitmapFromView(View view) {
        return com.galberio.lib.Util.getBitmapFromViewTranparen(view);
    }

    public static Bitmap getBitmapFromView(View view, Context context) {
        return getBitmapFromView(view);
    }

    // ==================== views ====================

    public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
        // Top and bottom frames are both anchored on the left edge, so x is always a margin from
        // the left.
        return com.galberio.lib.Util.createFrame(context, Gravity.TOP | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createFrame(context, Gravity.BOTTOM | Gravity.LEFT, x, y, w, h);
    }

    /**
     * Left and right frames are centred vertically, so y shifts them from the middle of the parent
     * rather than setting a margin from an edge.
     */
    public static FrameLayout createFrameLEFT(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createFrame(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static FrameLayout createFrameRight(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createFrame(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    // a cell of a LinearLayout strip, margins x and y
    public static FrameLayout createLayerFrameContainofLine(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createLayerLin(context, x, y, w, h);
    }

    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.CENTER, x, y, w, h);
    }

    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewRight(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.LEFT | Gravity.TOP, x, y, w, h);
    }

    public static ImageView createImageViewRightTOP(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.RIGHT | Gravity.TOP, x, y, w, h);
    }

    /**
     * The bottom view is centred horizontally, so y is its margin from the bottom and x shifts it
     * sideways.
     */
    public static ImageView createImageViewBottom(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createImage(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y, w, h);
    }

    /**
     * Text views follow the same placement as image views: centred, or at the left and centred
     * vertically.
     */
    public static TextView createTextViewCentral(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createText(context, Gravity.CENTER, x, y, w, h);
    }

    public static TextView createTextViewLeft(Context context, int x, int y, int w, int h) {
        return com.galberio.lib.Util.createText(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }
}
