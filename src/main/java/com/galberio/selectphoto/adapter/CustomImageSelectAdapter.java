/*
 * Supplies image tiles for a photo picker grid: one Glide-loaded, center-cropped picture per
 * Image, showing image_placeholder until the load completes. Each tile's frame is a square a third
 * of SplashActivity.witdhScreen, reapplied on every bind so recycled views get the size too. The
 * holder stored as the view's tag lets findViewById run once per inflated view. releaseResources
 * drops the list and context references.
 */
package com.galberio.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galberio.R;
import com.galberio.SplashActivity;
import com.galberio.selectphoto.model.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    ArrayList<Image> images;
    Context context;

    @Override
    public Image getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.image_view_image_select);
            viewHolder.layoutItem = view.findViewById(R.id.layoutItem);
            view.setTag(viewHolder);
        }
        // With witdhScreen 1080 the frame is 360 by 360; integer division drops any remainder, so
        // 1081 also gives 360.
        viewHolder.layoutItem.getLayoutParams().width = SplashActivity.witdhScreen/3;
        viewHolder.layoutItem.getLayoutParams().height = SplashActivity.witdhScreen/3;

        // A failure while starting the Glide load is ignored, and the view is still returned to
        // the grid.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);
            requestOptions.centerCrop();
            Glide.with(this.context)
                    .load(images.get(i).path)
                    .apply(requestOptions)
                    .into(viewHolder.imageView);
        } catch (Exception ignored) {
        }
        return view;
    }
    int sizeItem;
    /**
     * The inflater is built from the given context once, here, and that same context is kept for
     * Glide.with in getView.
     */
    public CustomImageSelectAdapter(Context context, ArrayList<Image> images, int size) {
        this.sizeItem = size;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setLayoutParams(int size){
        sizeItem = size;
    }

    public void releaseResources() {
        images = null;
        context = null;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;
    }

}
