package com.galberio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

/**
 * Downloads urlString into the effect video file for name and shows progress in a ProgressDialog.
 * On success it hides markdownload; on failure it deletes the partial file.
 */
public class DownloadEffect extends AsyncTask<Void, String, Void> {
	
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	boolean noError = true;
	View markdownload;
	
    public DownloadEffect(Context context,View markdownload,ProgressDialog dilog, String url, String nameEffect){
    	
    	dialog = dilog;
    	urlString = url;
    	mContext = context;
    	name = nameEffect;
    	this.markdownload = markdownload;
    	AppUtil.createAllFolderIfNotExit();
   
    }

    
    /**
     * True once the task ends without a cancel, whether it succeeded or failed. Use noError to tell
     * which.
     */
    public boolean isFinish() {
    	return finishdownload;
    }
    
    /**
     * Only sets the flag. The loop stops at its next check, and onPostExecute still runs with noError
     * unchanged.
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
			String path = AppUtil.get_Path_Effect_Video(name);
			output = new FileOutputStream(path);
		
			byte data[] = new byte[1024];

			long total = 0;
			int count;
			// Cancel is checked only after read returns, so a chunk read at cancel time is dropped
			// unwritten.
			while ((count = input.read(data)) != -1 && !cancelDownload) {
				// Percent is total*100/length, so 512 of 2048 bytes gives 25. A zero length throws
				// ArithmeticException, which the catch treats as a failure.
				total += count;
				// publishing the progress....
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
				// A cancelled download leaves no partial file behind.
				Util.deleteDir(new File(path));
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
         dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
    	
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
    	
    	if(!noError){
    		Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
    		Util.deleteDir(new File(AppUtil.get_Path_Effect_Video(name)));
    	}else if (finishdownload) {
    		// The mark is hidden only on success; a cancelled download stored nothing.
    		markdownload.setVisibility(View.INVISIBLE);
    		Toast.makeText(mContext,"Download complete", Toast.LENGTH_SHORT).show();
		}
    }

}
