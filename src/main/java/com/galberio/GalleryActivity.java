/*
 * Builds both screens in code over one frame: a title bar, plus an album list and a three-column
 * photo grid that occupy the same area, with only one visible at a time. LoadAlbum fills albums
 * off the UI thread at start. A tap on an album fills images from that album's folder and swaps
 * the list for the grid, and back swaps them again. The adapters hold albums and images
 * themselves, so both lists are only cleared and refilled, never replaced.
 */
package com.galberio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galberio.lib.Util;
import com.galberio.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.galberio.selectphoto.adapter.CustomImageSelectAdapter;
import com.galberio.selectphoto.model.Album;
import com.galberio.selectphoto.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Photo picker: the folders of photos on external storage, then the photos of one folder. A tapped
 * photo becomes the video editor's input image and the editor opens with it.
 */
public class GalleryActivity extends Activity {

    FrameLayout layoutRoot;
    TextView textTitle;
    ListView listAlbum;
    GridView gridImage;
    ArrayList<Album> albums = new ArrayList<Album>();
    ArrayList<Image> images = new ArrayList<Image>();
    CustomAlbumSelectAdapter adapterAlbum;
    CustomImageSelectAdapter adapterImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.WHITE);
        setContentView(layoutRoot);

        Display display = getWindowManager().getDefaultDisplay();
        int witdhScreen = display.getWidth();
        int heightScreen = display.getHeight();
        // The title bar takes 8% of the height; the list and the grid share the rest below it.
        int heightTitle = (int) (heightScreen * 0.08);

        FrameLayout layoutTitle = Util.createLayerTop(this, 0, 0, witdhScreen, heightTitle);
        layoutTitle.setBackgroundColor(Color.parseColor("#282828"));
        layoutRoot.addView(layoutTitle);
        textTitle = new TextView(this);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.gravity = Gravity.CENTER;
        textTitle.setLayoutParams(lpTitle);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textTitle.setText("Albums");
        layoutTitle.addView(textTitle);

        FrameLayout.LayoutParams lpList = new FrameLayout.LayoutParams(witdhScreen, heightScreen - heightTitle);
        lpList.gravity = Gravity.TOP;
        lpList.topMargin = heightTitle;

        listAlbum = new ListView(this);
        listAlbum.setLayoutParams(lpList);
        layoutRoot.addView(listAlbum);
        adapterAlbum = new CustomAlbumSelectAdapter(this, albums, witdhScreen / 4);
        listAlbum.setAdapter(adapterAlbum);
        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(albums.get(position));
            }
        });

        gridImage = new GridView(this);
        // A copy of lpList, so the grid gets the same size and top offset as the list without two
        // views sharing one params object.
        gridImage.setLayoutParams(new FrameLayout.LayoutParams(lpList));
        gridImage.setNumColumns(3);
        gridImage.setVisibility(View.GONE);
        layoutRoot.addView(gridImage);
        // Passed a third of the screen width, the width of one of the three columns.
        adapterImage = new CustomImageSelectAdapter(this, images, witdhScreen / 3);
        gridImage.setAdapter(adapterImage);
        gridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEditor(images.get(position).path);
            }
        });

        // The list shows empty until onPostExecute fills it.
        new LoadAlbum().execute();
    }

    /**
     * Shows the photos of the album's folder, newest first.
     */
    public void showAlbum(Album album) {
        images.clear();
        // The album's folder is taken from the parent of its cover photo. listFiles gives null if
        // that folder is gone or unreadable, which leaves the grid empty.
        File[] listFile = new File(album.cover).getParentFile().listFiles();
        if (listFile != null) {
            // Sorting the whole listing before filtering keeps the grid's photos newest first.
            sortNewestFirst(listFile);
            for (int i = 0; i < listFile.length; i++) {
                if (isPhoto(listFile[i])) {
                    images.add(new Image(listFile[i].getPath()));
                }
            }
        }
        adapterImage.notifyDataSetChanged();
        textTitle.setText(album.name);
        listAlbum.setVisibility(View.GONE);
        gridImage.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the photo as the editor's first input image (0 + prefixImagePNG, as the editor's
     * savePhoto names them, in a cleared input folder) and opens the editor on its copy.
     */
    public void openEditor(String pathPhoto) {
        Bitmap bitmap = Util.getBitmapGallery(pathPhoto, 640);
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The input folder is cleared before the new image is written, so only this photo is there
        // for the editor and the write is not wiped out.
        Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("KEY_LINK_VIDEO", AddEffectPhotoActivity.savePhotoVideo(bitmap));
        // Recycled only after savePhotoVideo has used it.
        Util.recyleBitmap(bitmap);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back from the grid returns to the albums instead of closing. images keeps its old
        // contents until the next album is opened.
        if (gridImage.getVisibility() == View.VISIBLE) {
            gridImage.setVisibility(View.GONE);
            listAlbum.setVisibility(View.VISIBLE);
            textTitle.setText("Albums");
        } else {
            super.onBackPressed();
        }
    }

    static boolean isPhoto(File file) {
        String name = file.getName().toLowerCase();
        // The name is lowercased first, so PHOTO.JPG matches; isFile rules out folders whose names
        // end like photos.
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }

    static void sortNewestFirst(File[] listFile) {
        Arrays.sort(listFile, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped for descending order, so a file modified at 200 sorts
                // before one at 100. Long.compare avoids the overflow that subtracting two times
                // could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    /**
     * Walks external storage for folders holding photos, skipping hidden folders, folders marked
     * .nomedia and the app's own working folder. Each album's cover is its newest photo.
     */
    public class LoadAlbum extends AsyncTask<Void, Void, ArrayList<Album>> {
        /**
         * The parent of the editor's input folder. findAlbum skips it along with everything below
         * it.
         */
        File folderApp = new File(AppUtil.get_PathInput_Image()).getParentFile();

        @Override
        protected ArrayList<Album> doInBackground(Void... params) {
            ArrayList<Album> listAlbum = new ArrayList<Album>();
            findAlbum(Environment.getExternalStorageDirectory(), listAlbum);
            Collections.sort(listAlbum, new Comparator<Album>() {
                @Override
                public int compare(Album a, Album b) {
                    // Case-insensitive order by folder name; different folders with the same name
                    // stay separate albums.
                    return a.name.compareToIgnoreCase(b.name);
                }
            });
            return listAlbum;
        }

        void findAlbum(File dir, ArrayList<Album> listAlbum) {
            File[] listFile = dir.listFiles();
            // A folder holding .nomedia, the working folder or an unreadable folder is skipped
            // whole, subfolders included.
            if (listFile == null || new File(dir, ".nomedia").exists() || dir.equals(folderApp)) {
                return;
            }
            sortNewestFirst(listFile);
            boolean hasCover = false;
            for (int i = 0; i < listFile.length; i++) {
                // The listing is sorted newest first, so the first photo met is the newest and
                // becomes the cover. Each folder adds at most one album.
                if (!hasCover && isPhoto(listFile[i])) {
                    listAlbum.add(new Album(dir.getName(), listFile[i].getPath()));
                    hasCover = true;
                }
                // Hidden subfolders are not entered; the starting directory itself is not checked
                // for a leading dot.
                if (listFile[i].isDirectory() && !listFile[i].getName().startsWith(".")) {
                    findAlbum(listFile[i], listAlbum);
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Album> result) {
            albums.clear();
            // Refilled in place on the UI thread rather than reassigned, so adapterAlbum keeps
            // seeing the same list.
            albums.addAll(result);
            adapterAlbum.notifyDataSetChanged();
        }
    }
}
