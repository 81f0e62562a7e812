package com.galberio.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int scale = 1;
        while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= requiredSize) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static Bitmap readSdCard(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap readAssets(String path, Context context) {
        return getBitmapFromAsset(context, path);
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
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
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // the laid-out view with its children, null while it has no size
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view, Context context) {
        return getBitmapFromView(view);
    }

    // ==================== views ====================

    private static FrameLayout.LayoutParams createParams(int gravity, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            params.rightMargin = x;
        } else {
            params.leftMargin = x;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            params.bottomMargin = y;
        } else {
            params.topMargin = y;
        }
        return params;
    }

    private static FrameLayout createFrame(Context context, int gravity, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(createParams(gravity, x, y, w, h));
        return layout;
    }

    private static ImageView createImage(Context context, int gravity, int x, int y, int w, int h) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(createParams(gravity, x, y, w, h));
        return image;
    }

    private static TextView createText(Context context, int gravity, int x, int y, int w, int h) {
        TextView text = new TextView(context);
        text.setLayoutParams(createParams(gravity, x, y, w, h));
        text.setGravity(gravity);
        return text;
    }

    public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.TOP | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.BOTTOM | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createFrameLEFT(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static FrameLayout createFrameRight(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    // a cell of a LinearLayout strip, margins x and y
    public static FrameLayout createLayerFrameContainofLine(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        layout.setLayoutParams(params);
        return layout;
    }

    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.CENTER, x, y, w, h);
    }

    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewRight(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.LEFT | Gravity.TOP, x, y, w, h);
    }

    public static ImageView createImageViewRightTOP(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.RIGHT | Gravity.TOP, x, y, w, h);
    }

    public static ImageView createImageViewBottom(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y, w, h);
    }

    public static TextView createTextViewCentral(Context context, int x, int y, int w, int h) {
        return createText(context, Gravity.CENTER, x, y, w, h);
    }

    public static TextView createTextViewLeft(Context context, int x, int y, int w, int h) {
        return createText(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }
}
