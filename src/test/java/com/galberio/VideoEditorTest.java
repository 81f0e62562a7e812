/*
 * Tests the video editor under Robolectric with native graphics, against the stub content server
 * that setUp starts and tearDown stops. TestApp.editor opens the editor on a blue 640x640 photo;
 * theme and border cells are clicked, then TestApp.export drives the save dialog and returns the
 * written video. The video's streams are checked with ffprobe, and its first frame is decoded with
 * ffmpeg, both run as external processes found on the PATH. Pixels are compared with a tolerance
 * through assertColor. The tests set and read EditVideoActivity's static VIDEO_INFOR_CONTAIN
 * directly, so later steps in a test depend on what earlier ones left there.
 */
package com.galberio;

import static com.galberio.TestApp.BLUE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galberio.server.ContentServer;
import com.github.ybq.android.spinkit.SpinKitView;
import com.sun.net.httpserver.HttpServer;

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
import java.nio.file.Files;
import java.nio.file.Paths;

/** The video editor: opened from the photo's Video action, animated themes, export with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void videoActionOpensTheEditorWithThePhoto() throws Exception {
        // A 400x500 photo, which is not square, shows that the editor gets its own 640x640
        // version.
        File photo = TestApp.picture(new File(Environment.getExternalStorageDirectory(), "photo.png"), 400, 500, BLUE);
        AddEffectPhotoActivity stickers = Robolectric.buildActivity(AddEffectPhotoActivity.class,
                new Intent().putExtra(ShareActivity.LINK_PHOTO, photo.getPath())).setup().get();
        TestApp.tap(stickers, "Video");
        TestApp.waitFor(() -> shadowOf(stickers).peekNextStartedActivity() != null);

        EditVideoActivity editor = TestApp.open(stickers);
        // The Video action also stores the image as 0.png in the input image folder.
        assertTrue(new File(AppUtil.get_PathInput_Image(), "0.png").exists());
        // the editor's photo is its 640x640 square, which an effect blend needs
        Bitmap input = BitmapFactory.decodeFile(editor.getIntent().getStringExtra("KEY_LINK_VIDEO"));
        assertEquals(640, input.getWidth());
        assertEquals(640, input.getHeight());
        TestApp.waitFor(() -> editor.myVideo.getDrawable() != null);
        // pixel draws the view into a bitmap; the middle of the shown photo is expected to be the
        // original blue.
        assertEquals(BLUE, pixel(editor.myVideo, editor.myVideo.getWidth() / 2, editor.myVideo.getHeight() / 2));
    }

    @Test
    public void animatedThemesDownloadApplyAndExport() throws Exception {
        EditVideoActivity editor = TestApp.editor();
        LinearLayout strip = editor.layoutBoder_Ani;
        // More, None, then the server's themes theme21 (with music) and theme22, icons loaded
        TestApp.waitFor(() -> strip.getChildCount() == 4 && iconShown(strip.getChildAt(2)) && iconShown(strip.getChildAt(3)));
        // Index 2 is theme21; in its cell, child 0 is the clickable icon and child 1 the download
        // mark.
        ViewGroup theme21 = (ViewGroup) strip.getChildAt(2);

        String folder = AppUtil.getPath_Ani_Theme("theme21", "style1");
        // The first click downloads the theme; the mark turning INVISIBLE signals that the
        // download is done.
        theme21.getChildAt(0).performClick();
        TestApp.waitFor(() -> theme21.getChildAt(1).getVisibility() == View.INVISIBLE);
        assertTrue(new File(folder, "d4.png").exists());
        // Robolectric plays no media, so the music is registered with a 1071 ms duration before
        // the second click applies the theme.
        TestApp.playable(folder + "/music.mp3", 1071);
        theme21.getChildAt(0).performClick();
        TestApp.waitFor(() -> editor.butImageAnimation != null && editor.butImageAnimation.getDrawable() != null);
        assertEquals(folder + "/music.mp3", EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        assertEquals("music.mp3", editor.nameTextMusic.getText().toString());
        assertTrue(editor.mediaPlayer.isPlaying());
        // Without a border, the photo takes the full screen width.
        assertEquals(EditVideoActivity.witdhScreen, editor.myVideo.getLayoutParams().width);

        String video = TestApp.export(editor);
        // theme21 carries music, so the export has an audio stream too.
        assertEquals("video,audio", streams(video));
        int[] frame = frame(video);
        // At (100,100) the theme's own colour shows, while (400,400) shows the blue photo through
        // it.
        assertColor(Color.rgb(255, 200, 0), frame, 100, 100);
        assertColor(BLUE, frame, 400, 400);

        // None, then theme22 (no music)
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        // None clears the chosen animated theme.
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor);
        ViewGroup theme22 = (ViewGroup) strip.getChildAt(3);
        theme22.getChildAt(0).performClick();
        TestApp.waitFor(() -> theme22.getChildAt(1).getVisibility() == View.INVISIBLE);
        theme22.getChildAt(0).performClick();
        // Both conditions are needed: the theme is set and the progress view is gone.
        TestApp.waitFor(() -> EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor != null && editor.progressStatus == null);
        video = TestApp.export(editor);
        // theme22 has no music, so the export has no audio stream.
        assertEquals("video", streams(video));
        assertColor(Color.rgb(200, 0, 200), frame(video), 100, 100);

        // with a border too: one border, the photo in its hole
        ViewGroup cell = storeBorder(editor);
        // The place file beside the border gives fractions of the screen width; the test expects
        // width 0.8 and left margin 0.1, so a width of 1000 would become 800 with a 100 margin.
        com.galberio.lib.Util.writeToFile(editor, AppUtil.get_Path_Border_Theme("icon_bother1_tst"), "0.8:0.8:0.1:0.1");
        cell.getChildAt(1).performClick();
        TestApp.waitFor(() -> editor.myVideo.getWidth() == (int) (EditVideoActivity.witdhScreen * 0.8));
        frame = frame(TestApp.export(editor));
        // In the 640-px frame a 0.1 margin is 64 px, so x = 20 falls on the orange border and x =
        // 90 inside the hole showing the photo.
        assertColor(ORANGE, frame, 20, 400);
        assertColor(BLUE, frame, 90, 400);
    }

    @Test
    public void moreOpensTheThemeLibraryAndBackRebuildsTheStrip() throws Exception {
        EditVideoActivity editor = TestApp.editor();
        LinearLayout strip = editor.layoutBoder_Ani;
        TestApp.waitFor(() -> strip.getChildCount() == 4);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        ThemeAniActivity library = TestApp.open(editor);
        // The library lists two themes, and the test waits for the first row's first icon to load
        // before tapping it.
        TestApp.waitFor(() -> library.lv.getChildCount() == 2 && iconShown(((ViewGroup) library.lv.getChildAt(0)).getChildAt(0)));
        ((ViewGroup) ((ViewGroup) library.lv.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        String theme21 = AppUtil.getPath_Ani_Theme("theme21", "style1");
        // The download is finished once the icon file exists and the latest dialog has closed.
        TestApp.waitFor(() -> new File(theme21, "icon_theme21.png").exists() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());

        library.onBackPressed();
        // The library's result is handed back by hand, because Robolectric does not deliver it
        // across separately built activities.
        shadowOf(editor).receiveResult(library.getIntent(), shadowOf(library).getResultCode(),
                shadowOf(library).getResultIntent());
        // More, None, theme21 from storage (no download mark), theme22 from the server
        TestApp.waitFor(() -> strip.getChildCount() == 4);
        // A stored theme's cell holds a single child, while an offered one holds three, including
        // its download mark.
        assertEquals(1, ((ViewGroup) strip.getChildAt(2)).getChildCount());
        assertEquals(3, ((ViewGroup) strip.getChildAt(3)).getChildCount());
    }

    @Test
    public void listsTheServerRefusesShowLoadError() throws Exception {
        HttpServer refusing = TestApp.startRefusingServer();
        try {
            // Opening the editor requests its effects list, which the refusing server turns into a
            // "Load Error" toast.
            EditVideoActivity editor = TestApp.editor();   // its effects list
            TestApp.waitFor(() -> ShadowToast.showedToast("Load Error"));
            // Clearing the toasts means that the next wait sees only the library's own toast.
            ShadowToast.reset();
            ((ViewGroup) editor.layoutBoder_Ani.getChildAt(0)).getChildAt(0).performClick();   // More
            TestApp.open(editor);   // the animated theme library
            TestApp.waitFor(() -> ShadowToast.showedToast("Load Error"));
            // The "Please Wait.." dialog is closed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());   // its "Please Wait.."
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void borderAndPlainExports() throws Exception {
        EditVideoActivity editor = TestApp.editor();
        ViewGroup cell = storeBorder(editor);
        // without the place LazyAdapterBoder saves beside a border the photo keeps the whole square
        cell.getChildAt(1).performClick();
        // No place file has been written yet, so the photo keeps the full width.
        assertEquals(EditVideoActivity.witdhScreen, editor.myVideo.getLayoutParams().width);
        com.galberio.lib.Util.writeToFile(editor, AppUtil.get_Path_Border_Theme("icon_bother1_tst"), "0.8:0.8:0.1:0.1");
        // Clicking again makes the editor pick up the place file that now exists.
        cell.getChildAt(1).performClick();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) editor.myVideo.getLayoutParams();
        assertEquals((int) (EditVideoActivity.witdhScreen * 0.8), place.width);
        assertEquals((int) (EditVideoActivity.witdhScreen * 0.1), place.leftMargin);
        // The layout params are set at once, but the measured width follows only after the looper
        // runs.
        TestApp.waitFor(() -> editor.myVideo.getWidth() == place.width);

        String video = TestApp.export(editor);
        assertEquals("video", streams(video));
        int[] frame = frame(video);
        assertColor(ORANGE, frame, 20, 20);
        // The point (90,320) lies inside the 64-px margin hole, so it must be blue, with no second
        // border drawn inside.
        assertColor(BLUE, frame, 90, 320);   // the photo fills the border's hole, no second border inside
        // effects still start from the photo the editor was opened with, not the export's snapshot
        assertEquals(BLUE, BitmapFactory.decodeFile(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect).getPixel(20, 20));

        // music chosen (VideoToolsTest covers the picker): border with music, then no border with music
        String music = new File("stubs/server/content/music/soft_rain.mp3").getAbsolutePath();
        // Registers a duration of 1567 ms, because Robolectric's media shadows know nothing of the
        // file.
        TestApp.playable(music, 1567);
        // The music is set directly on the shared state instead of through the picker.
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = music;
        assertEquals("video,audio", streams(TestApp.export(editor)));
        // A throwaway layout holds a None button, whose inner child 0 removes the border.
        LinearLayout none = new LinearLayout(editor);
        editor.addButtonBorderNONE(none, R.drawable.icon_none, 0);
        ((ViewGroup) none.getChildAt(0)).getChildAt(0).performClick();
        TestApp.waitFor(() -> editor.myVideo.getWidth() == EditVideoActivity.witdhScreen);
        video = TestApp.export(editor);
        assertEquals("video,audio", streams(video));
        // With no border, the frame's corner shows the photo.
        assertColor(BLUE, frame(video), 20, 20);

        // neither theme, border nor music: nothing to export
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = null;
        // With no music left and nothing else chosen, export is refused with this toast.
        exportRefused(editor, "_Apply Effect To Photo");

        // a picked ".mp3" that is no audio: the toast, and the dialog closes
        File junk = new File(Environment.getExternalStorageDirectory(), "junk.mp3");
        Files.write(junk.toPath(), "not audio".getBytes());
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = junk.getPath();
        // A .mp3 holding plain text is refused at export with the music toast.
        exportRefused(editor, "Can't use this music, please choice again!");
    }

    @Test
    public void borderLibraryShowsItsIcons() {
        ThemeActivity library = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The border library lists two rows; the wait ends once its first cell's icon is in.
        TestApp.waitFor(() -> library.lv.getChildCount() == 2);
        ViewGroup cell = (ViewGroup) ((ViewGroup) library.lv.getChildAt(0)).getChildAt(0);
        TestApp.waitFor(() -> iconShown(cell));
    }

    // ---- helpers ----

    private static final int ORANGE = Color.rgb(230, 120, 0);

    /** bother1 stored and listed in a strip of its own; returns its cell once its icon shows. */
    private static ViewGroup storeBorder(EditVideoActivity editor) throws Exception {
        String border = AppUtil.get_Path_Border_Theme("bother1.png");
        // The stub border art is copied into the border folder so that it counts as stored.
        Files.copy(Paths.get("stubs/server/content/border/bother1.png"), Paths.get(border));
        Files.copy(Paths.get("stubs/server/content/border/icon_bother1.png"), Paths.get(AppUtil.get_Path_Border_Theme("icon_bother1.png")));
        LinearLayout strip = new LinearLayout(editor);
        editor.addButtonBorderBitmapSdcard(strip, AppUtil.get_Path_Border_Theme("icon_bother1.png"), border);
        ViewGroup cell = (ViewGroup) strip.getChildAt(0);
        // In a border cell, child 1 is the icon and child 2 the loading mark; the border is ready
        // once the icon is set and the mark is INVISIBLE.
        TestApp.waitFor(() -> ((ImageView) cell.getChildAt(1)).getDrawable() != null && cell.getChildAt(2).getVisibility() == View.INVISIBLE);
        return cell;
    }

    /** Save icon, "Export Video", OK: the toast shows, no dialog stays up and nothing opens. */
    private static void exportRefused(EditVideoActivity editor, String toast) {
        TestApp.tap(editor.saveButton);
        // The last child of the dialog's button row is OK.
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
        TestApp.tap(buttons.getChildAt(buttons.getChildCount() - 1));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // progressStatus being null shows that no progress view was left up.
        assertNull(editor.progressStatus);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** The kinds of stream ffprobe finds in the file, e.g. "video,audio". */
    private static String streams(String video) throws Exception {
        // ffprobe prints one codec type per stream, and probe joins them with commas.
        return TestApp.probe(video, "stream=codec_type");
    }

    /** The first frame, 640x640, as RGB ints. */
    private static int[] frame(String video) throws Exception {
        // ffmpeg writes the first frame to stdout as packed rgb24, 3 bytes per pixel.
        byte[] raw = TestApp.run("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt",
                "rgb24", "-");
        // 640 * 640 * 3 = 1,228,800 bytes; any other size means the frame was not 640x640.
        assertEquals(640 * 640 * 3, raw.length);
        int[] rgb = new int[640 * 640];
        for (int i = 0; i < rgb.length; i++) {
            // Masking with 255 turns a signed byte into 0..255; the byte -56, for example, becomes
            // 200.
            rgb[i] = Color.rgb(raw[3 * i] & 255, raw[3 * i + 1] & 255, raw[3 * i + 2] & 255);
        }
        return rgb;
    }

    private static void assertColor(int expected, int[] frame, int x, int y) {
        // Row-major index: (90,320) is 320 * 640 + 90 = 204890.
        int actual = frame[y * 640 + x];
        // Each channel may differ by less than 30, which allows for lossy video encoding.
        assertTrue(String.format("pixel %d,%d is %06x, not %06x", x, y, actual & 0xffffff, expected & 0xffffff),
                Math.abs(Color.red(actual) - Color.red(expected)) < 30
                        && Math.abs(Color.green(actual) - Color.green(expected)) < 30
                        && Math.abs(Color.blue(actual) - Color.blue(expected)) < 30);
    }

    private static int pixel(View view, int x, int y) {
        // The bitmap is as large as the view, so the view has to be laid out first, or
        // createBitmap gets a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** A cell's icon (its first child) is in and its spinner hidden. */
    private static boolean iconShown(View cell) {
        ViewGroup group = (ViewGroup) cell;
        // Any visible SpinKitView after the icon means that the cell is still loading.
        for (int i = 1; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SpinKitView && group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // Child 0 has to be an ImageView; its drawable is set once the icon has loaded.
        return ((ImageView) group.getChildAt(0)).getDrawable() != null;
    }
}
