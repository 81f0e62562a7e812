/*
 * Shows files from a list as square thumbnail tiles for MyVideoActivity, each half of the static
 * MyVideoActivity.width on a side. When a file's name contains "jpg", the image is loaded
 * center-cropped into the tile and a play icon is placed at its bottom-left. Other files get an
 * empty framed tile. Any exception while building a tile is swallowed, and the inflated row is
 * returned as far as it was built. getItem returns the File itself, while getItemId gives 0 for
 * every row.
 */
package com.galberio.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galberio.MyVideoActivity;
import com.galberio.R;
import com.galberio.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter {

    private LayoutInflater mInflater;
    ViewHolder holder = null;
    boolean change;
    private final ArrayList<File> imageLink;
    private MyVideoActivity mContext;

    public AdapterVideo(MyVideoActivity c, ArrayList<File> list, boolean cha) {
        mContext = c;
        change = cha;
        imageLink = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imageLink.size();
    }

    @Override
    public Object getItem(int position) {
        return imageLink.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item shares id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View vi = mInflater.inflate(R.layout.item_list_frame, null);
        // Everything after inflation is inside the try, so a failure anywhere leaves a partly
        // built tile instead of stopping the list.
        try {
            FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);
            // For example, width 1080 gives a 540 px tile and a (int)(540*0.86)=464 px thumbnail.
            final int size = MyVideoActivity.width / 2;
            layoutRoot.getLayoutParams().width = (MyVideoActivity.width / 2);
            layoutRoot.getLayoutParams().height = (MyVideoActivity.width / 2);
            FrameLayout layerColor = Util.createLayer(mContext, 0, 0, size, size);
            layoutRoot.addView(layerColor);
            layerColor.setPadding(1, 1, 1, 1);
            layoutRoot.setBackgroundResource(R.drawable.item_background_photo);

            final ImageView imageFrame = new ImageView(mContext);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (size * (0.86)), (int) (size * 0.86));
            param.gravity = Gravity.CENTER;
            imageFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageFrame.setLayoutParams(param);
            layerColor.addView(imageFrame);
            // This is a substring test on the whole file name, so "jpg" anywhere in the name
            // matches, not just the extension.
            if (imageLink.get(position).getName().contains("jpg")) {
                final RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath()))).apply(options).into(imageFrame);
                ImageView iconPlay = new ImageView(mContext);
                // The icon is 30% of the tile, but its margins scale from the full width. For
                // width 1080 the icon is 162 px, with a left margin of (int)48.6=48 and a bottom
                // margin of (int)15.12=15.
                FrameLayout.LayoutParams paramIcon = new FrameLayout.LayoutParams((int) (size * (0.3)), (int) (size * 0.3));
                paramIcon.gravity = Gravity.BOTTOM;
                paramIcon.leftMargin = (int) (0.045 * MyVideoActivity.width);
                paramIcon.bottomMargin = (int) (0.014 * MyVideoActivity.width);
                iconPlay.setBackgroundResource(R.drawable.icon_play);
                iconPlay.setLayoutParams(paramIcon);
                layerColor.addView(iconPlay);
            }
            // A second request loads the same file as a Bitmap into a hand-written Target, which
            // copies the result into imageFrame when it is ready.
            if (imageLink.get(position).getName().contains("jpg")) {
                final RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(mContext).asBitmap().load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                        .apply(options)
                        .into(new Target<Bitmap>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // This is the only callback with behaviour. The other lifecycle
                                // and load callbacks do nothing.
                                imageFrame.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void setRequest(@Nullable Request request) {

                            }

                            // setRequest keeps nothing and getRequest returns null, so no request
                            // is stored on this target.
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }
                        });

            }


        } catch (Exception ex) {
        }
        return vi;
    }

    protected class ViewHolder {
        public ImageView imageframe;
    }
}
