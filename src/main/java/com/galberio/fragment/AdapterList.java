/*
 * Supplies list rows built from a list of InforListNew entries. Each row shows the entry's icon,
 * loaded by Glide from a server URL built from its icon field, a download icon on the right, and
 * the entry's name. Every size is a fraction of the static ListDesignFaceActivity.heightScreen, so
 * that value must be set before any row is drawn. getItem and getItemId both return the position
 * itself, not the entry.
 */
package com.galberio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galberio.AppUtil;
import com.galberio.ListDesignFaceActivity;
import com.galberio.R;
import com.galberio.lib.InforListNew;
import com.galberio.lib.Util;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {
    ArrayList<InforListNew> listArray;
    String style;
    /**
     * The inflater is static, so each new adapter replaces the inflater shared by all instances
     * with one from its own context.
     */
    private static LayoutInflater inflater=null;
    private Context activity;
    ImageView imageDownload;
    public AdapterList(Context context, ArrayList<InforListNew> lisArray) {
        imageDownload=null;

        activity = context;
        this.listArray = lisArray;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return listArray.size();
    }

    /**
     * Returns the position rather than the InforListNew, so callers that need the entry must index
     * listArray themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The recycled view is not reused: each call inflates a fresh row and adds new children to
        // it.
        vi = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);
        // The row is 20% of heightScreen tall and the icon is 16% square. For example, with
        // heightScreen 1000 the row is 200 px and the icon 160 px.
        layoutRoot.getLayoutParams().height=(int)(ListDesignFaceActivity.heightScreen*0.2f);
        ImageView imageFrame = new ImageView(activity);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (ListDesignFaceActivity.heightScreen * (0.16f)), (int) (ListDesignFaceActivity.heightScreen * (0.16f)));
        param.gravity = Gravity.LEFT | Gravity.CENTER;
        imageFrame.setLayoutParams(param);
        layoutRoot.addView(imageFrame);

        ImageView imageDownload = new ImageView(activity);
        // Keeps a 400:150 aspect ratio on a height of 6% of heightScreen. With heightScreen 1000
        // the icon is 60 px high and (int)(60*2.667)=160 px wide, with a 10 px right margin.
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams((int) (ListDesignFaceActivity.heightScreen * 0.06f * (400 / 150f)), (int) (ListDesignFaceActivity.heightScreen * 0.06f));
        param2.gravity = Gravity.RIGHT | Gravity.CENTER;
        param2.rightMargin = (int) (ListDesignFaceActivity.heightScreen * 0.01);
        imageDownload.setLayoutParams(param2);
        layoutRoot.addView(imageDownload);
        imageDownload.setBackgroundResource(R.drawable.icon_download_new);
        // The name starts 17% of heightScreen from the left, just past the 16%-wide icon.
        TextView txtName = Util.createTextViewCENTERLEFT(activity, (int) (ListDesignFaceActivity.heightScreen * 0.17f), 0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtName.setText(listArray.get(position).name);
        txtName.setTextColor(Color.parseColor("#000000"));
        layoutRoot.addView(txtName);

        // The icon loads asynchronously, so the row is returned before its image arrives.
        Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(position).icon)).into(imageFrame);
        return vi;
    }

};
