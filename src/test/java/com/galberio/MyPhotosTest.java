/*
 * Robolectric tests of MyVideoActivity, which lists the photos and videos saved in external
 * storage's "Face swap CS" folder, and of the two viewers it opens. openMyPhotos reaches the
 * screen as a user does, by touching the launched feed's bottom bar. It then waits until the list
 * fills or a toast appears. find returns the first view of a type, and share presses Share and
 * checks that the chooser's inner send intent carries a readable content Uri. The tests cover
 * order and filtering, pause and resume during loading, the empty folder, and opening, sharing and
 * leaving each viewer.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;


import com.galberio.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** "My photos" lists the saved photos and videos; their viewers show and share them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotosTest {

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /** Writes a file into the album folder, modified {@code age} minutes ago; a .jpg is a real red photo. */
    private static File saved(String name, int age) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Face swap CS/" + name);
        // A .jpg must decode in the photo viewer, so it is a real image; any other name only needs
        // to exist with 64 bytes.
        if (name.endsWith(".jpg")) {
            TestApp.picture(file, 200, 100, Color.RED);
        } else {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[64]);
        }
        file.setLastModified(System.currentTimeMillis() - age * 60000L);
        return file;
    }

    /** The app from its start, then the bottom bar's "My photos" button (second of five). */
    private static MyVideoActivity openMyPhotos() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        View root = feed.getWindow().getDecorView();
        // 3/10 of the width falls inside the second of five equal slots, 0.2 to 0.4 of the width.
        // For a 1000 px wide window, x is 300. y sits 5% of the height above the bottom.
        float x = root.getWidth() * 3 / 10f;
        float y = root.getHeight() - root.getHeight() * 0.05f;
        // A down and an up at the same point make one tap on the decor view.
        TestApp.touch(root, MotionEvent.ACTION_DOWN, x, y);
        TestApp.touch(root, MotionEvent.ACTION_UP, x, y);
        MyVideoActivity myPhotos = TestApp.open(feed);
        // Either the list fills or the empty toast shows, so both are accepted as the end of
        // loading.
        TestApp.waitFor(() -> myPhotos.adapter.getCount() > 0 || ShadowToast.getLatestToast() != null);
        return myPhotos;
    }

    private static View find(View view, Class<?> type) {
        // Depth first, the first match wins; null means no view of that type.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps Share and returns the intent handed to the chooser, its file read back through the Uri. */
    private static Intent share(Activity viewer, File file) throws Exception {
        TestApp.forgetFileProviderRoots();
        TestApp.tap(viewer, "Share");
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The read-grant bit must be set so the receiving app can open the Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            // Reading the same byte count as the file's length shows the Uri resolves to the
            // shared file.
            assertEquals(file.length(), in.readAllBytes().length);
        }
        return send;
    }

    @Test
    public void listsPhotosAndVideosNewestFirst() throws Exception {
        saved("old.jpg", 30);
        saved("clip.mp4", 10);
        saved("new.jpg", 1);
        // notes.txt is the newest, yet it is left out; only the three media files are listed.
        saved("notes.txt", 0);
        MyVideoActivity myPhotos = openMyPhotos();
        TestApp.waitFor(() -> myPhotos.adapter.getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        for (File file : myPhotos.listDirectionCurrent) {
            names.add(file.getName());
        }
        // Newest first: new.jpg at 1 minute, clip.mp4 at 10, old.jpg at 30.
        assertEquals(Arrays.asList("new.jpg", "clip.mp4", "old.jpg"), names);
        assertTrue(TestApp.texts(myPhotos).contains("MY PHOTO"));
        // A non-empty list shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackWhileTheListLoadsListsEachFileOnce() throws Exception {
        saved("old.jpg", 30);
        saved("clip.mp4", 10);
        MyVideoActivity myPhotos = openMyPhotos();
        TestApp.waitFor(() -> myPhotos.adapter.getCount() == 2);
        // Calling onPause and onResume directly stands for leaving the screen and coming back.
        myPhotos.onPause();
        myPhotos.onResume();
        assertEquals("the grid is told the list emptied", 0, myPhotos.gridView.getCount());
        Thread.sleep(300);   // that scan's entries wait in the queue; back again before they show
        myPhotos.onPause();
        myPhotos.onResume();
        // Once the repeated scans settle, waiting stops at two or more entries.
        TestApp.waitFor(() -> myPhotos.adapter.getCount() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two entries: overlapping scans must not list a file twice.
        assertEquals(2, myPhotos.adapter.getCount());
    }

    @Test
    public void withNothingSavedItSaysSo() throws Exception {
        MyVideoActivity myPhotos = openMyPhotos();
        // An empty folder gives this toast and an empty adapter.
        assertEquals("No photo create", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myPhotos.adapter.getCount());
    }

    @Test
    public void aPhotoAndAVideoOpenTheirViewersWhichShareAndGoBack() throws Exception {
        File photo = saved("photo.jpg", 5);
        File video = saved("clip.mp4", 1);
        MyVideoActivity myPhotos = openMyPhotos();
        TestApp.waitFor(() -> myPhotos.adapter.getCount() == 2);

        // Newest first puts clip.mp4 at 0, so position 1 is the older photo.
        myPhotos.gridView.performItemClick(null, 1, 0);
        Activity photoViewer = TestApp.open(myPhotos);
        // A photo opens the collage package's SaveActivity; a video opens a different class with
        // the same simple name.
        assertEquals(com.galberio.collagephoto.SaveActivity.class, photoViewer.getClass());
        ImageView picture = (ImageView) find(photoViewer.getWindow().getDecorView(), ImageView.class);
        // The picture loads asynchronously, so wait for its drawable before sharing.
        TestApp.waitFor(() -> picture.getDrawable() != null);
        assertEquals("image/*", share(photoViewer, photo).getType());
        photoViewer.onBackPressed();
        assertTrue(photoViewer.isFinishing());

        myPhotos.gridView.performItemClick(null, 0, 0);
        Activity videoViewer = TestApp.open(myPhotos);
        assertEquals(SaveActivity.class, videoViewer.getClass());
        VideoView player = (VideoView) find(videoViewer.getWindow().getDecorView(), VideoView.class);
        // The player is given the saved video's path.
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        assertEquals("video/mp4", share(videoViewer, video).getType());
        videoViewer.onBackPressed();
        assertTrue(videoViewer.isFinishing());
    }
}
