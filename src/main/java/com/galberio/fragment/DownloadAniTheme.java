/*
 * Downloads one file from a URL into the main sticker folder on a background thread, showing the
 * percentage in a horizontal ProgressDialog. onPreExecute shows the dialog and onProgressUpdate
 * sets its value. cancelDow sets a flag that is checked between chunks and also cancels the task.
 * isFinish lets the dialog's owner tell completion from cancellation. It turns true when the copy
 * ends or fails, unless cancellation was requested.
 */
package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.galberio.AppUtil;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadAniTheme extends AsyncTask<Void, String, Void> {
    Context mContext;
    ArrayList<InforBorder> listArray;
    ProgressDialog dialog;
    String urlString, source, name;
    int index;
    boolean cancelDownload;
    boolean finishdownload;
    LazyAniAdapterBoder adapterList;
    boolean noError = true;
    View parent;

    public DownloadAniTheme(Context context, LazyAniAdapterBoder adapterList, ArrayList<InforBorder> list, int Index, ProgressDialog progressDialog, String url, String myLink, String nameFile) {
        this.urlString = url;
        this.mContext = context;
        this.source = myLink;
        this.index = Index;
        this.name = nameFile;
        this.dialog = progressDialog;
        this.adapterList = adapterList;
        this.listArray = list;
        // Folders are created on the caller's thread at construction, so the target directory
        // exists before doInBackground writes.
        AppUtil.createAllFolderIfNotExit();
        cancelDownload = false;
        finishdownload = false;
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * The flag stops the copy loop after the current chunk and makes doInBackground delete the
     * partial file. cancel(true) also interrupts the task and routes completion to onCancelled
     * instead of onPostExecute.
     */
    public void cancelDow() {
        this.cancelDownload = true;
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
        noError = true;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // A URL that is already encoded passes through unchanged, since %20 contains no space.
            urlString=urlString.replace(" ","%20");
            URL url = new URL(this.urlString);
            // This connection is used only for the content length. The bytes come from a second
            // stream opened by url.openStream().
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();
            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream
            String path = AppUtil.getPath_Main_Sticker() + "/" + this.source;
            // The file is named by source inside the sticker folder, and an existing file at that
            // path is overwritten.
            output = new FileOutputStream(path);
            byte data[] = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1 && cancelDownload == false) {
                total += count;
                // total is a long, so total*100 does not overflow on large files. For example,
                // 512000 of 1024000 bytes gives 50.
                int percent = (int) ((total * 100) / lenghtOfFile);
                this.publishProgress("" + percent);
                output.write(data, 0, count);
            }
            // Completion is recorded only when the loop reached end of stream without a cancel
            // request.
            if (!cancelDownload) {
                finishdownload = true;
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
            // Deletion happens after both streams are closed, so only the cancelled, partial file
            // is removed.
            if (cancelDownload) {
                Util.deleteDir(new File(path));
            }
        } catch (Exception e) {
            // Any failure clears noError. finishdownload still becomes true unless cancelDow was
            // called.
            Log.e("Error: ", String.valueOf(e.getMessage()));
            noError = false;
            if (!cancelDownload) {
                finishdownload = true;
            }
            // The streams are closed on this path too, and a partial file is deleted.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception e1) {
            }
            // The file is deleted only if output was opened, so a failure before the file was
            // created deletes nothing.
            if (output != null) Util.deleteDir(new File(AppUtil.getPath_Main_Sticker() + "/" + this.source));
        }
        return null;
    }

    /**
     * Progress travels as a string and is parsed back to an int for the dialog.
     */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        this.dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
    }
}
