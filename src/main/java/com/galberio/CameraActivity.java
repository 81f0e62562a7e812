package com.galberio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galberio.lib.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns the square crop in "key_photo" into a face: a PNG of at most 640 px a side in
 * AppUtil.getFaceSource(). With "request_result" (FixTowFaceActivity) it returns RESULT_OK with
 * the face's path in "link_new_face". Without it (LibraryFaceActivity, which cleared the task) the
 * face becomes the current face and the feed opens.
 */
public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String linkPhoto = getIntent().getStringExtra("key_photo");
        boolean requestResult = getIntent().getBooleanExtra("request_result", false);

        String linkFace = saveFace(linkPhoto);
        if (linkFace.equals("")) {
            Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
        }
        if (requestResult) {
            Intent data = new Intent();
            data.putExtra("link_new_face", linkFace);
            setResult(linkFace.equals("") ? RESULT_CANCELED : RESULT_OK, data);
        } else {
            if (!linkFace.equals("")) {
                AppConst.link_current_face1 = linkFace;
            }
            Intent intent = new Intent(this, ListDesignFaceActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns the saved path, or "" when the photo can't be read or written.
     */
    public String saveFace(String linkPhoto) {
        if (!Util.checkExitFile(linkPhoto)) {
            return "";
        }
        Bitmap bitmap = Util.getBitmapGallery(linkPhoto, 640);
        if (bitmap == null) {
            return "";
        }
        AppUtil.createAllFolderIfNotExit();
        File file = new File(AppUtil.getFaceSource(), Util.createNameTime() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            Util.recyleBitmap(bitmap);
        }
    }
}
