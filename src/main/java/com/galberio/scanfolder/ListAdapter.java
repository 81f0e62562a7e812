/*
 * Binds the same GridViewItem list as rows from list_item, treating directories and other entries
 * differently. A directory row shows its cover from getPathImage, sized to a quarter of widht,
 * under a caption of name plus numberSub. Any other row shows the picture at getPath and hides the
 * caption. All images go through the shared ImageLoader.
 */
package com.galberio.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberio.R;
import com.galberio.ladyload.ImageLoader;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	List<GridViewItem> items; 
	LayoutInflater inflater;
	ImageLoader imageLoader;
	int widht; 

	public ListAdapter(Context context, ImageLoader imageLoader,
			List<GridViewItem> items,  int widht) {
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
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageTitle);
		TextView textView = (TextView) convertView.findViewById(R.id.nameTitle);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (items.get(i).isDirectory()) {
			textView.setVisibility(View.VISIBLE);
			GridViewItem item = items.get(i);
			imageLoader.DisplayImage(items.get(i).getPathImage(), imageView,
					widht / 6);
			imageView.getLayoutParams().width = widht / 4;
			imageView.getLayoutParams().height = widht / 4;
			// For example, a directory named Camera with numberSub 12 reads Camera (12). With
			// widht 1080 its image is 270 square and DisplayImage receives 180.
			textView.setText(items.get(i).getName() + " (" + item.getNumberSub()
					+ ")");
		} else {
			imageLoader.DisplayImage(items.get(i).getPath(), imageView,
					250);
			// INVISIBLE rather than GONE, so the hidden caption still takes its space in the row
			// layout.
			textView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
