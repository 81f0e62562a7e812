/*
 * Feeds a reorderable grid from the dynamicgrid library, whose base adapter holds the item list
 * and column count. Each item becomes a path through toString and is shown as an uncached Glide
 * thumbnail with an edit icon and its 1-based position. The ViewHolder, kept as the view's tag,
 * finds the child views once, and build reapplies sizes and content on every bind.
 */
package com.galberio.selectphoto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galberio.R;
import com.galberio.SplashActivity;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

/**
 * The adapter for the GridView.
 */
public class GridViewAdapter extends BaseDynamicGridAdapter {
 
  Context context;
  public GridViewAdapter(Context context, List<?> items, int columnCount) {
    super(context, items, columnCount);
    // This context is kept for Glide, which the inner ViewHolder reaches through it; inflation
    // uses the base class getContext instead.
    this.context = context;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_change, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.build(getItem(position).toString(), position);
    return convertView;
  }
  private class ViewHolder {
    private ImageView imageEdit;
    private FrameLayout layout;
    private ImageView image;
    private TextView textNumber;
    private ViewHolder(View view) {
      imageEdit = (ImageView) view.findViewById(R.id.text_name);
      layout = (FrameLayout) view.findViewById(R.id.layout_item);
      image = (ImageView) view.findViewById(R.id.icon);
      textNumber = (TextView) view.findViewById(R.id.text_num);
    }
    @SuppressLint("SetTextI18n")
    void build(String path, int position) {
      // With witdhScreen 1080 the cell is 360 square and the edit icon 90 square.
      layout.getLayoutParams().width = SplashActivity.witdhScreen/3;
      layout.getLayoutParams().height = SplashActivity.witdhScreen/3;
      imageEdit.getLayoutParams().width = SplashActivity.witdhScreen/12;
      imageEdit.getLayoutParams().height = SplashActivity.witdhScreen/12;
      imageEdit.setBackgroundResource(R.drawable.icon_edit_change);
      // Positions start at 0, so the first tile reads 1, and the label follows the adapter's
      // current order.
      textNumber.setText((position + 1) + "");
      // Both the disk and memory caches are bypassed, so a file changed on disk under the same
      // path is read afresh on each bind.
      RequestOptions requestOptions = new RequestOptions()
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true);
      requestOptions.placeholder(R.drawable.image_placeholder);
      requestOptions.centerCrop();
      Glide.with(context)
              .load(path)
              .apply(requestOptions)
              .into(image);
    }
  }
}
