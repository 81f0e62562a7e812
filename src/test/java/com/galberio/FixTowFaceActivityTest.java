/*
 * Robolectric tests of FixTowFaceActivity, the chooser that fills two face slots. The first test
 * gives it a "parent" folder of two images plus two library faces. It checks that Next refuses
 * until both slots are set, and that tile clicks fill slot 1 and then slot 2. The second test
 * starts with no faces, makes slot 2 active and adds a photo through the gallery picker, the
 * square crop and CameraActivity; the returned path fills that slot. setUp clears the static
 * current face and the face folder; start and tile build the activity and reach a tile's picture.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The two-face chooser: pick both slots, refuse one, add a new face from the photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FixTowFaceActivityTest {

    @Before
    public void setUp() {
        AppConst.link_current_face1 = null;
        // The face row then holds only the faces a test writes.
        com.galberio.lib.Util.deleteDir(new File(AppUtil.getFaceSource()));
    }

    @Test
    public void nextReturnsBothChosenFaces() throws Exception {
        File a = TestApp.picture(new File(AppUtil.getFaceSource(), "a.png"), 60, 60, Color.RED);
        File b = TestApp.picture(new File(AppUtil.getFaceSource(), "b.png"), 60, 60, Color.BLUE);
        // The two sub-images live in their own cache folder, passed as the "parent" extra.
        File parent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two");
        TestApp.picture(new File(parent, "sub1.png"), 60, 60, Color.GREEN);
        TestApp.picture(new File(parent, "sub2.png"), 60, 60, Color.GREEN);
        FixTowFaceActivity chooser = start(parent.getPath());
        assertEquals(7, chooser.layoutDesign.getChildCount());
        // The face row has the add tile plus the two faces.
        assertEquals(3, chooser.layoutBoder.getChildCount());

        chooser.next_btn.performClick();
        // Next with no face chosen only toasts.
        assertEquals("Please select 2 face!", ShadowToast.getTextOfLatestToast());
        // Tile 1 holds b.png; the first pick fills slot 1.
        tile(chooser, 1).performClick();
        assertEquals(b.getPath(), AppConst.link_current_face_number1);
        chooser.next_btn.performClick();
        // One filled slot is not enough: Next still leaves the activity open.
        assertFalse(chooser.isFinishing());
        tile(chooser, 2).performClick();
        assertEquals(a.getPath(), AppConst.link_current_face_number2);
        // The second pick, a.png at tile 2, fills slot 2 and leaves slot 1 unchanged.
        assertEquals(b.getPath(), AppConst.link_current_face_number1);

        chooser.next_btn.performClick();
        // With both slots filled, Next finishes with RESULT_OK.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void photoBecomesANewFaceInTheActiveSlot() throws Exception {
        FixTowFaceActivity chooser = start(null);
        // Makes the second slot the active one before adding a face.
        chooser.IMAGE_FACE_TWO.performClick();
        // Tile 0 is the add tile; its dialog's negative button leads to the photo picker.
        tile(chooser, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The photo picker answers with a file it holds.
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 120x90 shot, so its red middle square is 90x90.
            FaceLibraryTest.shot(120, 90).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer carries a file Uri to the written photo as its data.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the crop result, the chooser starts the save step for a result.
        FaceLibraryTest.cropped(chooser);

        // receiveResult later finds this request by the same intent.
        ShadowActivity.IntentForResult save = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(0x301, save.requestCode);
        // CameraActivity saves the face and sets its result during setup.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, save.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String face = shadowOf(camera).getResultIntent().getStringExtra("link_new_face");
        assertEquals(AppUtil.getFaceSource(), new File(face).getParent());
        // In this flow the new face is not made the current face; only the returned
        // "link_new_face" extra carries it.
        assertNull(AppConst.link_current_face1);

        shadowOf(chooser).receiveResult(save.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The returned face fills only the active slot 2; slot 1 stays empty.
        assertEquals(face, AppConst.link_current_face_number2);
        assertNull(AppConst.link_current_face_number1);
        // The row grows to the add tile plus the new face.
        assertEquals(2, chooser.layoutBoder.getChildCount());
    }

    private static FixTowFaceActivity start(String parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixTowFaceActivity.class);
        // With no parent, the extra is left out entirely.
        if (parent != null) {
            intent.putExtra("parent", parent);
        }
        return Robolectric.buildActivity(FixTowFaceActivity.class, intent).setup().get();
    }

    /** The picture of the i-th tile of the face row (0 is the add tile). */
    private static android.view.View tile(FixTowFaceActivity chooser, int i) {
        return ((ViewGroup) chooser.layoutBoder.getChildAt(i)).getChildAt(0);
    }
}
