package com.galberio;

import static com.galberio.DesignFaceTest.centre;
import static com.galberio.DesignFaceTest.drag;
import static com.galberio.DesignFaceTest.face;
import static com.galberio.DesignFaceTest.filter;
import static com.galberio.DesignFaceTest.get;
import static com.galberio.DesignFaceTest.settle;
import static com.galberio.DesignFaceTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import org.robolectric.shadows.ShadowActivity;

/** "Makeup your face", opened between the feed's tap and the designer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditNewPhotoTest {

    static final int FACE = DesignFaceTest.FACE;
    static final int BRIGHT = Color.rgb(255, 228, 188);

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void tapOnAStoredThemeMakesUpTheFaceThenDesignsTheEditedFace() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Red Hood"));
        String theme = store("theme11");
        AppConst.link_current_face1 = face("face1.png", FACE);
        TestApp.tap(feed, "#Red Hood");
        ShadowActivity.IntentForResult started = shadowOf(feed).peekNextStartedActivityForResult();
        assertEquals(291, started.requestCode);
        assertEquals("theme11", started.intent.getStringExtra("source"));
        assertEquals(AppConst.link_current_face1, started.intent.getStringExtra("face"));
        assertEquals(theme + "/thumb.jpg", started.intent.getStringExtra("body"));

        EditNewPhotoActivity editor = TestApp.open(feed);
        TestApp.waitFor(() -> editor.showFaceImage != null && near(FACE, centre(editor.showFaceImage)));
        filter(editor.layoutBoder, 0);
        drag(editor.seebar, 0.75f);
        settle();
        assertTrue(near(BRIGHT, centre(editor.showFaceImage)));
        ((ViewGroup) editor.layoutApplyCanel).getChildAt(1).performClick();
        editor.saveBtn.performClick();
        TestApp.waitFor(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String edited = result.getStringExtra("face_edit");
        assertTrue(edited, edited.startsWith(AppUtil.pathFaceApplyEffect()) && edited.endsWith("face1.png"));
        Bitmap png = BitmapFactory.decodeFile(edited);
        assertTrue(near(BRIGHT, png.getPixel(png.getWidth() / 2, png.getHeight() / 2)));

        shadowOf(feed).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent design = shadowOf(feed).peekNextStartedActivity();
        assertEquals("theme11", design.getStringExtra("linksource"));
        assertEquals("icon.png", design.getStringExtra("linkicon"));
        DesignFaceActivity designer = TestApp.open(feed);
        ImageView face = get(designer, "ivFace");
        TestApp.waitFor(() -> near(BRIGHT, centre(face)));
    }

    @Test
    public void filtersCancelResetAndStartNeutral() throws Exception {
        store("theme13");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNewPhotoActivity.class)
                .putExtra("source", "theme13").putExtra("face", face("face1.png", FACE))
                .putExtra("body", AppUtil.getPath_Ani_Theme("theme13", "style1") + "/thumb.jpg");
        EditNewPhotoActivity editor = Robolectric.buildActivity(EditNewPhotoActivity.class, intent).setup().get();
        TestApp.waitFor(() -> editor.showFaceImage != null && near(FACE, centre(editor.showFaceImage)));
        ViewGroup applyCancel = editor.layoutApplyCanel;
        filter(editor.layoutBoder, 3);
        drag(editor.seebar, 1f);
        settle();
        int grey = centre(editor.showFaceImage);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        applyCancel.getChildAt(0).performClick();
        assertTrue(near(FACE, centre(editor.showFaceImage)));

        filter(editor.layoutBoder, 0);
        drag(editor.seebar, 0f);
        settle();
        applyCancel.getChildAt(1).performClick();
        assertTrue(Color.red(centre(editor.showFaceImage)) < 60);
        editor.reset.performClick();
        assertEquals(FACE, centre(editor.showFaceImage));

        for (int index : new int[] {1, 2, 4}) {
            filter(editor.layoutBoder, index);
            applyCancel.getChildAt(1).performClick();
        }
        filter(editor.layoutBoder, 1);
        drag(editor.seebar, 0.5f);
        settle();
        assertTrue(near(FACE, centre(editor.showFaceImage)));
    }

    /** Colours alike, each channel within 3 (the face mask's centre is not fully opaque). */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3;
    }
}
