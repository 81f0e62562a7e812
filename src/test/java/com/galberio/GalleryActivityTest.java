/*
 * Robolectric tests of GalleryActivity, an album-then-photo picker. Photos are real JPEGs written
 * under external storage with chosen modification times. The album search runs on the calling
 * thread, so its result exists once the activity is set up. One test checks that folders with
 * photos become albums, except the app's own input_image folder. It also checks that an album
 * lists its photos newest first, and that a tap writes the photo as 0.png and opens
 * EditVideoActivity with the path. The other test checks that a tree without images yields no
 * albums.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo picker the video editor's exit dialog opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @Before
    public void setUp() {
        // The scan reads external storage, so both storage permissions are granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AsyncTask work runs inline, so the album search finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A real JPEG of one colour, modified {@code age} minutes ago. */
    private static File photo(String path, int color, int age) throws Exception {
        File file = TestApp.picture(new File(Environment.getExternalStorageDirectory(), path), 120, 80, color);
        // Minutes become milliseconds; an age of 20 sets the time 1,200,000 ms earlier.
        file.setLastModified(System.currentTimeMillis() - age * 60000L);
        return file;
    }

    /** Started as EditVideoActivity's exit dialog starts it; the album search runs at once. */
    private static GalleryActivity openGallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Runs the UI updates the search posted before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void albumsThenPhotosThenATapOpensTheEditorWithThePhoto() throws Exception {
        photo("DCIM/Camera/old.jpg", Color.BLUE, 20);
        photo("DCIM/Camera/new.jpg", Color.GREEN, 1);
        photo("Pictures/cat.jpg", Color.RED, 5);
        // the app's own working images are no album
        photo("com.galberio/input_image/0.jpg", Color.BLACK, 0);
        GalleryActivity gallery = openGallery();
        // Two albums, Camera and Pictures; the input_image folder is not counted.
        assertEquals(2, gallery.listAlbum.getAdapter().getCount());
        assertEquals("Camera", gallery.albums.get(0).name);
        assertEquals("Pictures", gallery.albums.get(1).name);

        gallery.listAlbum.performItemClick(null, 0, 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < gallery.gridImage.getAdapter().getCount(); i++) {
            shown.add(new File(((com.galberio.selectphoto.model.Image) gallery.gridImage.getAdapter().getItem(i)).path).getName());
        }
        // new.jpg, 1 minute old, comes before old.jpg at 20 minutes.
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), shown);
        // The opened album's name is shown on screen.
        assertTrue(TestApp.texts(gallery).contains("Camera"));

        gallery.gridImage.performItemClick(null, 0, 0);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        String input = editor.getStringExtra("KEY_LINK_VIDEO");
        // The input is written as 0.png, though the source is a JPEG.
        assertTrue(new File(AppUtil.get_PathInput_Image(), "0.png").exists());
        Bitmap written = BitmapFactory.decodeFile(input);
        // A green centre pixel shows the written file is the tapped photo, new.jpg.
        int pixel = written.getPixel(written.getWidth() / 2, written.getHeight() / 2);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void withNoPhotosTheListIsEmpty() throws Exception {
        // Only an empty folder is created, with no file in it.
        new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt").getParentFile().mkdirs();
        GalleryActivity gallery = openGallery();
        assertEquals(0, gallery.listAlbum.getAdapter().getCount());
    }
}
