/*
 * Shows InforBorder entries, whose source_link holds a local file path, as fixed-size tiles.
 * Tapping a tile opens one of two SaveActivity screens, chosen by whether the path mentions mp4.
 * Each tile is a sizex-by-sizey root holding a sizex-square layer, with the thumbnail at 86% of
 * sizex and a centered video badge for .mp4 paths. A thumbnail is loaded only when
 * Util.checkExitFile returns true for the path. Otherwise the tile stays blank but can still be
 * clicked.
 */
package com.galberio.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galberio.R;
import com.galberio.collagephoto.SaveActivity;
import com.galberio.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterShowFrame extends BaseAdapter {
    ArrayList<InforBorder> listArray;
    int sizex, sizey;
    private LayoutInflater inflater = null;
    ImageView imageDownload;
    private Context activity;


    public AdapterShowFrame(Context context, ArrayList<InforBorder> lisArray, int sizex, int sizey) {
        imageDownload = null;
        activity = context;
        this.sizex = sizex;
        this.sizey = sizey;

        this.listArray = lisArray;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return listArray.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().width = sizex;
        layoutRoot.getLayoutParams().height = sizey;
        // The inner layer is square on sizex, so sizey changes only the outer root's height.
        FrameLayout layerColor = Util.createLayer(activity, 0, 0, sizex, sizex);
        layoutRoot.addView(layerColor);
        layerColor.setPadding(1, 1, 1, 1);
        layoutRoot.setBackgroundResource(R.drawable.item_background_photo);

        ImageView imageFrame = new ImageView(activity);
        // For example, sizex 300 gives a (int)(300*0.86)=258 px square thumbnail.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (sizex * (0.86)), (int) (sizex * 0.86));
        param.gravity = Gravity.CENTER;
        imageFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageFrame.setLayoutParams(param);
        layerColor.addView(imageFrame);

        // The listener reads listArray when the click happens, using the position captured when
        // this row was built.
        imageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Links containing "mp4" open com.galberio.SaveActivity with the link under
                // KEY_LINK_VIDEO. All others open the collage SaveActivity with the link under
                // "linksave".
                if (!listArray.get(position).source_link.contains("mp4")) {
                    Intent intent = new Intent(activity.getApplicationContext(), SaveActivity.class);
                    intent.putExtra("linksave", listArray.get(position).source_link);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, com.galberio.SaveActivity.class);
                    intent.putExtra("KEY_LINK_VIDEO", listArray.get(position).source_link);
                    activity.startActivity(intent);
                }
            }
        });
        // No load is started for a missing file, so no request targets that tile.
        if (Util.checkExitFile(listArray.get(position).source_link)) {
            Glide.with(activity).load(Uri.fromFile(new File(listArray.get(position).source_link))).into(imageFrame);
        }
        // The click test above looks for "mp4", while this badge test needs ".mp4". So a path
        // containing "mp4" without the dot opens the video screen but shows no badge.
        if (listArray.get(position).source_link.contains(".mp4")) {
            ImageView iconVideo = new ImageView(activity);
            // The badge is 25% of sizex, e.g. 75 px for sizex 300, and is loaded from the app's
            // assets folder.
            FrameLayout.LayoutParams paramIcon = new FrameLayout.LayoutParams((int) (sizex * (0.25)), (int) (sizex * 0.25));
            paramIcon.gravity = Gravity.CENTER;
            iconVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconVideo.setLayoutParams(paramIcon);
            layerColor.addView(iconVideo);
            Glide.with(activity).load(Uri.parse("file:///android_asset/" + "icon_menu/icon_video.png")).into(iconVideo);
        }
        return vi;
    }
}
