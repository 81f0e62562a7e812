/*
 * Shows a fixed array of strings as rows of the magazine_item_list layout, with each string as the
 * row's text. Rows are recycled. A new row is inflated, and a ViewHolder stored as its tag, only
 * when no view is passed in. Otherwise the holder from the passed view's tag is updated. getView
 * never sets an image on the holder's image view.
 */
package com.galberio.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberio.R;

public class CustomGridMagazine extends BaseAdapter {

    private LayoutInflater mInflater;
    AssetManager manager;
    boolean change;
    private final String[] imageLink;
    private Context mContext;

    public CustomGridMagazine(Context c, String[] urls, boolean cha) {
        mContext = c;
        change = cha;
        imageLink = urls;
        manager = mContext.getAssets();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imageLink.length;
    }

    @Override
    public Object getItem(int position) {
        return imageLink[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        View convertView = v;
        // Reuse assumes any recycled view came from this adapter, so its tag is this ViewHolder
        // type.
        if (v == null) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.magazine_item_list, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageframe = (ImageView) view
                    .findViewById(R.id.grid_image);
            viewHolder.textGrid = (TextView) view.findViewById(R.id.grid_text);
            viewHolder.textGrid.setText(imageLink[position]);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.textGrid.setText(imageLink[position]);
        }

        return convertView;
    }

    /**
     * Tints the image's current drawable light grey with SRC_ATOP, which recolours only its opaque
     * pixels. It then sets that same drawable as the view's background. The view must already have
     * a drawable.
     */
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
    }
}
