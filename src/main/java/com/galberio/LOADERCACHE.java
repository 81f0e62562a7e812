package com.galberio;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * One shared image loader for icons given by URL or by file path. Glide does the loading and keeps
 * the memory and disk caches; clearCache empties the memory cache.
 */
public class LOADERCACHE {

    private static LOADERCACHE instance;
    private final Context context;

    private LOADERCACHE(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LOADERCACHE getInstance(Context context) {
        if (instance == null) {
            instance = new LOADERCACHE(context);
        }
        return instance;
    }

    /**
     * Loads the image at most requiredSize pixels on its longer side into imageView.
     */
    public void DisplayImage(String url, ImageView imageView, int requiredSize) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(requiredSize).fitCenter())
                .into(imageView);
    }

    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
