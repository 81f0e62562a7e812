/*
 * Shows a grid of border thumbnails and starts a border download when a thumbnail is tapped.
 * getView builds each cell as a fixed-size frame that holds an image view and a spinner, loads the
 * icon through Glide into a hand-written target, and attaches a click handler. The click opens a
 * progress dialog, starts DownloadFileBorder2, and writes the item's sizing values and a snapshot
 * of the thumbnail into the border theme folder. If the dialog is dismissed before the download
 * reports finished, cancelDow is called and files are deleted; otherwise the adapter refreshes.
 */
package com.galberio.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galberio.AppUtil;
import com.galberio.DialogMessageDown;
import com.galberio.R;
import com.galberio.SplashActivity;
import com.galberio.lib.Util;
import com.galberio.libbarcirle.CircularProgressBar;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoder extends BaseAdapter {
    private Context activity;
    private ArrayList<InforBorder> listData;
    private LayoutInflater inflater = null;
    /**
     * Cell width and height in pixels; the icon and spinner sizes are fractions of sizex.
     */
    int sizex, sizey;

    public LazyAdapterBoder(Context context, ArrayList<InforBorder> list, int sizex, int sizey) {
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
        // This returns the position itself, not the InforBorder at that position, so callers that
        // need the entry must read listData directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View convertView, final ViewGroup parent) {
        // convertView is not reused, so each call inflates a new cell and starts a new Glide load.
        View vi = inflater.inflate(R.layout.item_frame1, null);
        FrameLayout lin = (FrameLayout) vi.findViewById(R.id.layout_item);
        lin.setBackgroundColor(Color.WHITE);
        lin.getLayoutParams().width = sizex;
        lin.getLayoutParams().height = sizey;
        lin.setBackgroundResource(R.drawable.item_background_photo);
        final ImageView iv = new ImageView(activity);
        // The icon is a square at 85% of the cell width; for example, sizex 200 gives 170 by 170
        // pixels.
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams((int) (sizex * 0.85), (int) (sizex * 0.85));
        paramsImage.gravity = Gravity.CENTER;
        iv.setLayoutParams(paramsImage);
        lin.addView(iv);
        String url_icon = AppUtil.getURL_SEVER_ICON_THEME(listData.get(index).icon_link);

        //-----------------------loading-----------------------------
        final SpinKitView load = new SpinKitView(activity);
        // The spinner is a square at 27% of the cell width, about 54 pixels when sizex is 200.
        FrameLayout.LayoutParams paramsLoad = new FrameLayout.LayoutParams((int) (sizex * 0.27), (int) (sizex * 0.27));
        paramsLoad.gravity = Gravity.CENTER;
        load.setLayoutParams(paramsLoad);

        Wave drawable = new Wave();
        load.setIndeterminateDrawable(drawable);
        lin.addView(load);

        // Only onResourceReady acts: it shows the bitmap and hides the spinner, so after a failed
        // load the spinner stays visible; setRequest stores nothing and getRequest returns null.
        Glide.with(activity).asBitmap().load(url_icon).into(new Target<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv.setImageBitmap(resource);
                load.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                // This asks Glide for the image at its original size instead of the view's size.
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }

            @Override
            public void setRequest(@Nullable Request request) {

            }

            @Nullable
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

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CircularProgressBar progressBar = new CircularProgressBar(activity);
                // The dialog is 90% of the screen width wide, and its height is that width times
                // 3/4.5; a 1000-pixel screen gives 900 by 600.
                final Dialog dialog = DialogMessageDown.createDialogDownload(activity, progressBar, (int) (SplashActivity.witdhScreen * 0.9), (int) ((SplashActivity.witdhScreen * 0.9) * 3 / 4.5));
                dialog.show();
                progressBar.setProgress(0.0f);
                final String linkTheme = AppUtil.getURL_SEVER_DATA_THEME(listData.get(index).source_link);
                final DownloadFileBorder2 downloader = new DownloadFileBorder2(activity, listData, index, iv, dialog, progressBar, linkTheme, listData.get(index).source_link);
                downloader.execute();
                // An icon named "a.png" gives the name "a_tst".
                String nameFolder = listData.get(index).icon_link.replace(".png", "_tst");

                // Float values 1.0, 1.5, 0.1 and 0.2 give the string "1.0:1.5:0.1:0.2".
                String sizeText = listData.get(index).SIZE_W + ":" + listData.get(index).SIZE_H + ":" + listData.get(index).PAD_X + ":" + listData.get(index).PAD_Y;
                // Any earlier file at this path is removed before the new sizing text is written.
                Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(nameFolder)));
                Util.writeToFile(activity, AppUtil.get_Path_Border_Theme(nameFolder), sizeText);
                // The thumbnail is captured from the view as it is now and saved under the icon
                // name while the download runs on its own thread.
                Bitmap bmp = Util.getBitmapFromView(iv);
                Util.savePhotoBitmapFullPaht(bmp, AppUtil.get_Path_Border_Theme(), listData.get(index).icon_link);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal before isFinish returns true counts as a cancel: the flag is
                        // set and the saved icon under the border theme folder is removed.
                        if (!downloader.isFinish()) {
                            downloader.cancelDow();
                            Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                            Util.deleteDir(new File(linkTheme));
                            Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listData.get(index).icon_link)));
                        } else {
                            // The download has finished, so the grid is redrawn.
                            LazyAdapterBoder.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return vi;
    }
}
