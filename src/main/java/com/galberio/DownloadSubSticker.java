package com.galberio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one sticker from urlString into the sub-sticker folder for typesub, saved under name.
 * Percentage progress goes to the given dialog. noError tells onPostExecute whether the download
 * failed.
 */
public class DownloadSubSticker extends AsyncTask<Void, String, Void> {
    ProgressDialog dialog;
    volatile boolean cancelDownload;
    boolean finishdownload;
    String urlString;
    boolean noError = true;
    Activity mContext;
    Handler hand;
    String typesub;
    String name;
    View markdownload;
    public boolean isFinish(){
        return finishdownload;
    }
    public DownloadSubSticker(Activity mContext,View markdownload, ProgressDialog dialog, String urlString,String typesub,String name) {
        this.dialog = dialog;
        this.urlString = urlString;
        this.mContext = mContext;
        this.name=name;
        this.typesub=typesub;
        this.markdownload=markdownload;

        // The folders are created here, on the calling thread, so the target directory exists
        // before doInBackground opens the output file.
        AppUtil.createAllFolderIfNotExit();
        Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(typesub));

    }
    public void cancelDow() {
        cancelDownload = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();

        noError = true;
    }

    @Override
    protected Void doInBackground(Void... param) {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            connection.connect();



            int lengthOfFile = connection.getContentLength();


            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream to write file

            String path = AppUtil.getPath_Sub_Sticker(typesub) + "/"+name;

            output = new FileOutputStream(path);

            byte data[] = new byte[1024];

            long total = 0;

            while (true) {
                int count = input.read(data);
                if (count == -1)
                    break;
                // Cancel is checked after a read but before the write, so the chunk just read is
                // dropped. The partial file is deleted below.
                if(cancelDownload)
                    break;
                total += count;

                // publishing the progress.... (only when the server sent a length)
                if (lengthOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                output.write(data, 0, count);
            }

            output.flush();
            // closing streams
            output.close();
            input.close();
            // finishdownload becomes true only when the loop ended without a cancel.
            if(!cancelDownload)
                finishdownload = true;
            if(cancelDownload){
                Util.deleteDir(new File(path));
            }
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));

            // A false noError makes onPostExecute show "Can't download" and delete the file. Unless
            // cancelled, isFinish still reports true after an error.
            noError = false;
            if(!cancelDownload)
                finishdownload = true;
            // The streams are closed on this path too.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception e1) {
            }
            return null;
        }
        return null;
    }

    protected void onProgressUpdate(String... progress) {
        // setting progress percentage

        dialog.setProgress(Integer.parseInt(progress[0]));


    }

    @Override
    protected void onPostExecute(Void result) {
        try{
            if(dialog!=null)
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
        }catch (Exception e){

        }finally {
            dialog = null;
        }

        if (!noError) {
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
            Util.deleteDir(new File( AppUtil.getPath_Sub_Sticker(typesub) + "/"+name));
        } else if (finishdownload) {
            // The marker view is hidden only on success; a cancelled download stored nothing.
            markdownload.setVisibility(View.INVISIBLE);
            markdownload.invalidate();
            Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT).show();
        }
    }

}
