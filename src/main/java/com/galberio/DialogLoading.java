package com.galberio;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app. A new one replaces (dismisses) the one still showing.
 */
public class DialogLoading {

    private static ProgressDialog dialog;

    public static ProgressDialog getNewIntast(Context context, String message, boolean cancelable) {
        dimissedDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void dimissedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
