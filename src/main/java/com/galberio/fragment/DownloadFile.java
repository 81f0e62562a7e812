/*
 * Downloads one URL into a file under the app's folder on external storage, in an AsyncTask whose
 * background thread streams the bytes in 1 KB chunks and reports percent progress to a
 * ProgressDialog. The dialog is shown in onPreExecute and dismissed in onPostExecute, which also
 * refreshes the given adapter so its list can pick up the new file. cancelDow, isFinish and
 * noError let the caller stop the loop and learn how the task ended. A cancelled download deletes
 * its partial file.
 */
package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<Void, String, Void> {
	
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	boolean noError = true;
	BaseAdapter adapter;
	
	
	String pathSave;
	
    /**
     * The target is built later as the external storage dir + "/" + package name + pathSave + "/"
     * + nameFile, so pathSave is joined with no separator before it: pathSave "/songs" and name
     * "a.mp3" give <storage>/<package>/songs/a.mp3.
     */
    public DownloadFile(Context context, BaseAdapter adapter,ProgressDialog dilog, String url, String nameFile, String pathSave){
    	
    	dialog = dilog;
    	urlString = url;
    	mContext = context;
    	name = nameFile;
    	this.pathSave = pathSave;
    	this.adapter = adapter;
    	Util.createDirIfNotExists(pathSave);
    	
    }

    
    /**
     * True once the task ends without a cancel, after success or failure. noError tells which.
     */
    public boolean isFinish() {
    	return finishdownload;
    }
    
    /**
     * Only sets the flag the read loop checks. The task still reaches onPostExecute, which
     * refreshes the adapter without showing a toast.
     */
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
    protected Void doInBackground(Void... aurl) {
    	
    	  InputStream input = null;
    	  OutputStream output = null;
    	  try {
			URL url = new URL(urlString);

			URLConnection conexion = url.openConnection();
			conexion.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conexion.getContentLength();

			// download the file
			input = new BufferedInputStream(url.openStream(),8192);
			String path = Environment.getExternalStorageDirectory().getPath() + "/"+ mContext.getPackageName();
			String pathDown = path + pathSave+ "/"+ this.name;
			output = new FileOutputStream(pathDown);
		
			byte data[] = new byte[1024];

			long total = 0;
			int count;
			// The cancel flag is checked after each read, so the chunk read in the pass that sees
			// it is not written.
			while ((count = input.read(data)) != -1 && !cancelDownload) {
				total += count;
				// publishing the progress.... (only when the server sent a length)
				if (lenghtOfFile > 0)
					publishProgress(""+(int)((total*100)/lenghtOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			
			if(!cancelDownload){
				finishdownload = true;
			}
			
			if(cancelDownload){
				Util.deleteDir(new File(pathDown));
			}
			
    	  } catch (Exception e) {
    		  Log.e("Error: ", String.valueOf(e.getMessage()));
    		  noError = false;
    		  if(!cancelDownload){
				finishdownload = true;
    		  }
    		  // The streams are closed on this path too.
    		  try {
    			  if (output != null) output.close();
    			  if (input != null) input.close();
    		  } catch (Exception e1) {
    		  }
    	  } 

    	
		return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
         // Progress arrives as the percent string built in doInBackground (512 of 2048 bytes gives
         // "25") and is parsed back to an int on the UI thread.
         dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
    	
    	if(!noError){
    		Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
    	}
    	
    	try {
    		if(dialog != null){
    			if(dialog.isShowing()){
    				dialog.dismiss();
    			}
    		}
    		
    	} catch (Exception e) {
		}finally{
			dialog = null;
		}
    	
    	// Runs after success, failure and cancel alike.
    	adapter.notifyDataSetChanged();
    }

}
