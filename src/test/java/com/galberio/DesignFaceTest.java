/*
 * Robolectric tests of the face designer screen, run with native graphics so bitmaps hold real
 * pixels. They drive the screen from the feed tap through the theme download, and cover failed and
 * cancelled downloads, the colour slider with apply, cancel and reset, the adjust buttons, the
 * Next save and two failure paths. Most tests build the designer through designer(), which copies
 * the stub theme to storage and sets the face path in AppConst before launch. The static helpers
 * are also used by EditNewPhotoTest. The content server is stopped after every test, including
 * tests that never started it.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galberio.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** A face in a theme, from the feed's tap through download, colour, moves and Next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignFaceTest {

    static final int FACE = Color.rgb(160, 100, 60);

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void tapDownloadsTheThemeCountsItAndLaysOutTheFace() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Red Hood"));
        // The face path is set before the tap because the designer reads it when it opens.
        AppConst.link_current_face1 = face("face1.png", FACE);
        TestApp.tap(feed, "#Red Hood");
        DesignFaceActivity designer = TestApp.open(feed);
        // The intent is only peeked so it can be handed back through receiveResult once the
        // download finishes.
        Intent download = shadowOf(designer).peekNextStartedActivityForResult().intent;
        DownloadActivity downloading = TestApp.open(designer);
        TestApp.waitFor(downloading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(downloading).getResultCode());
        String theme = AppUtil.getPath_Ani_Theme("theme11", "style1");
        assertTrue(new File(theme, "theme.png").isFile());
        // Waits for the server's stored count for the theme to read 201 after the download.
        TestApp.waitFor(() -> "201".equals(TestApp.row("theme11").get("download_count")));

        // Returning RESULT_OK lets the designer load the downloaded face and frame.
        shadowOf(designer).receiveResult(download, Activity.RESULT_OK, new Intent());
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> centre(face) == FACE && ((ImageView) get(designer, "ivFrame")).getDrawable() != null);
        int width = DesignFaceActivity.witdhScreen;
        // The face is 40% of the screen width at x = 30%, so it is centred horizontally, and the
        // save area is 1.25 widths tall. For example, width 1080 gives a face 432 wide at x 324
        // and a save area 1350 tall.
        assertEquals(width * 40 / 100, face.getLayoutParams().width);
        assertEquals(width * 30 / 100f, face.getX(), 1);
        assertEquals((int) (width * 1.25f), ((View) get(designer, "layoutSave")).getLayoutParams().height);
    }

    @Test
    public void aFailedOrCancelledDownloadClosesTheDesigner() throws Exception {
        TestApp.startServer();
        // Storage gets theme99 only if a stub folder exists for it; here the download is expected
        // to fail with RESULT_CANCELED.
        DesignFaceActivity designer = designer("theme99");
        Intent download = shadowOf(designer).peekNextStartedActivityForResult().intent;
        DownloadActivity failed = TestApp.open(designer);
        TestApp.waitFor(failed::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        shadowOf(designer).receiveResult(download, Activity.RESULT_CANCELED, null);
        assertTrue(designer.isFinishing());

        designer = designer("theme99");
        download = shadowOf(designer).peekNextStartedActivityForResult().intent;
        // The second designer's download activity is only created, not run to the end, so the back
        // press cancels it while it is still in progress.
        DownloadActivity running = Robolectric.buildActivity(DownloadActivity.class, download).create().get();
        running.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(running.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(running).getResultCode());
        // The count stays at the single toast from the failed run, so the back press shows no
        // toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(designer).receiveResult(download, Activity.RESULT_CANCELED, null);
        assertTrue(designer.isFinishing());
    }

    @Test
    public void colourSliderAppliesCancelsAndResets() throws Exception {
        DesignFaceActivity designer = designer("theme12");
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> centre(face) == FACE);
        TestApp.tap(designer, "Color");
        assertEquals(View.VISIBLE, designer.layoutFeature.getVisibility());

        filter(designer.layoutBoder, 1);
        // Choosing filter 1 without moving the slider leaves the face colour unchanged.
        assertEquals(FACE, centre(face));
        drag(designer.seebar, 0.75f);
        settle();
        int bright = centre(face);
        // Slider position 0.75 on this filter yields exactly rgb(255, 228, 188) at the centre.
        assertEquals(Color.rgb(255, 228, 188), bright);
        ((ViewGroup) designer.layoutApplyCanel).getChildAt(1).performClick();
        // Child 1 of the apply/cancel row was Apply, so the bright colour stays.
        assertEquals(bright, centre(face));

        filter(designer.layoutBoder, 2);
        drag(designer.seebar, 0.25f);
        settle();
        int grey = centre(face);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        ((ViewGroup) designer.layoutApplyCanel).getChildAt(0).performClick();
        // Child 0 was Cancel, so the grey is dropped and the last applied bright colour returns.
        assertEquals(bright, centre(face));

        filter(designer.layoutBoder, 0);
        // Filter 0 restores the original face, and the test waits because the update is
        // asynchronous.
        TestApp.waitFor(() -> centre(face) == FACE);
    }

    @Test
    public void customButtonsMoveTurnZoomAndFlipTheFace() throws Exception {
        DesignFaceActivity designer = designer("theme12");
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> centre(face) == FACE);
        float x = face.getX();
        float y = face.getY();
        float turn = face.getRotation();
        TestApp.tap(designer, "Custom");
        ViewGroup buttons = designer.layoutCustom;
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The clicks go through button indices 0, 0, 1, 2, 5, 6 and 8. The checks below assert
        // only their net effect: one pixel down and one right, one degree of turn, and scale 1.07
        // with X mirrored.
        for (int i : new int[] {0, 0, 1, 2, 5, 6, 8}) {
            buttons.getChildAt(i).performClick();
        }
        assertEquals(y + 1, face.getY(), 0.01);
        assertEquals(x + 1, face.getX(), 0.01);
        assertEquals(turn + 1, face.getRotation(), 0.01);
        assertEquals(-1.07, face.getScaleX(), 0.01);
        assertEquals(1.07, face.getScaleY(), 0.01);
    }

    @Test
    public void nextSavesTheCompositeAsJpegForTheStickerScreen() throws Exception {
        DesignFaceActivity designer = designer("theme12");
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> centre(face) == FACE && ((ImageView) get(designer, "ivFrame")).getDrawable() != null);
        TestApp.tap(designer, "Next");
        // Saving runs asynchronously, so the test waits for the next screen to be started for
        // result.
        TestApp.waitFor(() -> shadowOf(designer).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(designer).getNextStartedActivityForResult().intent;
        assertEquals(AddEffectPhotoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("link_photo_es");
        assertTrue(path, path.endsWith(".jpg") && path.contains("Face swap CS tempt"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View canvas = get(designer, "layoutSave");
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        // The pixel is sampled at mid-width and 0.4 of the width down, inside the face area. Only
        // red and blue are compared, each within 8.
        int centre = saved.getPixel(saved.getWidth() / 2, (int) (saved.getWidth() * 0.4));
        assertEquals(Color.red(FACE), Color.red(centre), 8);
        assertEquals(Color.blue(FACE), Color.blue(centre), 8);
    }

    @Test
    public void aFilterTapWithNoFaceLoadedOpensNoSlider() throws Exception {
        store("theme12");
        // The face path points at a file that is never created, so no face bitmap loads.
        AppConst.link_current_face_apply_effect = new File(AppUtil.getFaceSource(), "gone.png").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignFaceActivity.class)
                .putExtra("linksource", "theme12").putExtra("linkicon", "icon.png");
        DesignFaceActivity designer = Robolectric.buildActivity(DesignFaceActivity.class, intent).setup().get();
        TestApp.tap(designer, "Color");
        filter(designer.layoutBoder, 1);
        // With no face loaded, the filter tap leaves apply/cancel hidden and adds no slider to
        // layoutbar.
        assertEquals(View.INVISIBLE, designer.layoutApplyCanel.getVisibility());
        assertEquals(0, ((ViewGroup) get(designer, "layoutbar")).getChildCount());
    }

    @Test
    public void aFailedSaveIsToldAndOpensNoNextScreen() throws Exception {
        DesignFaceActivity designer = designer("theme12");
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> centre(face) == FACE);
        // A file where the folder goes: the photo can't be written.
        new File(Environment.getExternalStorageDirectory(), "Face swap CS tempt").createNewFile();
        TestApp.tap(designer, "Next");
        settle();
        // Idling the main looper lets the posted toast show before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Can't save", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(designer).getNextStartedActivity());
    }

    /** Taps the filter icon at the index in the row, and waits for its filter to be set. */
    static void filter(ViewGroup row, int index) {
        ((ViewGroup) row.getChildAt(index)).getChildAt(0).performClick();
        // The test waits for the filter task's loading dialog to close before checking colours.
        settle();
    }

    /** Opens the designer as the feed does, the theme on storage and the handed face set. */
    private static DesignFaceActivity designer(String theme) throws Exception {
        // The theme is copied only if a stub folder exists, so a theme without one has to be
        // downloaded and fails.
        if (new File("stubs/server/content/theme", theme).isDirectory()) {
            store(theme);
        }
        // The face comes only through link_current_face_apply_effect, as the feed hands it over.
        AppConst.link_current_face1 = null;
        AppConst.link_current_face_apply_effect = face("face1.png", FACE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignFaceActivity.class)
                .putExtra("linksource", theme).putExtra("linkicon", "icon.png");
        return Robolectric.buildActivity(DesignFaceActivity.class, intent).setup().get();
    }

    /** Puts the theme on storage as its download would, and returns its folder. */
    static String store(String theme) throws Exception {
        // The folder is the one AppUtil gives for the current style. Files.copy with no options
        // throws if a target file already exists, so store each theme once per test.
        File to = new File(AppUtil.getPath_Ani_Theme(theme, "style" + AppConst.CURRENT_STYLE));
        to.mkdirs();
        for (File file : new File("stubs/server/content/theme", theme).listFiles()) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath());
        }
        return to.getPath();
    }

    static String face(String name, int color) throws Exception {
        AppUtil.createAllFolderIfNotExit();
        return TestApp.picture(new File(AppUtil.getFaceSource(), name), 200, 200, color).getPath();
    }

    /** The colour at the centre of the bitmap an image view shows, 0 while it shows none. */
    static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // Returning 0 here never equals FACE, so waits on centre() keep polling until a bitmap
            // is shown.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Drags a slider to the position (0..1) and lifts the finger. */
    static void drag(View slider, float position) {
        // This maps position 0..1 onto x from height/2 to width - height/2, where the thumb's
        // centre can travel. For example, a 500x40 slider at 0.75 gives 20 + 0.75 * 460 = 365.
        float x = slider.getHeight() / 2f + position * (slider.getWidth() - slider.getHeight());
        TestApp.touch(slider, MotionEvent.ACTION_DOWN, x, 10);
        TestApp.touch(slider, MotionEvent.ACTION_UP, x, 10);
    }

    /** Waits for the loading dialog the filter tasks show to close. */
    static void settle() {
        TestApp.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Having no dialog at all also counts as settled.
            return dialog == null || !dialog.isShowing();
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            // getDeclaredField looks only in the runtime class, not in its superclasses. A missing
            // field becomes an AssertionError and fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
