/*
 * Downloads a theme archive into its own folder under the current style's animation path, then
 * unzips it into that animation path, deletes the archive and creates a .nomedia file in the theme
 * folder, all on the background thread. onPostExecute only dismisses the ProgressDialog and, on
 * failure, shows a toast and deletes the whole theme folder. cancelDow also cancels the AsyncTask,
 * so onPostExecute is skipped after it.
 */
package com.galberio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileBorder4 extends AsyncTask<Void, String, Void> {
	
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	boolean noError = true;
	
    public DownloadFileBorder4(Context context,  ProgressDialog dil, String url, String nameFile){
    	
    	dialog = dil;
    	urlString = url;
    	mContext = context;
    	name = nameFile;

    	AppUtil.createAllFolderIfNotExit();
    	cancelDownload = false;
    	finishdownload = false;
    }

    
    public boolean isFinish() {
    	return finishdownload;
    }
    
    /**
     * cancel(true) makes AsyncTask skip onPostExecute, so after a cancel this class does not
     * dismiss the dialog it showed in onPreExecute.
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
    		urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);

			URLConnection conexion = url.openConnection();
			conexion.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conexion.getContentLength();

			// download the file
			input = new BufferedInputStream(url.openStream(),8192);
			// The archive sits at <style>/<name>/<name>.ip, so the name "snow" gives
			// <style>/snow/snow.ip.
			String path = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name +"/" + name+".ip";
			
			
			// The theme folder must exist before FileOutputStream can create the archive inside
			// it.
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name);
			
			output = new FileOutputStream(path);
		
			byte data[] = new byte[1024];

			long total = 0;
			int count;
			// A cancel is seen after the next read; that chunk is not written, and the partial
			// archive is deleted below.
			while ((count = input.read(data)) != -1 && !cancelDownload) {
				total += count;
				// publishing the progress....
				publishProgress(""+(int)((total*100)/lenghtOfFile));
				output.write(data, 0, count);
			}

			if(!cancelDownload){
				finishdownload = true;
			}
			
			output.flush();
			output.close();
			input.close();
			
			if(cancelDownload){
				Util.deleteDir(new File(path));
			}else{
				// Extraction targets the style folder, not the theme folder that holds the
				// archive, so the paths of the entries inside the archive decide where the files
				// land.
				Util.unzip(path, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				Util.deleteDir(new File(path));
				AppUtil.createNewFile(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+ name, ".nomedia");
			}
			
			
    	  } catch (Exception e ) {
    		  Log.e("Error: ", String.valueOf(e.getMessage()));
    		  noError = false;
    		  // Unzip and file errors end here too, leaving noError false and finishdownload true.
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
         // Receives the percent string from doInBackground and parses it back to an int for the
         // dialog.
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
    
    	if(noError && finishdownload)
    	{
    		
    		((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					
				}
			});
    		
    	}
    		
    	if(!noError){
    		Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
    		// The theme's own folder holds the archive and whatever was extracted of it.
    		String path = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name;
    		Util.deleteDir(new File(path));
    	}
    }

}
