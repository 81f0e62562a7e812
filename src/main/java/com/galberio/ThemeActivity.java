/*
 * Shows a two-column grid of border items under a title image, with a banner ad at the bottom.
 * onCreate sizes the grid below the title, binds a LazyAdapterBoder to listItem, shows a loading
 * dialog and starts LoadInforBorder with the list and the grid. When the banner loads, the grid is
 * shortened by the banner's height so the two don't overlap. Back returns RESULT_OK to the caller.
 */
package com.galberio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;

import com.galberio.fragment.InforBorder;
import com.galberio.fragment.LazyAdapterBoder;
import com.galberio.lib.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ThemeActivity extends Activity {

	public static int witdhScreen, heightScreen;
	FrameLayout layoutRoot;
	GridView lv;
	 AdView adView;

	ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();

	public static LazyAdapterBoder adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_theme_1);

		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);

		lv = new GridView(this);
		// The title height is width*219/1440, so a 1440-wide screen gets 219 pixels and a
		// 1080-wide one gets 164. The grid takes the rest of the height below it.
		FrameLayout.LayoutParams params	=	new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightScreen-witdhScreen*219/1440);
		params.gravity	=	Gravity.TOP;
		params.topMargin	=	witdhScreen*219/1440;
		lv.setLayoutParams(params);
		lv.setNumColumns(2);
		layoutRoot.addView(lv);

		FrameLayout layoutTitle	=	Util.createLayerTop(ThemeActivity.this,0,0,witdhScreen,witdhScreen*219/1440);
		layoutTitle.setBackgroundResource(R.drawable.title_library);
		layoutRoot.addView(layoutTitle);

	
 
		// The grid starts hidden while items load.
		lv.setVisibility(View.INVISIBLE);
		
		// Each cell is sized at half the screen width in both directions, matching the two
		// columns.
		adapter = new LazyAdapterBoder(this, listItem, witdhScreen / 2,
				 witdhScreen / 2);
		lv.setAdapter(adapter);

		DialogLoading.getNewIntast(ThemeActivity.this, "Please Wait..", true)
				.show();
		// LoadInforBorder gets the same listItem the adapter reads, plus the grid itself.
		new LoadInforBorder(this, listItem, lv, true).execute();
		
		adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);

        LayoutParams LP_WRAP_WRAP = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LP_WRAP_WRAP.gravity	=	Gravity.BOTTOM;
		adView.setLayoutParams(LP_WRAP_WRAP);
        layoutRoot.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6")
             .build();

         // Start loading the ad.
        adView.loadAd(adRequest);
        
        adView.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				// Re-applies the grid size minus the smart banner's pixel height on this screen,
				// and keeps the same top margin.
				FrameLayout.LayoutParams params	=	new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,heightScreen-witdhScreen*219/1440-AdSize.SMART_BANNER.getHeightInPixels(ThemeActivity.this));
				params.gravity	=	Gravity.TOP;
				params.topMargin	=	witdhScreen*219/1440;
				lv.setLayoutParams(params);
					
				
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				Log.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});


	}

	@Override
	  protected void onPause() {
	      // The ad view is paused along with the activity and resumed after it.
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

	public int convertDipToPixels(float dip) {
		Resources r = getResources();
		
		// Rounds to the nearest pixel; for example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dip*r.getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK with an empty intent.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

}
