/*
 * Downloads one music file from a URL into the app's music folder on a background thread, shows
 * percent progress in a ProgressDialog supplied by the caller, and refreshes the given adapter
 * when it ends. onPreExecute shows the dialog. doInBackground streams the bytes and publishes
 * percentages, which onProgressUpdate applies to the dialog. onPostExecute shows a toast on
 * failure, dismisses the dialog and notifies the adapter. The UI thread can stop the copy through
 * cancelDow, which the read loop checks between chunks, and the output file of a cancelled or
 * failed download is deleted.
 */
package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galberio.AppUtil;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {

    ProgressDialog dialog;
    BaseAdapter parent;
    Context mContext;
    String urlString, name;
    /**
     * Set by cancelDow on the calling thread and read by the copy loop in doInBackground.
     */
    boolean cancelDownload;
    boolean finishdownload;
    boolean noError = true;

    public boolean isFinish() {
        return finishdownload;
    }

    public DownloadFileMusic(Context mContext, BaseAdapter parent, ProgressDialog dialog, String urlString, String name) {
        this.dialog = dialog;
        this.urlString = urlString;
        this.mContext = mContext;
        this.name = name;
        this.parent = parent;
        // The folders are created here so that the music path used later in doInBackground has a
        // parent directory to write into.
        AppUtil.createAllFolderIfNotExit();
    }
    /**
     * This only raises a flag; the copy loop stops at its next chunk and then deletes the partial
     * file.
     */
    public void cancelDow(){
        cancelDownload = true;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
        noError = true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // The server's content length is the denominator of the progress percentage.
            int lenghtOfFile = conection.getContentLength();
            // The bytes come from a second stream opened by url.openStream, while the connection
            // above supplies only the length.
            input = new BufferedInputStream(url.openStream(), 8192);
            String outputPath = AppUtil.get_Path_Music(name);
            output = new FileOutputStream(outputPath);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // The flag is tested after each read, so after cancelDow one more chunk of up to 1024
            // bytes may be read but is never written.
            while ((count = input.read(data)) != -1 && !cancelDownload) {
                total += count;
                // With a length of 5000 and 2048 bytes read, (2048*100)/5000 gives 40, which is
                // published as the string "40"; total is a long, so total*100 does not overflow
                // for large files.
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // At this point a copy that was not cancelled has completed, so isFinish turns true.
            if(!cancelDownload)
                finishdownload = true;
            if(cancelDownload){
                Util.deleteDir(new File(outputPath));
            }
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            noError = false;
            // A broken download closes its streams and leaves no partial file that would show
            // as a downloaded track.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (Exception ignored) {
            }
            if (output != null)
                Util.deleteDir(new File(AppUtil.get_Path_Music(name)));
            // finishdownload is also set after an error unless cancelled. isFinish() means
            // "stopped without cancel", and noError alone tells success from failure.
            if(!cancelDownload)
                finishdownload = true;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // The percentage string from publishProgress is parsed back to an int for the dialog.
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // noError is false only when doInBackground caught an exception.
        if (!noError)
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            // The reference is cleared even if dismiss throws.
            dialog = null;
        }
        // The adapter is refreshed after success and after failure, so its rows can reflect
        // whether the file now exists.
        parent.notifyDataSetChanged();
    }
}
