/*
 * Builds one radio row per ItemDuration for a ListView, taking each row's label and checked state
 * from its item and sizing the row from EditVideoActivity.witdhScreen.
 */
package com.galberio;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galberio.lib.ItemDuration;

import java.util.ArrayList;

/**
 * Rows of the duration dialog: the label and a radio mark. Rows are checkable, so the single-choice
 * ListView moves the mark on a tap; the row whose item is checked when shown is made the list's
 * checked row.
 */
public class AdpaterDuration extends BaseAdapter {

    private Context mContext;
    private final ArrayList<ItemDuration> listItem;

    public AdpaterDuration(Context context, ArrayList<ItemDuration> list) {
        mContext = context;
        listItem = list;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only rebound: it gets its text and check here, and is styled only when
        // it is created.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = new CheckedTextView(mContext);
            // Height is 10% of EditVideoActivity.witdhScreen and side padding is 4%; on a
            // 1080-wide screen that gives a 108 px row with 43 px padding.
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (EditVideoActivity.witdhScreen * 0.1)));
            row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            row.setPadding((int) (EditVideoActivity.witdhScreen * 0.04), 0,
                    (int) (EditVideoActivity.witdhScreen * 0.04), 0);
            row.setTextColor(Color.BLACK);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setCheckMarkDrawable(android.R.drawable.btn_radio);
        }
        row.setText(listItem.get(position).name);
        row.setChecked(listItem.get(position).check);
        // setItemChecked is called only when the list's checked position differs from the checked
        // item. Once they match, later getView calls leave the list's choice alone.
        if (listItem.get(position).check && parent instanceof ListView
                && ((ListView) parent).getCheckedItemPosition() != position) {
            ((ListView) parent).setItemChecked(position, true);
        }
        return row;
    }
}
