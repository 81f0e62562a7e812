/*
 * Exercises the sticker screen against the stub content server under Robolectric with native
 * graphics, so that drawn pixels can be read back. setUp starts the server, grants storage access
 * and writes a blue 300x400 JPEG that every test uses as the saved photo. openStickerScreen can
 * also copy part of the "hearts" type into the sticker folder first, which lets one type count as
 * stored while the server offers the rest. The tests cover downloading stickers and sticker
 * groups, dragging and deleting a sticker, load errors, saving the photo with its stickers, and
 * sharing it through the FileProvider.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;


import com.galberio.server.ContentServer;
import com.galberio.view.StickerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Stickers on the saved photo, the sticker library, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * Written fresh in setUp for each test, because each test gets its own external storage.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the photo DesignFaceActivity saved: blue, 300x400
        photo = TestApp.picture(new File(Environment.getExternalStorageDirectory(), "design.jpg"), 300, 400, Color.BLUE);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /** Opens the sticker screen as DesignFaceActivity's Next does, with the type "hearts" stored (its s1 only). */
    private AddEffectPhotoActivity openStickerScreen(boolean heartsStored) throws Exception {
        // Only icon_style.png and s1.png are copied, so hearts shows as stored with one sticker,
        // and the server's s2 stays on offer for the download tests.
        if (heartsStored) {
            File hearts = new File(AppUtil.getPath_Sub_Sticker("hearts"));
            hearts.mkdirs();
            for (String name : new String[]{"icon_style.png", "s1.png"}) {
                Files.copy(Paths.get("stubs/server/content/sticker/hearts", name), new File(hearts, name).toPath());
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEffectPhotoActivity.class);
        intent.putExtra(DesignFaceActivity.LINK_PHOTO, photo.getPath());
        AddEffectPhotoActivity activity = Robolectric.buildActivity(AddEffectPhotoActivity.class, intent).setup().get();
        // the library button, then hearts and stars, stored or offered
        TestApp.waitFor(() -> activity.layoutMain.getChildCount() == 3);
        return activity;
    }

    /** The leftmost column the sticker paints, drawn out of edit (no frame, no handles). */
    private static int leftEdge(StickerView sticker) {
        // This call leaves the sticker out of edit afterwards; the drag test has to call
        // setInEdit(true) again before it can reach the delete handle.
        sticker.setInEdit(false);
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // Columns are scanned left to right and each column top to bottom, so the first pixel with
        // any alpha gives the leftmost painted x. A fully transparent drawing yields -1.
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) > 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void typesStickersDownloadAndStickerOnPhoto() throws Exception {
        AddEffectPhotoActivity activity = openStickerScreen(true);
        assertTrue(TestApp.texts(activity).containsAll(Arrays.asList("hearts", "Stars")));

        // the stored type: its stored s1, then s2 the server offers
        TestApp.tap(activity, "hearts");
        // The stored s1 plus the offered s2, which gives two cells; child 1 of the offered cell is
        // its download mark.
        TestApp.waitFor(() -> activity.layoutSub.getChildCount() == 2);
        FrameLayout offered = (FrameLayout) activity.layoutSub.getChildAt(1);
        assertEquals(View.VISIBLE, offered.getChildAt(1).getVisibility());
        // backing out of the download dialog before the download runs: nothing stored, the mark stays
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        offered.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The held task runs only after the cancel; the test expects no file, no "Download
        // complete" toast and the mark still shown.
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        File s2 = new File(AppUtil.getPath_Sub_Sticker("hearts"), "s2.png");
        assertFalse(s2.exists());
        assertFalse(ShadowToast.showedToast("Download complete"));
        assertEquals(View.VISIBLE, offered.getChildAt(1).getVisibility());

        // The same executor stays installed, so this second download also waits for runAll.
        offered.performClick();
        downloads.runAll();
        TestApp.waitFor(() -> offered.getChildAt(1).getVisibility() != View.VISIBLE);
        // A matching byte count shows that the whole stub file was stored.
        assertEquals(Files.size(Paths.get("stubs/server/content/sticker/hearts/s2.png")), s2.length());

        // a stored sticker goes onto the photo, in edit
        activity.layoutSub.getChildAt(0).performClick();
        // Tapping the stored s1 cell adds exactly one StickerView.
        assertEquals(1, activity.listItemSticker.size());
        StickerView sticker = activity.listItemSticker.get(0);
        assertEquals(activity.layoutSave, sticker.getParent());
    }

    @Test
    public void stickerDragsAndItsDeleteHandleRemovesIt() throws Exception {
        AddEffectPhotoActivity activity = openStickerScreen(true);
        activity.addSticker(AppUtil.getPath_Sub_Sticker("hearts") + "/s1.png");
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = activity.listItemSticker.get(0);
        int w = sticker.getWidth();
        int h = sticker.getHeight();
        assertTrue(w > 0 && h > 0);
        // the sticker starts centred; drag it a quarter of the width to the right
        int left = leftEdge(sticker);
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        TestApp.touch(sticker, MotionEvent.ACTION_MOVE, w * 3 / 4f, h / 2f);
        TestApp.touch(sticker, MotionEvent.ACTION_UP, w * 3 / 4f, h / 2f);
        assertEquals(left + w / 4, leftEdge(sticker), 1);

        // a touch outside the sticker goes to the views below
        int side = Math.min(w, h) / 2;
        // The point (2,2) lies outside the centred sticker's painted area, so no sticker is
        // removed.
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals(1, activity.listItemSticker.size());
        // the delete handle sits at its top-left corner
        sticker.setInEdit(true);
        // The test takes the sticker to be a square of side min(w,h)/2 centred at (3w/4, h/2), so
        // its top-left corner is the touch point; for w = 480 and h = 800, side is 240 and the
        // touch lands at (240, 280).
        TestApp.touch(sticker, MotionEvent.ACTION_DOWN, w * 3 / 4f - side / 2f, (h - side) / 2f);
        assertEquals(0, activity.listItemSticker.size());
        // Deletion takes the view out of its parent as well as out of listItemSticker.
        assertEquals(null, sticker.getParent());
    }

    @Test
    public void libraryDownloadsAGroupAndTheScreenListsItStored() throws Exception {
        AddEffectPhotoActivity activity = openStickerScreen(false);
        // the library button leads the type strip
        activity.layoutMain.getChildAt(0).performClick();
        ThemeLibrarySticker library = TestApp.open(activity);
        // layoutRoot holds the list at index 1 and the loading spinner at index 2.
        ListView list = (ListView) ((ViewGroup) library.layoutRoot).getChildAt(1);
        View spinner = ((ViewGroup) library.layoutRoot).getChildAt(2);
        // With nothing stored, the server offers two groups.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Hearts", library.listArray.get(0).name);

        list.performItemClick(null, 0, 0);
        File icon = new File(AppUtil.getPath_Main_Sticker() + "/hearts/icon_style.png");
        // The downloaded group leaves the library's list, and the wait ends when one group
        // remains.
        TestApp.waitFor(() -> library.listArray.size() == 1);
        assertTrue(icon.exists());
        assertTrue(new File(AppUtil.getPath_Sub_Sticker("hearts"), "s2.png").exists());
        // The test expects no hearts.ip to be left in the main sticker folder once the download
        // finishes.
        assertFalse(new File(AppUtil.getPath_Main_Sticker(), "hearts.ip").exists());

        library.onBackPressed();
        // Robolectric does not pass results between activities built separately, so the cancelled
        // result is delivered to the sticker screen by hand, and the screen then rebuilds its
        // strip.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // the group is now a stored type: its own folder name labels it, and the server no longer offers it
        TestApp.waitFor(() -> activity.layoutMain.getChildCount() == 3);
        assertTrue(TestApp.texts(activity).containsAll(Arrays.asList("hearts", "Stars")));
    }

    @Test
    public void librarySpinnerHidesWhenTheServerCannotBeReached() throws Exception {
        // The stub is stopped and the app pointed at a port nothing was started on, so every
        // request fails to connect.
        ContentServer.stop();
        AppConst.URL_SEVER = "http://localhost:1";
        ThemeLibrarySticker library = Robolectric.buildActivity(ThemeLibrarySticker.class).setup().get();
        View spinner = ((ViewGroup) library.layoutRoot).getChildAt(2);
        TestApp.waitFor(() -> spinner.getVisibility() == View.GONE);
        // A failed load still hides the spinner and leaves the list empty.
        assertEquals(0, library.listArray.size());
    }

    @Test
    public void listsTheServerRefusesSayLoadErrorAndTheSpinnerHides() throws Exception {
        ContentServer.stop();
        // The refusing server answers {"success":0} to every path.
        HttpServer refusing = TestApp.startRefusingServer();
        try {
            // the types, the stickers of a type, then the library's groups: one message each
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEffectPhotoActivity.class)
                    .putExtra(DesignFaceActivity.LINK_PHOTO, photo.getPath());
            // Building the screen requests the types, which gives the first toast.
            AddEffectPhotoActivity activity = Robolectric.buildActivity(AddEffectPhotoActivity.class, intent).setup().get();
            TestApp.waitFor(() -> ShadowToast.shownToastCount() == 1);
            // A throwaway FrameLayout stands in for the type's cell; the request for hearts'
            // stickers gives the second toast.
            activity.selectType(new FrameLayout(activity), "hearts");
            TestApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
            // The library's group request gives the third toast.
            ThemeLibrarySticker library = Robolectric.buildActivity(ThemeLibrarySticker.class).setup().get();
            TestApp.waitFor(() -> ((ViewGroup) library.layoutRoot).getChildAt(2).getVisibility() == View.GONE);
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so that its port is freed even when an assertion fails.
            refusing.stop(0);
        }
    }

    @Test
    public void saveWritesThePhotoWithItsStickerIntoTheAlbumAndShares() throws Exception {
        AddEffectPhotoActivity activity = openStickerScreen(true);
        activity.addSticker(AppUtil.getPath_Sub_Sticker("hearts") + "/s1.png");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity, "Save");
        // The save runs in the background, so the test waits for the share screen to be started.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String link = share.getStringExtra("link_photo_es");
        File album = new File(Environment.getExternalStorageDirectory(), "Face swap CS");
        // The saved file's parent is the "Face swap CS" album folder on external storage.
        assertEquals(album, new File(link).getParentFile());
        assertTrue(link.endsWith(".jpg"));

        Bitmap saved = BitmapFactory.decodeFile(link);
        assertNotNull(saved);
        // The sticker is placed centred, so the middle pixel should be the sticker's red and the
        // corner the photo's blue; the loose thresholds allow for JPEG loss.
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        int corner = saved.getPixel(3, 3);
        assertTrue("sticker red in the middle", Color.red(centre) > 180 && Color.blue(centre) < 140);
        assertTrue("photo blue at the edge", Color.blue(corner) > 200 && Color.red(corner) < 60);
    }

    @Test
    public void shareShowsThePhotoAndHandsItToTheChooserThroughTheFileProvider() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Face swap CS/1.jpg");
        saved.getParentFile().mkdirs();
        // A copy of the photo placed as if it had been saved to the album.
        Files.copy(photo.toPath(), saved.toPath());
        String link = saved.getPath();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("link_photo_es", link);
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertTrue(TestApp.texts(shareActivity).contains("Saved to Album"));
        // The shown drawable's intrinsic width of 300 matches the 300-px photo.
        assertEquals(300, ((ImageView) shareActivity.layoutRoot.getChildAt(1)).getDrawable().getIntrinsicWidth());
        // Without clearing, the provider would keep roots that point at an earlier test's storage,
        // and the URI would not resolve.
        TestApp.forgetFileProviderRoots();
        TestApp.tap(shareActivity, "Share");
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the resolver shows that the content URI resolves, and the byte count
        // ties it to the saved file.
        try (InputStream in = shareActivity.getContentResolver().openInputStream(uri)) {
            assertEquals(new File(link).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void aFailedSaveIsToldAndReopensNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("link_photo_es", photo.getPath());
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // A file where the album folder goes: the photo can't be written.
        new File(Environment.getExternalStorageDirectory(), "Face swap CS").createNewFile();
        shareActivity.new SaveThread(BitmapFactory.decodeFile(photo.getPath()), false).execute();
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can't save", ShadowToast.getTextOfLatestToast());
        // After the failure toast, no share screen is started.
        assertNull(shadowOf(shareActivity).getNextStartedActivity());
    }
}
