/*
 * Shows a full-screen list of sticker groups under a title banner, with a bouncing spinner over it
 * while LoadGroupSticker gets the adapter, the backing list and the spinner. Tapping a row sets up
 * a horizontal progress dialog and starts DownloadLibSticker with that row's souce, name and
 * position. A banner ad sits at the bottom. When the ad loads, the list is laid out again to fill
 * the space between the title and the ad. The lifecycle callbacks pause, resume and destroy the ad
 * view along with the activity.
 */
package com.galberio;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galberio.fragment.AdapterList;
import com.galberio.lib.InforListNew;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ThemeLibrarySticker extends AppCompatActivity{

    /**
     * Raw pixel size of the default display, read once in onCreate; every size in this screen is
     * derived from it.
     */
    int heightScreen;
    int witdhScreen;
    /**
     * The same list object is given to the adapter and the loader task, and the click handler
     * indexes it by position, so all three see one set of rows.
     */
    ArrayList<InforListNew> listArray;
    AdapterList adaer;

    FrameLayout layoutRoot;

    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);

        // The title keeps a 1440:219 aspect ratio at full width; for example, a width of 1080
        // gives 1080*219/1440 = 164 px after integer division.
        FrameLayout banner_title = com.galberio.lib.Util.createLayerTop(this, 0, 0, witdhScreen, witdhScreen * 219 / 1440);
        banner_title.setBackgroundResource(R.drawable.title_library);
        layoutRoot.addView(banner_title);
        layoutRoot.setBackgroundColor(Color.WHITE);

        final SpinKitView spinKitView = new SpinKitView(this);
        // The spinner is a square, 10% of the screen height on each side, centred in the root
        // layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ((int)(heightScreen * 0.1)),((int)(heightScreen * 0.1)));
        params.gravity = Gravity.CENTER;
        spinKitView.setLayoutParams(params);
        Sprite threeBounce = new ThreeBounce();
        spinKitView.setIndeterminateDrawable(threeBounce);

        final ListView list = new ListView(this);
        // The width comes from SplashActivity.witdhScreen and the height from
        // ListDesignFaceActivity.heightScreen minus the title height. With bottom gravity, the
        // list fills the area under the title until an ad loads.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                SplashActivity.witdhScreen,
                ListDesignFaceActivity.heightScreen - witdhScreen * 219 / 1440);
        params1.gravity = Gravity.BOTTOM;
        list.setLayoutParams(params1);
        layoutRoot.addView(list);
        // The spinner is added after the list, so the FrameLayout draws it on top of the rows.
        layoutRoot.addView(spinKitView);
        listArray = new ArrayList<InforListNew>();
        adaer = new AdapterList(ThemeLibrarySticker.this,listArray);
        list.setAdapter(adaer);
        new LoadGroupSticker(ThemeLibrarySticker.this, adaer, listArray,
                spinKitView, true).execute();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                final ProgressDialog dialog = new ProgressDialog(ThemeLibrarySticker.this);
                dialog.setMessage("Downloading file. Please wait...");
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setCancelable(true);
                // The download URL is built from the tapped row's souce value; the same souce and
                // name go to the task below.
                String urlStickGroup = AppUtil.getURL_SEVER_GROUP_STICKER(listArray.get(position).souce);
                DownloadLibSticker task = new DownloadLibSticker(
                        ThemeLibrarySticker.this,adaer,listArray,position,dialog,
                        urlStickGroup, listArray.get(position).souce,listArray.get(position).name);
                task.execute();
            }

        });


        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);
        FrameLayout.LayoutParams params1_ = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params1_.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(params1_);
        layoutRoot.addView(adView);
        // Show ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                "73AAE4697F5043DCD91A80B14940E7B1").build();// Test
        // The ad listener is attached after loadAd, so it only matters that it is set before the
        // load result arrives on the main thread.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads","onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                // The list height becomes the screen height minus the title height minus the
                // standard banner height converted to pixels. The top margin equals the title
                // height, so the list starts under the title and ends above the ad.
                FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        heightScreen - witdhScreen * 219 / 1440 - convertDipToPixels(AdSize.BANNER.getHeight()));
                params_.gravity = Gravity.TOP;
                params_.topMargin = witdhScreen * 219 / 1440;
                list.setLayoutParams(params_);
            }
        });

    }
    public int convertDipToPixels(float dips) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 50 dips at
        // density 2.625 gives 131.25 + 0.5, which truncates to 131.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }
    @Override
    protected void onPause() {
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
    }
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
