/*
 * Robolectric tests of the face library screen, run against the local content server that TestApp
 * starts before each test and that tearDown stops. The first test covers two cases. A face whose
 * file vanished after the grid loaded is refused with a toast and reported to the server's error
 * table. A long press then deletes another face once the dialog is confirmed. The second test
 * follows the add tile through camera capture, the square crop and CameraActivity to a saved
 * 200x200 face that becomes the current face. The static helpers cropped and shot are shared with
 * FixTowFaceActivityTest.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galberio.server.ContentServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** The face library: can't pick, delete, and add a face from the camera (a pick: FeedTest's card tap with no face). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLibraryTest {

    @Before
    public void setUp() throws IOException {
        // Static fields outlive each test in the same JVM, so the current face is cleared to start
        // every test with none chosen.
        AppConst.link_current_face1 = null;
        // Emptying the face folder means the grid holds only the faces a test writes.
        com.galberio.lib.Util.deleteDir(new File(AppUtil.getFaceSource()));
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void goneFaceIsReportedAndLongPressDeletes() throws Exception {
        File gone = TestApp.picture(new File(AppUtil.getFaceSource(), "a.png"), 80, 80, Color.RED);
        File kept = TestApp.picture(new File(AppUtil.getFaceSource(), "b.png"), 80, 80, Color.BLUE);
        LibraryFaceActivity library = Robolectric.buildActivity(LibraryFaceActivity.class).setup().get();
        // Position 0 is the add tile, so the two faces sit at 1 and 2 in an order the test does
        // not fix. Reading listItem's entry 1 tells which position holds a.png; if it holds b.png,
        // goneAt becomes 2.
        int goneAt = library.listItem.get(1).source_link.equals("a.png") ? 1 : 2;
        // The file is deleted only after the activity has built its list, so the grid still offers
        // a face whose file is gone.
        assertTrue(gone.delete());

        library.gridView.performItemClick(null, goneAt, goneAt);
        assertEquals("Can't pick this face", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(library).getNextStartedActivity());
        // The report reaches the server asynchronously, so poll until the error table has a row.
        TestApp.waitFor(() -> !ContentServer.rows("table_error").isEmpty());
        Map<String, String> report = ContentServer.rows("table_error").get(0);
        // The row is matched by any value, and its text is not the toast's text.
        assertTrue(report.toString(), report.containsValue("can't pic this face"));

        // The two face positions add up to 3, so the other face is at 3 - goneAt; a goneAt of 1
        // gives 2.
        int keptAt = 3 - goneAt;
        // The listener is called directly with a null view, since no laid-out grid child is needed
        // to reach it.
        library.gridView.getOnItemLongClickListener().onItemLongClick(library.gridView, null, keptAt, keptAt);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this face?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the file and the count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(kept.exists());
        // Of the three entries, the add tile and the face whose file vanished remain.
        assertEquals(2, library.gridView.getAdapter().getCount());
    }

    @Test
    public void cameraShotBecomesTheCurrentFace() throws Exception {
        TestApp.forgetFileProviderRoots();
        LibraryFaceActivity library = Robolectric.buildActivity(LibraryFaceActivity.class).setup().get();
        // Position 0 is the add tile; its dialog's positive button leads to the camera, as the
        // next started intent shows.
        library.gridView.performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera app writes its shot into the file it was given.
        Intent camera = shadowOf(library).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The test plays the camera: it writes a JPEG through the content resolver into the Uri
        // the activity handed out.
        try (OutputStream out = library.getContentResolver().openOutputStream(output)) {
            shot(300, 200).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity's filename, where it expects the shot, lies in the temp data folder.
        assertEquals(AppUtil.getPath_DataTemp(), new File(library.filename).getParent());
        // The result has no data intent, so the activity must read the file it named itself.
        shadowOf(library).receiveResult(camera, Activity.RESULT_OK, null);

        // cropped runs the crop and returns library; TestApp.open then yields the activity library
        // started next.
        Activity camActivity = TestApp.open(cropped(library));
        assertTrue(camActivity instanceof CameraActivity);
        Intent next = shadowOf(camActivity).getNextStartedActivity();
        assertEquals(ListDesignFaceActivity.class.getName(), next.getComponent().getClassName());
        File face = new File(AppConst.link_current_face1);
        assertEquals(AppUtil.getFaceSource(), face.getParent());
        Bitmap saved = BitmapFactory.decodeFile(face.getPath());
        // The square crop of a 300x200 shot keeps the full height, so both sides are 200.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // Cropped columns 50 to 249 are all red, while columns below 50 are blue. A red pixel at
        // (2,2) therefore shows the centred square was kept.
        int corner = saved.getPixel(2, 2);
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 50);
    }

    /** Runs the square crop the activity started and hands its result back; returns the activity. */
    static Activity cropped(Activity from) {
        Intent crop = shadowOf(from).getNextStartedActivity();
        // Setup alone runs the crop and sets a result, which the next line checks is RESULT_OK.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's result intent is fed back as the answer to the crop request.
        shadowOf(from).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        return from;
    }

    /** A 3:2 shot: red in the middle square, blue at the sides (the square crop keeps only red). */
    static Bitmap shot(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The band from (w-h)/2 up to (w+h)/2 is h columns wide and centred. For 300x200 that is x
        // 50 to 249, a full-height red square.
        for (int x = (w - h) / 2; x < (w + h) / 2; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }
}
