/*
 * List adapter for face thumbnails. Position 0 always shows the add-face icon from the assets.
 * Every other position loads the file named by that entry's source_link under
 * AppUtil.getFaceSource() and lays a mark image over it. Each cell's root is forced to sizex by
 * sizey, and the images are sized from sizex alone.
 */
package com.galberio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galberio.AppUtil;
import com.galberio.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterFace extends BaseAdapter {
	private Context activity;
	/**
	 * The inflater is static, so each new adapter replaces the one used by all instances.
	 */
	private static LayoutInflater inflater = null;
	int sizex, sizey;
	ArrayList<InforFace> listArray;
	ImageView imageDownload = null;

	public AdapterFace(Context context, ArrayList<InforFace> listArray,
			int sizex, int sizey) {
		activity = context;
		this.sizex = sizex;
		this.sizey = sizey;
		this.listArray = listArray;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the InforFace at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		// A new cell is inflated on every call and the recycled view is ignored, so the image
		// views added below never pile up on a reused cell.
		View item = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRoot = (FrameLayout) item
				.findViewById(R.id.layoutRoot);
		layoutRoot.getLayoutParams().width = sizex;
		layoutRoot.getLayoutParams().height = sizey;
		ImageView imageView = new ImageView(this.activity);
		FrameLayout.LayoutParams paramsFace = new FrameLayout.LayoutParams(
				(int)(sizex * 0.9),(int)(sizex * 0.9));
		paramsFace.gravity = Gravity.CENTER;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(paramsFace);
		layoutRoot.addView(imageView);
		// The entry at index 0 is never read; its cell shrinks the image to 70% of sizex (140 px
		// for a sizex of 200) and shows the add icon instead.
		if (position == 0) {
			FrameLayout.LayoutParams paramsAdd = new FrameLayout.LayoutParams(
					(int)(sizex * 0.7),(int)(sizex * 0.7));
			paramsAdd.gravity = Gravity.CENTER;
			imageView.setLayoutParams(paramsAdd);
			Glide.with(activity)
					.load(Uri.parse("file:///android_asset/mask/icon_add_face.png"))
					.into(imageView);

		} else {

			// The mark is added after the face image, so it is drawn on top at the same 90% size.
			ImageView imageMark = new ImageView(this.activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					(int)(sizex * 0.9),(int)(sizex * 0.9));
			params.gravity = Gravity.CENTER;
			imageMark.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageMark.setLayoutParams(params);
			layoutRoot.addView(imageMark);

			Glide.with(activity)
					.load(Uri.fromFile(new File(AppUtil.getFaceSource() + "/"
							+ listArray.get(position).source_link)))
					.into(imageView);

			Glide.with(activity)
					.load(Uri.parse("file:///android_asset/mask/show_mark.png"))
					.into(imageMark);
		}
		return item;
	}

}
