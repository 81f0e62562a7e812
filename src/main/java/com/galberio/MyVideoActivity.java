/*
 * Shows a two-column grid of the .mp4 and .jpg files in the "Face swap CS" folder of external
 * storage, newest first, with a grey title bar above it and a banner ad at the bottom. onCreate
 * builds the title bar, the grid and the ad view. onResume and update empty the shared list and
 * start a LoadFile scan. That scan sorts the folder in the background and hands each match to the
 * UI thread, which appends it to the list and refreshes the adapter. Starting a scan cancels the
 * previous one, so an earlier scan stops adding entries. Tapping an item opens one of two
 * SaveActivity screens depending on its name, and the back icon or the caption closes the screen.
 */
package com.galberio;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galberio.fragment.AdapterVideo;
import com.galberio.lib.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyVideoActivity extends AppCompatActivity {
    /**
     * Screen size in pixels, set in onCreate so that width is the shorter side. Both are static,
     * so every instance shares and overwrites them, and the layout sizes below are fractions of
     * them.
     */
    public static int height;
    public static int width;
    FrameLayout layoutRoot;
    FrameLayout layoutTitle;
 GridView gridView;
    public AdapterVideo adapter;
    /**
     * Backing list shared with the adapter. It is cleared on resume and in update, filled one file
     * at a time by LoadFile.onProgressUpdate, and indexed by grid position on item clicks.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<File>();
    /** The scan started last; a new one cancels it, so its queued entries are not added again. */
    LoadFile loadFile;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Appends a marker for this screen to the shared AppConst.messe_error string each time the
        // activity is created.
        AppConst.messe_error = AppConst.messe_error  +  ">MyVideoActi";
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth(); // deprecated
        height = display.getHeight(); // deprecated
        // Swap so that width is the smaller dimension: a 1920x1080 landscape reading becomes width
        // 1080 and height 1920, matching the portrait layout.
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
       listDirectionCurrent.clear();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_grid);
        // The title bar spans the full width and the top 8% of height, e.g. 153 px of a 1920 px
        // screen (1920 * 0.08 = 153.6, truncated).
        layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.08));
        layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
        layoutRoot.addView(layoutTitle);
        // init adds views into layoutTitle and initGrid adds views into layoutRoot, so both must
        // run after those layouts exist. initGrid also creates the adapter that onResume later
        // notifies.
        init();
       initGrid();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(pa);
        // The ad view is added after the grid, so the banner is drawn over the grid's bottom edge
        // until onAdLoaded shrinks the grid.
        layoutRoot.addView(adView);
        layoutRoot.setBackgroundColor(Color.parseColor("#e4e4e4"));
         AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID").build();
       adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            // Once a banner is shown, the grid is resized to end above it. With height 1920 and a
            // 150 px banner, the grid gets 1920 - 153 - 150 = 1617 px and still starts 153 px
            // down, below the title bar.
            @Override

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        height - (int) (height * 0.08) - AdSize.SMART_BANNER.getHeightInPixels(MyVideoActivity.this));

                para.gravity = Gravity.TOP;
                para.topMargin = (int) (height * 0.08);

                gridView.setLayoutParams(para);

            }

            @Override
            public void onAdFailedToLoad(int arg0) {
                // Code to be executed when an ad request fails.
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i("Ads", "onAdOpened");
            }

          public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i("Ads", "onAdClosed");
            }
        });

    }
    com.google.android.gms.ads.AdView adView;
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPause() {
        // The ad view is paused before the activity, resumed after it, and destroyed before
        // super.onDestroy, so it follows the activity lifecycle.
        if (adView != null) {
            adView.pause();
        }
     super.onPause();
    }


   @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Every resume rebuilds the list from disk, so files saved by other screens appear on
        // return. The adapter exists here because initGrid ran in onCreate.
        if (listDirectionCurrent != null) {
            listDirectionCurrent.clear();
            adapter.notifyDataSetChanged();
        }
        File folderPhotos = new File(Environment.getExternalStorageDirectory(),"Face swap CS");
        // Constructing LoadFile requests cancellation of any scan still running, so two quick
        // resumes do not both keep appending the folder's files.
        new LoadFile(folderPhotos).execute();

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    /**
     * Builds the title bar content: a back icon at the left, 4.5% of height square, and a centred
     * caption.
     */
    public void init() {
       ImageView imageBack = Util.createImageViewLeft(this, (int) (width * 0.03), (int) (height * 0.0), (int) (height * 0.045), (int) (height * 0.045));
        imageBack.setBackgroundResource(R.drawable.back_change);

        layoutTitle.addView(imageBack);

        final TextView textValuse = Util.createTextViewCenter(this, (int) (width * 0.0), (int) (height * 0.0), RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textValuse.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textValuse.setTextColor(Color.parseColor("#3b393a"));
        textValuse.setText("MY PHOTO");
layoutTitle.addView(textValuse);
       // Returning true consumes the whole gesture, so ACTION_UP reaches this listener. A press
       // tints the icon; the release resets it and finishes the activity.
       imageBack.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageBack.setBackgroundColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imageBack.setBackgroundColor(Color.parseColor("#ffffff"));
finish();
                    default:
                        break;
                }

                return true;

            }
        });

      // The same press-and-release handling for the caption, which also works as a back control.
      textValuse.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textValuse.setTextColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        textValuse.setTextColor(Color.parseColor("#ffffff"));
                        finish();
                    default:
                        break;
                }

                return true;

            }
        });


    }


    /**
     * Does the same reload as onResume. It empties the list and refreshes the grid at once, so old
     * items vanish before the rescan refills it.
     */
    public void update() {
         listDirectionCurrent.clear();

        adapter.notifyDataSetChanged();

       File folderPhotos = new File(Environment.getExternalStorageDirectory(), "Face swap CS");
        new LoadFile(folderPhotos).execute();

   }

/**
 * Click handler with the single View parameter that layout onClick attributes require; it only
 * closes the screen.
 */
public void closeScreen(View target) {
        target.getId();
        finish();
    }

    /**
     * Walks a view tree depth-first, detaching background drawable callbacks and clearing
     * ImageView drawables. Children of adapter views are neither walked nor removed, since
     * AdapterView does not support removeAllViews.
     */
    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {

                ((ViewGroup) view).removeAllViews();

            }
        }
    }

    public void initGrid() {
       gridView = new GridView(this);
        // The initial height fills everything below the title bar: 1920 - 153.6 = 1766 px on a
        // 1920 px screen, later reduced in onAdLoaded.
        FrameLayout.LayoutParams paramListView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (height - height * 0.08));
        paramListView.gravity = Gravity.TOP;
        paramListView.topMargin = (int) (height * 0.08);
        gridView.setLayoutParams(paramListView);
        gridView.setNumColumns(2);
        layoutRoot.addView(gridView);

        new File(Environment.getExternalStorageDirectory(), "Face swap CS");
      // The adapter receives the same list object, so adding to listDirectionCurrent and then
      // calling notifyDataSetChanged updates the grid.
      adapter = new AdapterVideo(MyVideoActivity.this, listDirectionCurrent, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

               // Names containing ".mp4" anywhere go to the video save screen, with the path under
               // KEY_LINK_VIDEO. Every other scanned file goes to the collage SaveActivity under
               // linksave. If the activity cannot be started, the exception is caught and a toast
               // is shown.
               if (listDirectionCurrent.get(position).getName().contains(".mp4")) {
                    try {
                        Intent intent = new Intent(MyVideoActivity.this, SaveActivity.class);
                        intent.putExtra("KEY_LINK_VIDEO", listDirectionCurrent.get(position).getPath());
                        startActivity(intent);

                    } catch (Exception e) {

                        Toast.makeText(MyVideoActivity.this, "Can't open photo ", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    try {
                        Intent intent = new Intent(MyVideoActivity.this, com.galberio.collagephoto.SaveActivity.class);
                        intent.putExtra("linksave", listDirectionCurrent.get(position).getPath());
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(MyVideoActivity.this, "Can't open photo ", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });
    }

    /**
     * Scans one folder. The background step lists, sorts and publishes each match, and the UI step
     * appends it. The File arguments of execute are unused; the folder comes from the constructor.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;

        /**
         * Runs on the creating thread and registers itself as the current scan after requesting
         * cancellation of the previous one. cancel(false) does not stop the old background loop,
         * which is why onProgressUpdate checks isCancelled.
         */
        public LoadFile(File link) {
            root = link;
            if (loadFile != null) {
                loadFile.cancel(false);
            }
            loadFile = this;
        }

        @Override

        protected void onProgressUpdate(File... values) {

            super.onProgressUpdate(values);
            // a cancelled scan's entries already queued are dropped
            if (isCancelled()) {
                return;
            }

           // Runs on the UI thread with one file per call, so the grid fills while the scan
           // proceeds rather than after it.
           listDirectionCurrent.add(values[0]);
            adapter.notifyDataSetChanged();

         }

        protected Void doInBackground(File... params) {

            // listFiles returns null when the folder is missing or unreadable. The list then stays
            // empty, which leads to the toast in onPostExecute.
            File[] listCurrent = root.listFiles();
            if (listCurrent != null && listCurrent.length > 1) {
                // newest first
                Arrays.sort(listCurrent, new Comparator<File>() {
                    @Override

                    public int compare(File first, File second) {
                        // Sorts descending by lastModified: a file modified later compares as
                        // smaller and so comes first.
                        if (first.lastModified() > second.lastModified()) {

                            return -1;

                        } else if (first.lastModified() < second.lastModified()) {

                            return 1;

                        } else {

                            return 0;

                        }

                    }
                });
            }
            if (listCurrent != null && listCurrent.length > 0) {
                for (int i = 0; i < listCurrent.length; i++) {
                    // Matches by substring, not suffix: "clip.mp4" and "a.jpg.bak" both pass, and
                    // so does a directory whose name contains either text.
                    if (listCurrent[i].getName().contains(".mp4") || listCurrent[i].getName().contains(".jpg")) {
                        publishProgress(listCurrent[i]);
                    }
                }
            }
            return null;
        }

        /**
         * AsyncTask does not call this for a cancelled task, so the toast reflects the latest
         * scan. It appears when the folder is missing or has no matching names.
         */
        protected void onPostExecute(Void paramVoid) {
            super.onPostExecute(paramVoid);
            if (listDirectionCurrent.size() == 0) {
                Toast.makeText(MyVideoActivity.this, "No photo create", Toast.LENGTH_SHORT).show();
            }

            adapter.notifyDataSetChanged();
        }


    }


}
