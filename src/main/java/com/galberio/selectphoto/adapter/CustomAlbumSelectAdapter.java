/*
 * Supplies album tiles for a grid: each tile shows an Album's cover, loaded and center-cropped by
 * Glide, with the album name beside it. The tile size comes from sizeItem, set by the constructor
 * or by setLayoutParams. The view holder is stored as the view's tag, so child lookups run once
 * per inflated view. releaseResources drops the album list and context references.
 */
package com.galberio.selectphoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galberio.R;
import com.galberio.selectphoto.model.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    protected ArrayList<Album> arrayList;
    Context context;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList, int size) {
        this.sizeItem = size;
        this.arrayList = arrayList;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Album getItem(int i) {
        return this.arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        try {
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
                viewHolder.textView = (TextView) view.findViewById(R.id.text_view_album_name);
                view.setTag(viewHolder);

                // This runs only when a row is first inflated: the name is placed sizeItem pixels
                // from the left, beside the image. A recycled row keeps this margin even after
                // setLayoutParams changes sizeItem.
                FrameLayout.LayoutParams lpName = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lpName.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                lpName.leftMargin = sizeItem;
                viewHolder.textView.setLayoutParams(lpName);
            }

            // This is applied on every bind, so a changed sizeItem reaches recycled rows. With
            // sizeItem 200 the image becomes 196 square after truncation to int.
            viewHolder.imageView.getLayoutParams().width = (int)(sizeItem * 0.98);
            viewHolder.imageView.getLayoutParams().height = (int)(sizeItem * 0.98);

            // Positions past the end of the list skip binding, so such rows keep whatever text and
            // image they showed before.
            if (i < arrayList.size()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                viewHolder.textView.setText(arrayList.get(i).name);
                Glide.with(this.context)
                        .load(arrayList.get(i).cover)
                        .apply(requestOptions)
                        .into(viewHolder.imageView);
            }
        } catch (Exception ignored) {
        }
        // Any exception while binding is swallowed, and the view is returned as far as it was
        // filled in.
        return view;
    }
    int sizeItem;
    public void setLayoutParams(int size){
        sizeItem = size;
    }
    public void releaseResources() {
        arrayList = null;
        context = null;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
