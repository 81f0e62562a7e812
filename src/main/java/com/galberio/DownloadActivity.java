/*
 * Builds its screen in code inside activity_met1's main_content frame: the theme icon near the
 * top, and a horizontal bar with a percent label at the centre. It then hands the bar and label to
 * the download task it starts. Both server addresses come from AppUtil using the same linkVideo
 * key, and the task is kept in a field so back can stop it.
 */
package com.galberio;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galberio.adapter.DownloadFileDataFace2;

/**
 * Downloads the theme "linkvideo" (icon "linkicon") with DownloadFileDataFace2, which shows its
 * progress here and finishes this screen with RESULT_OK or RESULT_CANCELED. Back cancels the
 * download and finishes with RESULT_CANCELED.
 */
public class DownloadActivity extends AppCompatActivity {
    int witdhScreen, heightScreen;
    FrameLayout layoutRoot;
    ProgressBar progressBar;
    TextView txtPercent;
    /**
     * Kept so onBackPressed can reach the running download.
     */
    DownloadFileDataFace2 task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Taking the min and max of the display sides gives portrait measures even when the
        // display reports landscape sizes, so the layout math below holds either way.
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        layoutRoot = (FrameLayout) findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        String linkVideo = getIntent().getStringExtra("linkvideo");
        String linkIcon = getIntent().getStringExtra("linkicon");

        ImageView imageIcon = new ImageView(this);
        // The icon is a square half the short side wide, placed a fifth of the long side down from
        // the top.
        FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(witdhScreen / 2, witdhScreen / 2);
        paramsIcon.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        paramsIcon.topMargin = heightScreen / 5;
        imageIcon.setLayoutParams(paramsIcon);
        layoutRoot.addView(imageIcon);
        // Without an icon name the image stays empty; the download still starts.
        if (linkIcon != null) {
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(linkVideo, linkIcon)).into(imageIcon);
        }

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen * 8 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        // A 0..100 range, so percent values can be set on the bar directly.
        progressBar.setMax(100);
        layoutRoot.addView(progressBar);

        txtPercent = new TextView(this);
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.CENTER;
        // With CENTER gravity the top margin shifts the label down from the middle, under the bar:
        // by 96 px on a 1920 px tall screen.
        paramsText.topMargin = heightScreen / 20;
        txtPercent.setLayoutParams(paramsText);
        txtPercent.setTextColor(Color.BLACK);
        txtPercent.setText("0%");
        layoutRoot.addView(txtPercent);

        task = new DownloadFileDataFace2(this, progressBar, txtPercent,
                AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(linkVideo), linkVideo);
        task.execute();
    }

    @Override
    public void onBackPressed() {
        // After cancel(true) the task's onPostExecute does not run, so the result is set here.
        task.cancelDow();
        setResult(RESULT_CANCELED);
        finish();
    }
}
