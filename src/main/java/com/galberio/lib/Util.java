/*
 * Static helpers with no shared state, each usable on its own. The file helpers wrap java.io:
 * existence checks, recursive delete, folder creation, UTF-8 text read and write, and zip
 * extraction. The bitmap helpers decode files down-sampled, scale images, and mask or stack them
 * on a new ARGB_8888 canvas. They also capture a laid-out view, save PNGs and recycle, and two
 * more read a video's duration and the status bar height. Every view factory builds its
 * FrameLayout.LayoutParams through createParams, which uses the gravity bits to pick which margins
 * x and y fill; createLayerLin alone uses LinearLayout params.
 */
package com.galberio.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files, bitmaps, unzip and view factories. In the view factories x and y are the margins from
 * the sides named by the gravity; centred views are shifted by (x, y).
 */
public class Util {

    // ==================== files ====================

    // false for null
    public static boolean checkExitFile(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteDir(File dir) {
        // Gives false for null or a missing path; otherwise the result is only that of deleting
        // dir itself.
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so a file skips the loop and is deleted directly;
        // children go first because a non-empty directory can't be deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    // path relative to external storage, unless it already lies there
    public static boolean createDirIfNotExists(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        // With external storage root R, "App/Frames" becomes R/App/Frames, while a path already
        // starting with R is used as it is.
        File file = path.startsWith(root) ? new File(path) : new File(root, path);
        // Gives true when the folder was already there, or when mkdirs made it along with all
        // missing parents.
        return file.exists() || file.mkdirs();
    }

    public static boolean createDirIfNotExistsFullPaht(String path) {
        File file = new File(path);
        return file.exists() || file.mkdirs();
    }

    public static String createNameTime() {
        // Year, month and day, then hours, minutes and seconds, then milliseconds, joined by
        // underscores. The milliseconds keep names made in the same second apart, and Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    // whole file as text, null when it can't be read
    public static String readFileText(String path) {
        try {
            InputStream input = new FileInputStream(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            // Bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 1024-byte reads still decodes whole.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeToFile(Context context, String path, String text) {
        try {
            // Parent folders are made first so FileOutputStream doesn't fail on a missing folder;
            // an existing file at path is overwritten.
            new File(path).getParentFile().mkdirs();
            OutputStream output = new FileOutputStream(path);
            output.write(text.getBytes("UTF-8"));
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts a zip (".ip") into destFolder; entry paths are kept, so an entry "theme7/d1.png"
     * lands in destFolder/theme7/d1.png.
     */
    public static void unzip(String zipPath, String destFolder) throws IOException {
        File dest = new File(destFolder);
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            byte[] data = new byte[8192];
            // getNextEntry positions the stream at the next entry's data, so the inner read
            // returns -1 at the end of that entry, not at the end of the zip.
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    // Directory entries only create folders; continue skips the copy step.
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for each file as well, because a zip need not list its
                // directories as entries.
                file.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(file);
                int count;
                while ((count = zip.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
            }
        } finally {
            // Closing in finally releases the zip file even when an entry fails midway.
            zip.close();
        }
    }

    // ==================== bitmaps ====================

    // decodes the file down-sampled so that its longer side is about size
    public static Bitmap getBitmapGallery(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // scale doubles while halving once more still leaves the longer side at least size. For
        // 4000 by 3000 with size 1000, scale goes to 2, then 4, and stops before 8 because 500 <
        // 1000, so the image decodes at 1000 by 750. For an unreadable file the bounds are -1, the
        // loop doesn't run for a positive size, and decodeFile returns null.
        while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= size) {
            scale *= 2;
        }
        // New options leave inJustDecodeBounds false, so this pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Stretched to width by height without keeping the aspect ratio; true turns on filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // keeps src where the mask (scaled to src) is opaque, transparent elsewhere
    public static Bitmap stackMaskingProcess(Bitmap src, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // src is drawn first as the destination; DST_IN then keeps each of its pixels only as far
        // as the mask pixel drawn over it is opaque.
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A null source rect with this destination rect stretches the whole mask over src,
        // whatever the mask's own size.
        canvas.drawBitmap(mask, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
        return result;
    }

    // overlay drawn over base, scaled to it
    public static Bitmap createSingleImageFromMultipleImages(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // A null paint means plain source-over drawing; where both images are transparent, the
        // ARGB_8888 result stays transparent.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return result;
    }

    // the view as drawn on its background (white when it has none); null while it has no size
    public static Bitmap getBitmapFromView(View view) {
        // Before layout, width and height are 0 and createBitmap throws on a zero size, so null is
        // returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background == null) {
            // The white fill is used only when there is no background; view.draw paints the
            // background itself when there is one.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    // the view on a transparent background; null while it has no size
    public static Bitmap getBitmapFromViewTranparen(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // PNG, so transparency is kept
    public static void savePhotoBitmap(Bitmap bitmap, String folder, String fileName) {
        // Works exactly like savePhotoBitmapFullPaht; folder is used as given, not joined to
        // external storage.
        savePhotoBitmapFullPaht(bitmap, folder, fileName);
    }

    public static void savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String fileName) {
        if (bitmap == null) {
            return;
        }
        try {
            // The folder and its parents are made first, and an existing file with that name is
            // replaced. PNG ignores the quality value of 100.
            new File(folder).mkdirs();
            OutputStream output = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void recyleBitmap(Bitmap bitmap) {
        // The guard makes a second call do nothing; once recycled, the bitmap can't be drawn or
        // read.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // milliseconds, 0 when unknown
    public static long getDurationVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The value is a string of milliseconds. A missing value makes parseLong throw, and
            // any failure, including setDataSource on a bad path, gives 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // release sits in its own try, so a failure there doesn't replace the value already
            // returned.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; getIdentifier returns 0 when there is none,
        // which gives 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // ==================== views ====================

    private static FrameLayout.LayoutParams createParams(int gravity, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
        // x fills the right margin only when the horizontal gravity is RIGHT, and y fills the
        // bottom margin only for BOTTOM. For RIGHT|BOTTOM with (10, 20), the view sits 10 px from
        // the right and 20 from the bottom. For CENTER, the same (10, 20) become left and top
        // margins, which a FrameLayout adds to the centred position, moving the view 10 right and
        // 20 down.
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

    public static FrameLayout createFrame(Context context, int gravity, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(createParams(gravity, x, y, w, h));
        return layout;
    }

    public static ImageView createImage(Context context, int gravity, int x, int y, int w, int h) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(createParams(gravity, x, y, w, h));
        return image;
    }

    public static TextView createText(Context context, int gravity, int x, int y, int w, int h) {
        TextView text = new TextView(context);
        text.setLayoutParams(createParams(gravity, x, y, w, h));
        // Text inside the box is aligned with the same gravity that places the box in its parent.
        text.setGravity(gravity);
        return text;
    }

    // centred in the parent, shifted by (x, y)
    public static FrameLayout createLayer(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.CENTER, x, y, w, h);
    }

    public static FrameLayout createLayerTop(Context context, int x, int y, int w, int h) {
        // TOP|LEFT is the same gravity as in createLayerLeftTop, so both give the same view.
        return createFrame(context, Gravity.TOP | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createLayerBottom(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.BOTTOM | Gravity.LEFT, x, y, w, h);
    }

    public static FrameLayout createLayerLeftTop(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.LEFT | Gravity.TOP, x, y, w, h);
    }

    public static FrameLayout createLayerTopRIGHT(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.TOP | Gravity.RIGHT, x, y, w, h);
    }

    public static FrameLayout createLayerLeftBottom(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.LEFT | Gravity.BOTTOM, x, y, w, h);
    }

    public static FrameLayout createLayerRightBottom(Context context, int x, int y, int w, int h) {
        return createFrame(context, Gravity.RIGHT | Gravity.BOTTOM, x, y, w, h);
    }

    // a cell of a LinearLayout strip, margins x and y
    public static FrameLayout createLayerLin(Context context, int x, int y, int w, int h) {
        FrameLayout layout = new FrameLayout(context);
        // No gravity is set, so the strip's own order decides placement, and only the left and top
        // margins are used.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        layout.setLayoutParams(params);
        return layout;
    }

    public static ImageView createImageView(Context context, int x, int y, int w, int h) {
        // Identical to createImageViewCenter.
        return createImage(context, Gravity.CENTER, x, y, w, h);
    }

    public static ImageView createImageViewCenter(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.CENTER, x, y, w, h);
    }

    public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
        // Vertically centred against the left edge; with vertical centring, y acts as a top margin
        // that moves the view down by y.
        return createImage(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewLeftCenter(Context context, int x, int y, int w, int h) {
        return createImage(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static ImageView createImageViewRightCenter(Context context, int x, int y, int w, int h) {
        // Here x is a right margin, the gap from the right edge.
        return createImage(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }

    public static Button createImageViewButton(Context context, int x, int y, int w, int h) {
        Button button = new Button(context);
        // Built directly on createParams rather than createImage, since the view is a Button; it
        // is placed centred.
        button.setLayoutParams(createParams(Gravity.CENTER, x, y, w, h));
        return button;
    }

    public static TextView createTextView(Context context, int x, int y, int w, int h) {
        // Top-left applies both to the box in its parent and to the text inside the box.
        return createText(context, Gravity.TOP | Gravity.LEFT, x, y, w, h);
    }

    public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
        return createText(context, Gravity.CENTER, x, y, w, h);
    }

    public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
        return createText(context, Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
    }
}
