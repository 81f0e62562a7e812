/*
 * Plays a saved video in a square view near the top of a dark screen, with a full-width Share
 * button at the bottom. onCreate takes the path from the intent, sizes both views from the
 * screen's shorter and longer sides, then starts playback and wires the button. The button turns
 * the same path into a content URI and opens the system chooser.
 */
package com.galberio;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Plays the saved video in "KEY_LINK_VIDEO" and shares it through the app's FileProvider. Back
 * returns to the list.
 */
public class SaveActivity extends AppCompatActivity {
    int witdhScreen, heightScreen;
    FrameLayout layoutRoot;
    VideoView videoView;
    Button btnShare;
    String linkVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);
        Display display = getWindowManager().getDefaultDisplay();
        // The shorter side counts as the width and the longer as the height in either orientation.
        // On a 1080x1920 display the video becomes 1080 px square, with its top 192 px down.
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        layoutRoot = (FrameLayout) findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#212121"));

        // The share click reads this field later, so the path must stay valid for as long as the
        // screen is open.
        linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");

        videoView = new VideoView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, witdhScreen);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = heightScreen / 10;
        videoView.setLayoutParams(params);
        layoutRoot.addView(videoView);
        // Looping is set on the MediaPlayer once it is prepared, so the clip restarts by itself
        // after each end.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(linkVideo);
        // start only records that playback is wanted until the path set just above is prepared, so
        // calling it right away is enough.
        videoView.start();

        btnShare = new Button(this);
        // The button is as wide as the shorter side and an eighth of it tall, 135 px on a 1080 px
        // side, pinned to the bottom.
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(witdhScreen, witdhScreen / 8);
        btnParams.gravity = Gravity.BOTTOM;
        btnShare.setLayoutParams(btnParams);
        btnShare.setBackgroundResource(R.drawable.btn_share);
        btnShare.setText("Share");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file must lie under a path that the provider named by
                // file_provider_authority declares, or getUriForFile throws
                // IllegalArgumentException. The read grant below lets the chosen app open the URI.
                Uri uri = FileProvider.getUriForFile(SaveActivity.this,
                        getString(R.string.file_provider_authority), new File(linkVideo));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        layoutRoot.addView(btnShare);
    }
}
