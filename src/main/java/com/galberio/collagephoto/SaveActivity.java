/*
 * Shows a saved photo fitted into the space above a full-width Share button, on a white screen.
 * onCreate takes the path from the intent and sizes the image and the button from the screen's
 * shorter and longer sides. It then loads the file with Glide and wires the button, which turns
 * the same path into a content URI and opens the system chooser.
 */
package com.galberio.collagephoto;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.galberio.R;

import java.io.File;

/**
 * Shows the saved photo in "linksave" and shares it through the app's FileProvider. Back returns
 * to the list.
 */
public class SaveActivity extends AppCompatActivity {
    int witdhScreen, heightScreen;
    FrameLayout layoutRoot;
    ImageView imagePhoto;
    Button btnShare;
    String linkSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);
        Display display = getWindowManager().getDefaultDisplay();
        // The shorter side counts as the width and the longer as the height in either orientation,
        // so the layout is the same when the screen is turned.
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        layoutRoot = (FrameLayout) findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        linkSave = getIntent().getStringExtra("linksave");

        imagePhoto = new ImageView(this);
        // The image height leaves room for the button and the margins. On 1080x1920 it is 1920 -
        // 135 - 192 = 1593 px, placed 96 px below the top, so it ends 1689 px down. That leaves
        // 231 px, or 96 px above the 135 px button.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen,
                heightScreen - witdhScreen / 8 - heightScreen / 10);
        params.gravity = Gravity.TOP;
        params.topMargin = heightScreen / 20;
        imagePhoto.setLayoutParams(params);
        // FIT_CENTER keeps the photo's aspect ratio inside that box, so a tall or wide photo gets
        // empty bands rather than being cropped.
        imagePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layoutRoot.addView(imagePhoto);
        Glide.with(this).load(new File(linkSave)).into(imagePhoto);

        btnShare = new Button(this);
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
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(SaveActivity.this,
                        getString(R.string.file_provider_authority), new File(linkSave));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // A wildcard image type lets any app that takes images offer itself; the read
                // grant below lets the chosen one open the URI.
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        layoutRoot.addView(btnShare);
    }
}
