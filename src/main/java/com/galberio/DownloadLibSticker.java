/*
 * Runs in three stages for the ThemeLibrarySticker screen. The UI thread shows the dialog; a
 * background thread streams the archive to disk, unzips it and checks the result; then the UI
 * thread updates the list and reports. Two flags link the threads: cancelDownload, raised by the
 * dialog's cancel listener and polled by the copy loop, and finishdownload, set in the background
 * and read in onPostExecute.
 */
package com.galberio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galberio.fragment.AdapterList;
import com.galberio.lib.InforListNew;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads the archive of the sticker group "style" as style + ".ip" into the main sticker
 * folder, unzips it there (the archive holds the folder style/ with icon_style.png and the
 * stickers) and deletes the archive. On success the group's row is dropped from the list.
 * Progress goes to the given dialog, which this task shows and dismisses; cancelling the dialog
 * cancels the download.
 */
public class DownloadLibSticker extends AsyncTask<Void, String, Void> {
    ThemeLibrarySticker mContext;
    AdapterList adapterList;
    ArrayList<InforListNew> listArray;
    /**
     * This group's row in listArray. It must still point at that row when onPostExecute removes
     * it.
     */
    int index;
    ProgressDialog dialog;
    String urlString, style, name;
    /**
     * Volatile because the UI thread sets it while doInBackground loops on another thread.
     */
    volatile boolean cancelDownload;
    boolean finishdownload;

    public DownloadLibSticker(ThemeLibrarySticker context, AdapterList adapterList, ArrayList<InforListNew> list, int index,
                              ProgressDialog progressDialog, String url, String style, String name) {
        this.mContext = context;
        this.adapterList = adapterList;
        this.listArray = list;
        this.index = index;
        this.dialog = progressDialog;
        this.urlString = url;
        this.style = style;
        this.name = name;
        AppUtil.createAllFolderIfNotExit();
        cancelDownload = false;
        finishdownload = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelDownload = true;
            }
        });
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String path = AppUtil.getPath_Main_Sticker() + "/" + style + ".ip";
        try {
            // Spaces in group names would otherwise make an invalid URL.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // This is -1 when the server sends no length; progress is then never published.
            int lenghtOfFile = conection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(path);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // The read happens before the flag test, so after a cancel one more chunk is read and
            // dropped. The partial file is left for the delete below.
            while ((count = input.read(data)) != -1 && !cancelDownload) {
                total += count;
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            if (!cancelDownload) {
                Util.unzip(path, AppUtil.getPath_Main_Sticker());
                // the group counts as stored only with its icon_style.png
                finishdownload = Util.checkExitFile(AppUtil.getPath_Main_Sticker() + "/" + style + "/icon_style.png");
            }
        } catch (Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            finishdownload = false;
        }
        // Runs after success, cancel and failure alike, so no archive is left behind.
        Util.deleteDir(new File(path));
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
        dialog.dismiss();
        if (finishdownload) {
            listArray.remove(index);
            adapterList.notifyDataSetChanged();
            Toast.makeText(mContext, "Download complete " + name, Toast.LENGTH_SHORT).show();
        } else if (!cancelDownload) {
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
        }
    }
}
