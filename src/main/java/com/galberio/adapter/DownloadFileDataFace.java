/*
 * Downloads a URL into "<name>.ip" in the current style's animated-theme folder, showing
 * percentage progress in the caller's ProgressDialog. After a complete, error-free copy,
 * onPostExecute unzips the archive into the same folder and deletes it. cancelDow sets a flag that
 * the copy loop checks; the loop then stops and the partial file is removed. On an error the task
 * shows a toast and deletes the archive. finishdownload turns true after any run that was not
 * cancelled, even a failed one, so success needs both it and noError.
 */
package com.galberio.adapter;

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

public class DownloadFileDataFace extends AsyncTask<Void, String, Void> {

	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean noError = true;
	/**
	 * Set on the UI thread by cancelDow and read by the worker loop between reads.
	 */
	boolean cancelDownload;
	boolean finishdownload;
	public boolean isFinish() {
		return finishdownload;
	}
	public DownloadFileDataFace(Context mContext, ProgressDialog dialog,
			String urlString, String name) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = mContext;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
		 cancelDownload = false;
		 finishdownload = false;

	}

	public void cancelDow(){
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
	protected Void doInBackground(Void... params) {
		InputStream input = null;
		OutputStream output = null;
		try {
			// Only spaces are percent-encoded; every other character in the URL is passed through
			// unchanged.
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lengthOfFile = conection.getContentLength();
			input = new BufferedInputStream(url.openStream(), 8192);
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
			String linkFull = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/"
					+ name + ".ip";
			
			output = new FileOutputStream(linkFull);

			byte data[] = new byte[1024];

			long total = 0;

			int count;
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// publishing the progress.... (only when the server sent a length)
				if (lengthOfFile > 0)
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
				output.write(data, 0, count);
			}
			if (!cancelDownload){
				finishdownload = true;
			}
			output.flush();
			output.close();
			input.close();
			// A cancelled copy leaves only a partial archive, so it is deleted here and never
			// unzipped.
			if (cancelDownload) {
				Util.deleteDir(new File(linkFull));
			}
		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (Exception ignored) {
			}
			 noError = false;
			 // Set even on failure, which is why onPostExecute also checks noError before
			 // unzipping.
			 if (!cancelDownload){
					finishdownload = true;
				}
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void unused) {
		try {
			if (noError&&finishdownload) {
				String linkFull = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/"
						+ name + ".ip";

				Util.unzip(linkFull,AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				File fileDelete = new File(linkFull);
				Util.deleteDir(fileDelete);
			}
		} catch (Exception e) {
			Log.e("xx", String.valueOf(e.getMessage()));
		}
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			// Cleared in finally, so the dialog is not touched again even if dismiss throws.
			dialog = null;
		}
		
		if (noError&&finishdownload) {
		}
		// After an error, any partial archive is deleted so a later attempt starts from an empty
		// path.
		if (!noError) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			String linkFull = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
			File fileDelete = new File(linkFull);
			Util.deleteDir(fileDelete);
		}

	}
}
