/*
 * Shows a centred splash icon on a white screen and starts the Mobile Ads SDK with the app id from
 * resources. After 3000 ms it opens ListDesignFaceActivity and closes itself.
 */
package com.galberio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {
	public static int witdhScreen, heightScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		FrameLayout layout = (FrameLayout) findViewById(R.id.layout_root);
		layout.setBackgroundColor(Color.WHITE);

		ImageView imv = new ImageView(this);
		// The icon is 30% of the screen height wide and keeps a 661:296 width-to-height ratio; for
		// example, height 1920 gives 576 by 257 pixels. This uses the height from before the swap
		// below.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (heightScreen * 0.3),
				(int) (heightScreen * 0.3 * 296 / 661));

		params.gravity = android.view.Gravity.CENTER_HORIZONTAL
				| android.view.Gravity.CENTER_VERTICAL;
		imv.setLayoutParams(params);

		layout.addView(imv);

		Glide.with(this).load(Uri.parse("file:///android_asset/"+"menu_new/icon_splash.png")).into(imv);
		// The swap leaves the shorter side in witdhScreen.
		if (witdhScreen > heightScreen) {
			int temp = witdhScreen;
			witdhScreen = heightScreen;
			heightScreen = temp;
		}

		MobileAds.initialize(this, getResources().getString(
				R.string.app_id_admob));
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(SplashActivity.this, ListDesignFaceActivity.class);
				startActivity(i);
				// finish removes the splash, so going back from the next screen does not return
				// here.
				finish();
			}
		}, 3000);

	}

}
