package com.galberio.ladyload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (http URL or local file path) into an ImageView, decoded at about requiredSize
 * pixels.
 */
public class ImageLoader {

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String path, ImageView imageView, int requiredSize) {
        Glide.with(context).load(path).override(requiredSize).into(imageView);
    }
}
