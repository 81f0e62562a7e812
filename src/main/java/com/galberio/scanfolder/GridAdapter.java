/*
 * Binds a list of GridViewItem entries to a grid of square thumbnails, each a quarter of widht on
 * a side. A row is inflated from grid_item only when no recycled view is passed in. The picture
 * for each position is handed to the shared ImageLoader by the item's path.
 */
package com.galberio.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galberio.R;
import com.galberio.ladyload.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	List<GridViewItem> items;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	int widht;

	public GridAdapter(Context context, ImageLoader imageLoader,
			List<GridViewItem> items, int widht) {
		this.items = items;
		this.widht = widht;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		imageView.setAlpha(0.8f);
		// Integer division: with widht 1080 both sides become 270, and DisplayImage is given 135
		// as its third argument.
		imageView.getLayoutParams().width = widht / 4;
		imageView.getLayoutParams().height = widht / 4;

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageLoader.DisplayImage(items.get(i).getPath(), imageView,
				widht / 8);

		return convertView;
	}

}
