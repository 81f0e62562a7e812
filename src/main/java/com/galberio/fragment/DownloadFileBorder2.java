/*
 * Downloads one border file to the path AppUtil.get_Path_Border_Theme gives for its name, and
 * draws percent progress on a CircularProgressBar. On success it removes the entry at index from
 * the given list, tells ThemeActivity's static adapter to redraw, and sets
 * DialogMessageDown.cancelTextDownload to "OK Completed" when that label exists. On failure it
 * shows a toast and deletes the file. cancelDow also cancels the AsyncTask, which skips
 * onPostExecute. The shown dialog is not dismissed in this class.
 */
package com.galberio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galberio.AppUtil;
import com.galberio.DialogMessageDown;
import com.galberio.ThemeActivity;
import com.galberio.lib.Util;
import com.galberio.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder2 extends AsyncTask<Void, String, Void> {
	
	Dialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	boolean noError = true;
	
	CircularProgressBar bar;
	
	private ArrayList<InforBorder> listData;
	int index;
	
	View parent;
	
    /**
     * data and index name the list entry that is removed after a successful download; viewgone is
     * stored but not used in this class.
     */
    public DownloadFileBorder2(Context context, ArrayList<InforBorder> data, int index, View 
    		viewgone, Dialog dil, CircularProgressBar bar, String url, String nameFile){
    	
    	dialog = dil;
    	urlString = url;
    	mContext = context;
    	name = nameFile;
    	this.bar= bar;
    	this.parent = viewgone;

    	AppUtil.createAllFolderIfNotExit();
    	cancelDownload = false;
    	finishdownload = false;
    	this.index = index;
    	this.listData = data;
    }

    
    public boolean isFinish() {
    	return finishdownload;
    }
    
    /**
     * cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the list entry
     * stays in place.
     */
    public void cancelDow() {
    	cancelDownload = true;
    	cancel(true);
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
    		// Spaces become %20 before the URL is built, so "a b.png" becomes "a%20b.png".
    		urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);

			URLConnection conexion = url.openConnection();
			conexion.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conexion.getContentLength();

			// download the file
			input = new BufferedInputStream(url.openStream(),8192);
			String path = AppUtil.get_Path_Border_Theme(name);
			output = new FileOutputStream(path);
		
			byte data[] = new byte[1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1 && !cancelDownload) {
				total += count;
				// publishing the progress....
				publishProgress(""+(int)((total*100)/lenghtOfFile));
				output.write(data, 0, count);
			}

			// Set before the streams close, so a failure while closing leaves it true with noError
			// false.
			if(!cancelDownload){
				finishdownload = true;
			}
			
			output.flush();
			output.close();
			input.close();
			
			if(cancelDownload){
				Util.deleteDir(new File(path));
			}
			
    	  } catch (Exception e ) {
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
         bar.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
    	
    	try {
			if(noError){
				if(finishdownload)
				{
				}
			}
		} catch (Exception e) {
			Log.e("xx", e.getMessage());
		}
    	if(noError && finishdownload)
    	{
    		
    		((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Only the removal is guarded against an index past the end of the list; the
					// adapter is notified either way.
					if(index < listData.size())
						listData.remove(index);
						
						ThemeActivity.adapter.notifyDataSetChanged();
					
				}
			});
    		
    		if(DialogMessageDown.cancelTextDownload != null)
    		DialogMessageDown.cancelTextDownload.setText("OK Completed");
    	}
    		
    	if(!noError){
    		Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
    		String path = AppUtil.get_Path_Border_Theme(name);
    		Util.deleteDir(new File(path));
    	}
    }

}
