/*
 * Builds each grid cell in code from the shared item list: a FrameLayout sized sizex by sizey,
 * holding an ImageView that Glide fills with the item's server icon and a wave spinner shown until
 * that icon arrives. A tap on the icon opens a horizontal progress dialog and starts a
 * DownloadFileBorder3 task, which is given the list, the index, the dialog, the item's data URL,
 * its source link and the cell. The dialog's dismiss listener asks that same task whether it
 * finished. If it did not, the listener cancels it and deletes two paths built from the link and
 * AppConst.CURRENT_STYLE.
 */
package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.R;
import com.galberio.lib.Util;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for animated-theme icons (ThemeAniActivity). Tapping an icon downloads and unzips
 * that theme into the style folder behind a progress dialog.
 */
public class LazyAniAdapterBoder extends BaseAdapter {
    private Context activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static, so every adapter instance shares one inflater; each constructor replaces it with one
     * taken from its own context.
     */
    private static LayoutInflater inflater = null;
    int sizex, sizey;

    public LazyAniAdapterBoder(Context context, ArrayList<InforBorder> list, int sizex, int sizey) {
        activity = context;
        listData = list;
        this.sizex = sizex;
        this.sizey = sizey;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the list element.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View convertView, final ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so the views added
        // below are never stacked onto a recycled cell.
        View vi = inflater.inflate(R.layout.item_frame1, null);
        final FrameLayout lin = (FrameLayout) vi.findViewById(R.id.layout_item);
        lin.getLayoutParams().width = sizex;
        lin.getLayoutParams().height = sizey;
        lin.setBackgroundResource(R.drawable.item_background_photo);
        final ImageView iv = new ImageView(activity);
        // The icon is a centred square 85% of sizex wide, so 170 by 170 for sizex 200; sizey only
        // sizes the outer cell.
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams((int) (sizex * 0.85), (int) (sizex * 0.85));
        paramsImage.gravity = Gravity.CENTER;
        iv.setLayoutParams(paramsImage);
        lin.addView(iv);
        final String link = listData.get(index).source_link;
        // source_link names the theme on the server; the icon URL is built from it and icon_link,
        // and the same link later builds the data URL and the delete paths.
        String url_icon = AppUtil.getURL_SEVER_ICON_THEME_ANIMATION(link, listData.get(index).icon_link);

        //-----------------------loading-----------------------------
        final SpinKitView load = new SpinKitView(activity);
        // The spinner is a centred square 27% of sizex, so 54 by 54 for sizex 200, drawn over the
        // icon.
        FrameLayout.LayoutParams paramsLoad = new FrameLayout.LayoutParams((int) (sizex * 0.27), (int) (sizex * 0.27));
        paramsLoad.gravity = Gravity.CENTER;
        load.setLayoutParams(paramsLoad);

        Wave drawable = new Wave();
        load.setIndeterminateDrawable(drawable);
        lin.addView(load);

        // asBitmap into a CustomTarget means the bitmap is set by hand; only onResourceReady hides
        // the spinner, so if the load never succeeds the spinner stays visible.
        Glide.with(activity).asBitmap().load(url_icon).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv.setImageBitmap(resource);
                load.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setMessage("Downloading file. Please wait...");
                mProgressDialog.setIndeterminate(false);
                // Max 100 with the horizontal style lets the task report a percentage;
                // setCancelable(true) lets Back dismiss the dialog, which fires the listener
                // below.
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                final DownloadFileBorder3 downloader = new DownloadFileBorder3(activity, listData, index, mProgressDialog,
                        AppUtil.getURL_SEVER_DATA_THEME_ANIMATION(link), link, lin);
                // The task starts before the dismiss listener is attached; the listener captures
                // this same downloader so it can ask it and cancel it.
                downloader.execute();

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closed before the download ended: cancel it and remove what it left.
                        if (!downloader.isFinish()) {
                            downloader.cancelDow();
                            Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                            // With link "t5" and CURRENT_STYLE 2 this removes getPath_Ani_Theme(2)
                            // + "/t5.ip" and then getPath_Ani_Theme("t5", "style2"); CURRENT_STYLE
                            // is read when the dialog closes, not when the tap happened.
                            Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + link + ".ip"));
                            Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(link, "style" + AppConst.CURRENT_STYLE)));
                        }
                    }
                });
            }
        });
        return vi;
    }
}
