// Stand-in for Android-Image-Cropper's crop activity (com.theartofdev.edmodo.cropper). It shows no
// screen: it decodes the picture, keeps the centred part of the requested aspect ratio (or the
// whole picture when none was set), writes it as a JPEG into the app cache and finishes with
// RESULT_OK and the file Uri; a picture that can't be read finishes with RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try {
            Bitmap picture;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (picture == null) {
                throw new IOException("Not a picture: " + source);
            }
            Bitmap cropped = cropCentre(picture,
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0));
            File output = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(output)));
        } catch (IOException | SecurityException e) {
            Log.e("CropImageActivity", "Can't crop " + source, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest centred part of the picture with the ratio x:y; all of it when x or y is 0. */
    static Bitmap cropCentre(Bitmap picture, int x, int y) {
        if (x <= 0 || y <= 0) {
            return picture;
        }
        int width = picture.getWidth();
        int height = Math.round((float) width * y / x);
        if (height > picture.getHeight()) {
            height = picture.getHeight();
            width = Math.max(1, Math.round((float) height * x / y));
        }
        height = Math.max(1, height);
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
    }
}
