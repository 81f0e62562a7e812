package com.galberio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galberio.lib.Util;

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
        Bitmap bitmap = Util.getBitmapGallery(linkPhoto, 640);
        if (bitmap == null) {
            return "";
        }
        AppUtil.createAllFolderIfNotExit();
        String name = Util.createNameTime() + ".png";
        Util.savePhotoBitmapFullPaht(bitmap, AppUtil.getFaceSource(), name);
        Util.recyleBitmap(bitmap);
        String path = AppUtil.getFaceSource() + "/" + name;
        return Util.checkExitFile(path) ? path : "";
    }
}
