/*
 * Lists music track names in a ListView. Each row is built in code with a tone icon on the left,
 * the name, and a download icon on the right, all sized from SplashActivity's static screen
 * dimensions. When the AppUtil.get_Path_Music path for a name is an existing file, the download
 * icon shrinks to zero size. Otherwise, touching the name starts a DownloadFileMusic task behind a
 * progress dialog. The touch handler finds the row's position by walking up from the text view to
 * the row and then to the ListView, so that nesting must hold.
 */
package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galberio.AppUtil;
import com.galberio.R;
import com.galberio.SplashActivity;
import com.galberio.lib.Util;

import java.util.ArrayList;

public class CustomGridMusicOnline extends BaseAdapter {

    private LayoutInflater mInflater;
    AssetManager manager;
    boolean change;
    private final ArrayList<String> imageLink;
    private Context mContext;

    public CustomGridMusicOnline(Context c, ArrayList<String> urls, boolean cha) {
        mContext = c;
        change = cha;
        imageLink = urls;
        manager = mContext.getAssets();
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
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.music_online_item_list, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();

            FrameLayout layoutRoot=(FrameLayout)view.findViewById(R.id.layoutRoot);
            // The icons are 5% of screen height square and inset 3% of screen width. With
            // heightScreen 2000 and width 1080, they are 100 px icons inset 32 px, and the text
            // starts at 162 px.
            viewHolder.imageframe = Util.createImageViewLeftCenter(mContext,(int)(SplashActivity.witdhScreen*0.03),0,(int)(SplashActivity.heightScreen*0.05),(int)(SplashActivity.heightScreen*0.05));
            viewHolder.imagedownload = Util.createImageViewRightCenter(mContext,(int)(SplashActivity.witdhScreen*0.03),0,(int)(SplashActivity.heightScreen*0.05),(int)(SplashActivity.heightScreen*0.05));
            viewHolder.textGrid = Util.createTextViewCENTERLEFT(mContext,(int)(SplashActivity.witdhScreen*0.15),0,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.textGrid.setTextAppearance(mContext,android.R.style.TextAppearance_Small);
            viewHolder.textGrid.setTextColor(Color.parseColor("#282828"));
            // Adds a 1 px dark line across the full screen width as a row separator.
            FrameLayout layerBottom=Util.createLayerBottom(mContext,0,0,SplashActivity.witdhScreen,1);
            layerBottom.setBackgroundColor(Color.parseColor("#454545"));
            layoutRoot.addView(layerBottom);

            viewHolder.textGrid.setText(imageLink.get(position));
            view.setTag(viewHolder);
            layoutRoot.addView(viewHolder.imagedownload);
            layoutRoot.addView(viewHolder.imageframe);
            layoutRoot.addView(viewHolder.textGrid);
            convertView=view;
            // The row is 10% of screen height, e.g. 200 px when heightScreen is 2000.
            layoutRoot.getLayoutParams().height=(int)(SplashActivity.heightScreen*0.1);
            Glide.with(mContext).load(Uri.parse("file:///android_asset/icon_menu/icon_tone.png")).into(viewHolder.imageframe);
            Glide.with(mContext).load(Uri.parse("file:///android_asset/icon_menu/icon_download_online_bl.png")).into(viewHolder.imagedownload);

            // Only rows whose file is missing get the touch listener, so touching an already
            // downloaded name does nothing.
            if(Util.checkExitFile(AppUtil.get_Path_Music(imageLink.get(position))))
            {
                viewHolder.imagedownload.getLayoutParams().width=0;
                viewHolder.imagedownload.getLayoutParams().height=0;

            }
            else
            {
                viewHolder.textGrid.setOnTouchListener(touchDownload);
            }
        }

        return convertView;
    }

    public void changeColor(ImageView image, Bitmap bm) {
        Drawable mDrawable = image.getDrawable();
        Drawable mutableDrawable = mDrawable.getCurrent();
        mutableDrawable.setColorFilter(Color.parseColor("#d3d3d3"),
                PorterDuff.Mode.SRC_ATOP);
        image.setBackgroundDrawable(mutableDrawable);
    }

    protected class ViewHolder {
        public ImageView imageframe;
        public TextView textGrid;
        public ImageView imagedownload;
    }

    /**
     * One listener is shared by every row. It works out which row it is serving from the touched
     * view, not from a captured position.
     */
    private View.OnTouchListener touchDownload = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Highlights the text on press. Moves and cancel events fall to the default
                    // branch and change nothing.
                    v.setBackgroundColor(Color.parseColor("#e6f131"));
                }
                break;
                // On release, the text view's background becomes the download-online drawable and
                // the download for this row begins.
                case MotionEvent.ACTION_UP: {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    v.setBackgroundResource(R.drawable.icon_download_online);
                    View parentRow = (View) v.getParent();
                    ListView listView = (ListView) parentRow.getParent();
                    // This relies on the text view's parent being the row root added directly to
                    // the ListView.
                    final int position = listView.getPositionForView(parentRow);
                    ProgressDialog dialog = new ProgressDialog(mContext);
                    dialog.setMessage("Downloading file. Please wait...");
                    dialog.setIndeterminate(false);
                    dialog.setMax(100);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(true);
                    // Spaces in the server URL become %20 before the URL is handed to the task.
                    String link= AppUtil.getURL_SEVER_MUSIC_DATA(imageLink.get(position)).replace(" ","%20");

                    final DownloadFileMusic downloadTask = new DownloadFileMusic(mContext,CustomGridMusicOnline.this,dialog,
                            link, imageLink.get(position));
                    downloadTask.execute();
                    // Dismissing the cancelable dialog while downloadTask.isFinish() is false
                    // cancels the task and shows a toast. Dismissal after it finishes is silent.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (!downloadTask.isFinish()) {
                                downloadTask.cancelDow();
                                Toast.makeText(mContext, "Download is canceled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                default:
                    break;
            }
            // Returning true consumes every event, so the text view receives no separate click
            // handling.
            return true;
        }
    };
}
