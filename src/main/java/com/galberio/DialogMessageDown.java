package com.galberio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galberio.libbarcirle.CircularProgressBar;

/**
 * The download dialog: a title, the circular bar and a text button. The button reads "Cancel"
 * until the downloader sets it to "OK Completed"; a tap on it, or back, closes the dialog, and the
 * caller's dismiss listener then tells a cancel from a finished download.
 */
public class DialogMessageDown {

    public static TextView cancelTextDownload;

    public static Dialog createDialogDownload(Context context, CircularProgressBar bar, int width, int height) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lpTitle.topMargin = (int) (height * 0.05);
        title.setLayoutParams(lpTitle);
        title.setText("Downloading...");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(title);

        // The ring takes the middle half of the height.
        FrameLayout.LayoutParams lpBar = new FrameLayout.LayoutParams(height / 2, height / 2);
        lpBar.gravity = Gravity.CENTER;
        bar.setLayoutParams(lpBar);
        layout.addView(bar);

        cancelTextDownload = new TextView(context);
        FrameLayout.LayoutParams lpCancel = new FrameLayout.LayoutParams(width, (int) (height * 0.18));
        lpCancel.gravity = Gravity.BOTTOM;
        cancelTextDownload.setLayoutParams(lpCancel);
        cancelTextDownload.setGravity(Gravity.CENTER);
        cancelTextDownload.setBackgroundColor(Color.parseColor("#419ea9"));
        cancelTextDownload.setTextColor(Color.WHITE);
        cancelTextDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelTextDownload.setText("Cancel");
        cancelTextDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancelTextDownload);

        dialog.setContentView(layout, new FrameLayout.LayoutParams(width, height));
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }
}
