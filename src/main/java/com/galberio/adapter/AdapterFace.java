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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		View vit = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRoot = (FrameLayout) vit
				.findViewById(R.id.layoutRoot);
		layoutRoot.getLayoutParams().width = sizex;
		layoutRoot.getLayoutParams().height = sizey;
		ImageView imageView = new ImageView(this.activity);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				(int)(sizex * 0.9),(int)(sizex * 0.9));
		params1.gravity = Gravity.CENTER;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(params1);
		layoutRoot.addView(imageView);
		if (position == 0) {
			FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams(
					(int)(sizex * 0.7),(int)(sizex * 0.7));
			params_.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params_);
			Glide.with(activity)
					.load(Uri.parse("file:///android_asset/mask/icon_add_face.png"))
					.into(imageView);

		} else {

			ImageView imageView1 = new ImageView(this.activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					(int)(sizex * 0.9),(int)(sizex * 0.9));
			params.gravity = Gravity.CENTER;
			imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView1.setLayoutParams(params);
			layoutRoot.addView(imageView1);

			Glide.with(activity)
					.load(Uri.fromFile(new File(AppUtil.getFaceSource() + "/"
							+ listArray.get(position).source_link)))
					.into(imageView);

			Glide.with(activity)
					.load(Uri.parse("file:///android_asset/mask/show_mark.png"))
					.into(imageView1);
		}
		return vit;
	}

}
