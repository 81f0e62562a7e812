/*
 * Robolectric tests that drive the video editor through its text, music, duration, border and
 * effect tools, then check the results in views, in the editor's static state, in stored files and
 * in rendered output. Each test gets an editor from TestApp and taps its views. When the editor
 * starts another screen, the test builds that activity from the started intent and passes its
 * result back by hand through receiveResult. The static state is reset before each test.
 * textEditor must run before type, because it records which editor and request the typed result
 * belongs to.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galberio.editext.EditTextViewActivity;
import com.galberio.fragment.DownloadFileMusic;
import com.galberio.libbarcirle.CircularProgressBar;
import com.galberio.server.ContentServer;
import com.galberio.view.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The video editor's tools: text, music, duration, borders, effects. The editor is opened as the
 * photo flow opens it (KEY_LINK_VIDEO = the copy of the photo written as its input image). Steps marked
 * "ffmpeg" need the editor's ffmpeg runner (execFFmpegBinary/execFFmpegBinarySave).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {

    @Before
    public void setUp() {
        // These lists and fields are static, so clearing them here stops stickers and the last
        // music folder from carrying over from an earlier test.
        EditVideoActivity.listItemSticker.clear();
        ScanMusicActivity.currentRoot = null;   // the folder used last, kept across screens
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never call TestApp.startServer.
        ContentServer.stop();
    }

    @Test
    public void textIsTypedPlacedEditedExportedWithABorderAndDeleted() throws Exception {
        // The border files must be stored before the editor opens, so that its border row lists
        // bother1 at the position clicked below.
        storeBorder();
        EditVideoActivity editor = TestApp.editor();
        TestApp.tap((View) editor.image_theme.getParent());
        assertEquals(View.VISIBLE, editor.layoutTheme.getVisibility());
        ((ViewGroup) editor.layoutBoder.getChildAt(1)).getChildAt(1).performClick();   // a border first

        editor.nameText.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An index of -1 asks for a new sticker; the second call below passes 0 to edit the first
        // sticker.
        EditTextViewActivity text = textEditor(editor, -1);
        assertFalse("the editor's loading dialog is dismissed", ShadowDialog.getLatestDialog().isShowing());
        type(text, "Hi", Color.parseColor("#e53935"));
        // Child 0 of bordervideoLayout holds the border image, so the text sticker is child 1.
        StickerView sticker = (StickerView) editor.bordervideoLayout.getChildAt(1);
        assertEquals(1, EditVideoActivity.listItemSticker.size());
        assertEquals("Hi", sticker.inforEditTextView.text);

        editor.nameText.performClick();
        // Tapping the text tool again reopens the editor on sticker 0, prefilled with its current
        // words.
        text = textEditor(editor, 0);
        assertEquals("Hi", find(text, EditText.class, v -> true).getText().toString());
        type(text, "Hello", Color.parseColor("#e53935"));
        sticker = (StickerView) editor.bordervideoLayout.getChildAt(1);
        // The edit replaces the sticker rather than adding one: still the border plus a single
        // sticker.
        assertEquals(2, editor.bordervideoLayout.getChildCount());
        assertEquals("Hello", EditVideoActivity.listItemSticker.get(0).inforEditTextView.text);
        // The rendered text image sets the sticker's drawn size, which the delete-handle touch
        // below is computed from.
        Bitmap rendered = BitmapFactory.decodeFile(AppUtil.getPath_Out_Temp("text_sticker.png"));

        // Export (the first tap on save ends the edit): the snapshot that becomes the video holds
        // the border and the text
        TestApp.tap(editor.saveButton);
        TestApp.export(editor);   // ffmpeg
        Bitmap snapshot = BitmapFactory.decodeFile(AppUtil.get_PathInput_Image() + "/0.png");
        // Both the text's red and the border's colour must appear in the first frame, so neither
        // was dropped from the snapshot.
        assertTrue(count(snapshot, 0xe53935) > 100);
        assertTrue(count(snapshot, 0xe67800) > 1000);

        // a tap puts the sticker back in edit; its delete handle (top-left corner) removes it
        float scale = 160f / Math.max(rendered.getWidth(), rendered.getHeight());
        // The touches at 160,160 hit the sticker's centre. The test scales the render so its
        // longer side is 160 px: a 400x100 render gives a scale of 0.4 and a 160x40 sticker, so
        // the delete touch lands at (80, 140).
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
        TestApp.touch(sticker, MotionEvent.ACTION_UP, 160, 160);
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, 160 - rendered.getWidth() * scale / 2,
                160 - rendered.getHeight() * scale / 2);
        assertEquals(0, EditVideoActivity.listItemSticker.size());
        assertEquals(1, editor.bordervideoLayout.getChildCount());   // the border
    }

    @Test
    public void textStaysInAnExportWithMusicAndNoBorder() throws Exception {
        EditVideoActivity editor = TestApp.editor();
        String music = new File("stubs/server/content/music/soft_rain.mp3").getAbsolutePath();
        // The second argument is the length in milliseconds, matching the 40 s and 2 s clips used
        // below.
        TestApp.playable(music, 1567);
        // The track is set directly on the shared video state, with no picker, so the export runs
        // with music.
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = music;
        editor.nameText.performClick();
        type(textEditor(editor, -1), "Hi", Color.parseColor("#e53935"));
        TestApp.tap(editor.saveButton);   // ends the edit
        TestApp.export(editor);   // ffmpeg
        // The text's red must still reach the frame when music is set and no border is chosen.
        assertTrue(count(BitmapFactory.decodeFile(AppUtil.get_PathInput_Image() + "/0.png"), 0xe53935) > 100);
    }

    @Test
    public void musicIsPickedFromStoragePlayedAndDeleted() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music/soft_rain.mp3");
        music.getParentFile().mkdirs();
        // The track sits in a Music subfolder, so the picker has to be navigated into it.
        Files.copy(new File("stubs/server/content/music/soft_rain.mp3").toPath(), music.toPath());
        TestApp.playable(music.getPath(), 1567);
        // A non-audio file at the storage root gives the picker an entry it must refuse.
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "not music".getBytes());
        EditVideoActivity editor = TestApp.editor();
        // Kept so the test can check later that picking music does not change the video the
        // effects start from.
        String photo = EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect;
        TestApp.tap(editor.image_music);
        assertEquals(View.VISIBLE, editor.layoutMusicTheme.getVisibility());
        assertEquals("Tap to add music", editor.nameTextMusic.getText().toString());

        // notes.txt is tapped first and refused with the toast; the picker then stays open, and
        // the taps go on into Music and onto the track.
        pickMusic(editor, music, "notes.txt", "Music", "soft_rain.mp3");
        assertTrue(ShadowToast.showedToast("Don't support format"));
        assertEquals("soft_rain.mp3", editor.nameTextMusic.getText().toString());
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(photo, EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect);
        editor.icon_delete_music.performClick();
        assertEquals("Tap to add music", editor.nameTextMusic.getText().toString());
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
        // Deleting the track also releases the preview player, leaving the field null.
        assertNull(editor.mediaPlayer);

        // Only the track is tapped, because currentRoot reopens the picker inside Music.
        pickMusic(editor, music, "soft_rain.mp3");   // it opens in the folder used last
        assertEquals(music.getPath(), EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
    }

    @Test
    public void pickerTakesAudioByItsEndingAndListsOnlyTheFolderShown() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music/Rain.MP3");
        for (File file : new File[]{music, new File(root, "Music/rain.mp3.txt")}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), "x".getBytes());
        }
        EditVideoActivity editor = TestApp.editor();
        TestApp.tap(editor.image_music);
        TestApp.tap(editor.nameTextMusic);
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        clickEntry(scan, "Music");
        Thread.sleep(300);   // the folder's entries wait in the queue; back before they show
        scan.onBackPressed();
        Thread.sleep(300);
        // After going back, every listed entry must belong to the root, so the Music listing that
        // was still queued must not replace it.
        idle();
        ListView list = find(scan, ListView.class, v -> true);
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals(root, ((File) list.getItemAtPosition(i)).getParentFile());
        }

        clickEntry(scan, "Music");
        clickEntry(scan, "rain.mp3.txt");
        assertTrue(ShadowToast.showedToast("Don't support format"));
        clickEntry(scan, "Rain.MP3");
        // The accepted file's path comes back as the link_audio extra.
        assertEquals(music.getPath(), shadowOf(scan).getResultIntent().getStringExtra("link_audio"));
    }

    @Test
    public void aMusicDownloadThatBreaksLeavesNoTrack() throws Exception {
        // Port 0 takes any free loopback port; the backlog of 2 covers the two connections the
        // download makes.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            for (int i = 0; i < 2; i++) {   // the download connects twice
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads and discards the request headers, up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Announces a 0x400 (1024) byte chunk and sends exactly that much. Closing the
                    // socket then ends the body without the final zero-length chunk, so the
                    // transfer breaks partway.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
                    socket.getOutputStream().write(new byte[1024]);   // then the connection breaks
                } catch (Exception e) {
                }
            }
        }).start();
        // Points the app's server address at this socket, so the music URL built below reaches it.
        AppConst.URL_SEVER = "http://localhost:" + server.getLocalPort();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host activity, an empty adapter and a new progress dialog are enough for the
        // download task to run.
        new DownloadFileMusic(host, new ArrayAdapter<String>(host, 0), new ProgressDialog(host),
                AppUtil.getURL_SEVER_MUSIC_DATA("rain.mp3"), "rain.mp3").execute();
        TestApp.waitFor(() -> ShadowToast.showedToast("Can't download"));
        server.close();
        // The partly written track must be deleted after the failure, not left behind as a
        // playable file.
        assertFalse(new File(AppUtil.get_Path_Music("rain.mp3")).exists());
    }

    @Test
    public void durationTabListsTheValuesAndApplyRerendersTheClip() throws Exception {
        EditVideoActivity editor = TestApp.editor();
        String photo = EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo;
        TestApp.tap((View) editor.image_duration.getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class, v -> true);
        // The list holds 14 values, with "1 Seconds" checked by default.
        assertEquals(14, list.getCount());
        assertTrue(find(list, CheckedTextView.class, v -> v.getText().equals("1 Seconds")).isChecked());
        assertTrue("a row shows from its first character", shownWhole(list.getChildAt(0)));
        apply(dialog);   // unchanged: nothing is rendered
        assertEquals(photo, EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo);
        // progressStatus stays null when no render was started.
        assertNull(editor.progressStatus);

        TestApp.tap((View) editor.image_duration.getParent());
        dialog = ShadowDialog.getLatestDialog();
        list = find(dialog.getWindow().getDecorView(), ListView.class, v -> true);
        // The ninth row, which the asserts below tie to a duration of 2 seconds.
        list.performItemClick(null, 8, 8);
        assertEquals(8, list.getCheckedItemPosition());
        apply(dialog);
        assertEquals(2f, EditVideoActivity.DURATION_FRAME, 0);
        String clip = AppUtil.getPath_Out_Temp("temp_durtion.mp4");
        // The new clip becomes the base video that effects start from.
        assertEquals(clip, EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect);

        TestApp.waitFor(() -> editor.progressStatus == null);   // ffmpeg
        assertEquals("640,640", TestApp.probe(clip, "stream=width,height"));
        // The rendered clip keeps the 640x640 size and lasts 2 s, allowing 0.2 s either way.
        assertEquals(2, Double.parseDouble(TestApp.probe(clip, "format=duration")), 0.2);
    }

    @Test
    public void bordersAreDownloadedListedAndFrameThePhoto() throws Exception {
        TestApp.startServer();
        TestApp.launch();
        EditVideoActivity editor = TestApp.editor();
        assertEquals(2, editor.layoutBoder.getChildCount());   // None, download
        ((ViewGroup) editor.layoutBoder.getChildAt(1)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);

        ThemeActivity library = Robolectric.buildActivity(ThemeActivity.class, request.intent).setup().get();
        GridView grid = find(library, GridView.class, v -> true);
        // The grid fills only after the library list arrives from the server, so the test waits
        // for both items.
        TestApp.waitFor(() -> grid.getChildCount() == 2);
        ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(find(download.getWindow().getDecorView(), CircularProgressBar.class, v -> true));
        // cancelTextDownload is static, so it can be read here without a reference to the dialog.
        TestApp.waitFor(() -> DialogMessageDown.cancelTextDownload.getText().equals("OK Completed"));
        assertTrue(shownWhole(DialogMessageDown.cancelTextDownload));
        DialogMessageDown.cancelTextDownload.performClick();
        assertTrue(new File(AppUtil.get_Path_Border_Theme("bother1.png")).exists());
        library.onBackPressed();
        // The library's result is delivered to the editor by hand, which then reloads its border
        // row from storage.
        shadowOf(editor).receiveResult(request.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        assertEquals(3, editor.layoutBoder.getChildCount());   // None, bother1, download

        ((ViewGroup) editor.layoutBoder.getChildAt(1)).getChildAt(1).performClick();
        // Position 1 of the row maps to border index 1.
        assertEquals(1, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.index);
        assertNotNull(((ImageView) editor.bordervideoLayout.getChildAt(0)).getDrawable());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) editor.myVideo.getLayoutParams();
        assertEquals(256, place.width);   // the server's size_w 0.8 and pad_x 0.1 of the 320 square
        assertEquals(32, place.leftMargin);

        ((ViewGroup) editor.layoutBoder.getChildAt(0)).getChildAt(0).performClick();
        assertNull(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder);
        assertEquals(320, editor.myVideo.getLayoutParams().width);
    }

    @Test
    public void effectsAreListedDownloadedAndBlendedIntoTheVideo() throws Exception {
        TestApp.startServer();
        // The path the downloaded effect is stored at; it is registered as playable before the
        // file exists.
        File clip = new File(AppUtil.get_Path_Effect_Video("effect1.mp4"));
        TestApp.playable(clip.getPath(), 2000);
        EditVideoActivity editor = TestApp.editor();
        // One online effect is listed once the server's list loads.
        TestApp.waitFor(() -> editor.layoutEffectContain.getChildCount() == 1);
        ViewGroup online = (ViewGroup) editor.layoutEffectContain.getChildAt(0);
        TestApp.waitFor(() -> ((ImageView) online.getChildAt(0)).getDrawable() != null);   // its icon
        // backing out of the download dialog before the download runs: nothing stored, the mark stays
        PausedExecutorService downloads = new PausedExecutorService();
        // The paused executor holds the download task, so the dialog can be cancelled before its
        // work runs; runAll then runs the held task after the cancel.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        online.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        downloads.runAll();
        idle();
        assertFalse(clip.exists());
        assertFalse(ShadowToast.showedToast("Download complete"));
        // Child 1 is the download mark, which must stay visible when nothing was stored.
        assertEquals(View.VISIBLE, online.getChildAt(1).getVisibility());
        // Restores the default executor so the next download runs normally.
        ShadowPausedAsyncTask.overrideExecutor(null);

        online.getChildAt(0).performClick();
        // The mark turns INVISIBLE once the download finishes.
        TestApp.waitFor(() -> online.getChildAt(1).getVisibility() == View.INVISIBLE);
        assertTrue(clip.exists());
        assertTrue(new File(AppUtil.get_Path_Effect_Video("icon_effect1.png")).exists());

        // the next editor lists it from storage; a tap blends it into the video
        EditVideoActivity next = TestApp.editor();
        TestApp.waitFor(() -> next.layoutEffectContain.getChildCount() == 1);
        ((ViewGroup) next.layoutEffectContain.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("effect1.mp4", EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem.linkVideo);
        // A progress dialog shows while the effect is blended, and is cleared to null when the
        // blend ends.
        assertTrue(next.progressStatus.isShowing());
        TestApp.waitFor(() -> next.progressStatus == null);   // ffmpeg
        assertEquals("640,640", TestApp.probe(AppUtil.getPath_Out_Temp("effect.mp4"), "stream=width,height"));

        // a video longer than 19 copies of the 2 s clip gets the clip repeated all through it
        String video = new File(Environment.getExternalStorageDirectory(), "long.mp4").getPath();
        // Makes a 40 s, 640x640 blue video to stand in as the base video.
        TestApp.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=640x640:d=40", "-vcodec", "mpeg4",
                "-pix_fmt", "yuv420p", video);
        TestApp.playable(video, 40000);
        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkVideoNoEffect = video;
        ((ViewGroup) next.layoutEffectContain.getChildAt(0)).getChildAt(0).performClick();
        TestApp.waitFor(() -> next.progressStatus == null);   // ffmpeg
        // The output lasts as long as the 40 s input, within 0.5 s.
        assertEquals(40, Double.parseDouble(TestApp.probe(AppUtil.getPath_Out_Temp("effect.mp4"), "format=duration")), 0.5);
    }

    // ---- the app's inputs and a user's touches

    private static void storeBorder() throws Exception {
        // The border folder must exist before copying. Files.copy throws if the target already
        // exists, so this runs once per test.
        AppUtil.createAllFolderIfNotExit();
        for (String name : new String[]{"bother1.png", "icon_bother1.png"}) {
            Files.copy(new File("stubs/server/content/border/" + name).toPath(),
                    new File(AppUtil.get_Path_Border_Theme(name)).toPath());
        }
    }

    /**
     * Set by textEditor and read by type, so they tie the typed result to the editor and request
     * it answers.
     */
    private EditVideoActivity textFor;
    private Intent textRequest;

    /**
     * Checks request code 18 and the sticker index extra. The default of -1 also matches when the
     * extra is missing, so a new sticker passes either way. A background must be sent.
     */
    private EditTextViewActivity textEditor(EditVideoActivity editor, int index) {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(18, request.requestCode);
        assertEquals(index, request.intent.getIntExtra("index_sticker", -1));
        assertNotNull(request.intent.getStringExtra("background"));
        textFor = editor;
        textRequest = request.intent;
        return Robolectric.buildActivity(EditTextViewActivity.class, request.intent).setup().get();
    }

    /** Types the text, picks its colour, Done, and hands the result to the editor. */
    private void type(EditTextViewActivity text, String words, int color) {
        find(text, EditText.class, v -> true).setText(words);
        // Finds the colour swatch by matching its ColorDrawable colour exactly; clickability rules
        // out views that only show the colour.
        View swatch = find(text, View.class, v -> v.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) v.getBackground()).getColor() == color && v.isClickable());
        swatch.performClick();
        // The chosen swatch is marked by being scaled up.
        assertTrue("the chosen colour is marked", swatch.getScaleX() > 1);
        find(text, TextView.class, v -> v.getText().equals("Done")).performClick();
        // Passes the text screen's result to the editor, and idle then runs the work the editor
        // posts.
        shadowOf(textFor).receiveResult(textRequest, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        idle();
    }

    /**
     * The entries are tapped in order. Before each tap the picker must still be open, so a refused
     * file may come anywhere but last.
     */
    private static void pickMusic(EditVideoActivity editor, File music, String... entries) {
        TestApp.tap(editor.nameTextMusic);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ScanMusicActivity.class.getName(), request.intent.getComponent().getClassName());
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, request.intent).setup().get();
        for (String entry : entries) {
            assertFalse("a file the picker refuses leaves it open", scan.isFinishing());
            clickEntry(scan, entry);
        }
        // The result is checked before it is passed to the editor.
        assertEquals(music.getPath(), shadowOf(scan).getResultIntent().getStringExtra("link_audio"));
        shadowOf(editor).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static void clickEntry(ScanMusicActivity scan, String name) {
        ListView list = find(scan, ListView.class, v -> true);
        // Entries load in the background, so the test waits for the name to appear before tapping.
        TestApp.waitFor(() -> position(list, name) >= 0);
        list.performItemClick(null, position(list, name), 0);
    }

    /**
     * Items are File objects. Returns the first entry whose name matches exactly, or -1 if none
     * does.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Apply in the duration dialog, then Yes to "Reset all setting?". */
    private static void apply(Dialog dialog) {
        ((View) find(dialog.getWindow().getDecorView(), TextView.class, v -> v.getText().equals("Apply")).getParent()).performClick();
        // Apply asks for confirmation first; the positive button confirms the reset and runs the
        // apply.
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset all setting?", shadowOf(reset).getMessage().toString());
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Nothing of the view is cut off by its window. */
    private static boolean shownWhole(View view) {
        // getGlobalVisibleRect returns false when the view is hidden entirely. Otherwise the
        // visible rect must match the view's full size: a row 10 px clipped on the left has a
        // shown width 10 px short.
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms, running the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends View> T find(Activity activity, Class<T> type, Predicate<T> test) {
        return find(activity.getWindow().getDecorView(), type, test);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test((T) view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pixels of about this colour. */
    private static int count(Bitmap bitmap, int rgb) {
        // Reads every pixel of the bitmap in row order.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int p : pixels) {
            n += near(p, rgb) ? 1 : 0;
        }
        return n;
    }

    private static boolean near(int p, int rgb) {
        // Each channel must be within 15 of the target; alpha is ignored. For 0xe53935 that is red
        // 214 to 244, green 42 to 72 and blue 38 to 68.
        return Math.abs(Color.red(p) - (rgb >> 16 & 255)) < 16 && Math.abs(Color.green(p) - (rgb >> 8 & 255)) < 16
                && Math.abs(Color.blue(p) - (rgb & 255)) < 16;
    }
}
