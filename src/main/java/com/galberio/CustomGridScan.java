/*
 * Binds a list of File objects to rows built entirely in code. Each row is a FrameLayout sized
 * from ScanMusicActivity.height, created the first time it is needed and then reused through a
 * ViewHolder kept in the view's tag. The adapter holds the caller's list itself, so entries the
 * caller adds show up once the list view is told the data changed; nothing here copies or filters
 * them.
 */
package com.galberio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of ScanMusicActivity's file list: a mark (an amber square for a folder, a blue circle for a
 * file) and the name. The list is read live, as entries are added while a folder loads.
 */
public class CustomGridScan extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's own list, not a copy. getCount and getView read it on every call, so size and
     * order are whatever it holds at that moment.
     */
    private final ArrayList<File> listFile;

    /**
     * cha is passed as the other list adapters take it; the rows do not depend on it.
     */
    public CustomGridScan(Context c, ArrayList<File> list, boolean cha) {
        mContext = c;
        listFile = list;
    }

    @Override
    public int getCount() {
        return listFile.size();
    }

    @Override
    public Object getItem(int position) {
        return listFile.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; files have no other key here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are built only for a fresh row. A recycled row already has its mark and name views
        // and is only rebound below.
        if (convertView == null) {
            // A row is 8% of the screen height; the mark is 60% of it and the name starts
            // after it.
            int heightRow = (int) (ScanMusicActivity.height * 0.08);
            FrameLayout layoutRoot = new FrameLayout(mContext);
            layoutRoot.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, heightRow));

            viewHolder = new ViewHolder();
            viewHolder.imageMark = new ImageView(mContext);
            FrameLayout.LayoutParams lpMark = new FrameLayout.LayoutParams(
                    (int) (heightRow * 0.6), (int) (heightRow * 0.6));
            lpMark.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            lpMark.leftMargin = (int) (heightRow * 0.2);
            viewHolder.imageMark.setLayoutParams(lpMark);
            layoutRoot.addView(viewHolder.imageMark);

            viewHolder.textName = new TextView(mContext);
            FrameLayout.LayoutParams lpName = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpName.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            // On a 1920 px tall screen the row is 153 px and the mark is 91 px starting 30 px in,
            // so it ends at 121 px and the name, starting at 153 px, clears it.
            lpName.leftMargin = heightRow;
            viewHolder.textName.setLayoutParams(lpName);
            viewHolder.textName.setSingleLine(true);
            viewHolder.textName.setTextColor(Color.parseColor("#282828"));
            viewHolder.textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            layoutRoot.addView(viewHolder.textName);

            convertView = layoutRoot;
            // The holder in the tag is how the else branch finds the two child views again without
            // searching the view tree.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        File file = listFile.get(position);
        viewHolder.textName.setText(file.getName());
        // A new drawable on every bind, so the shape and colour set for one row never carry over
        // into another row that reuses the view.
        GradientDrawable mark = new GradientDrawable();
        // isDirectory asks the file system each time a row is shown. A path that no longer exists
        // reads as not a directory and gets the file mark.
        if (file.isDirectory()) {
            mark.setShape(GradientDrawable.RECTANGLE);
            mark.setColor(Color.parseColor("#f5b400"));
            // The description is reset on every bind too, since a recycled row may have shown the
            // other kind of entry.
            viewHolder.imageMark.setContentDescription("Folder");
        } else {
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(Color.parseColor("#419ea9"));
            viewHolder.imageMark.setContentDescription("File");
        }
        viewHolder.imageMark.setImageDrawable(mark);
        return convertView;
    }

    protected class ViewHolder {
        public ImageView imageMark;
        public TextView textName;
    }
}
