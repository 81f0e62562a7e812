/*
 * Downloads a URL into "<name>.ip" in the current style's animated-theme folder for
 * DownloadActivity, reporting progress in a ProgressBar and a percent label. The archive is
 * unzipped and deleted on the worker thread. onPostExecute reads finishdownload. On success it
 * starts UpdateDownloadCount for the name and finishes the activity with RESULT_OK. Otherwise it
 * shows a toast, deletes the archive and finishes with RESULT_CANCELED. cancelDow sets
 * flag_cancel, which stops the copy loop before its next write.
 */
package com.galberio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.DownloadActivity;
import com.galberio.UpdateDownloadCount;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileDataFace2 extends AsyncTask<Void, String, Void> {

	ProgressBar progressBar;
	TextView percentTextView;
	String urlString;
	DownloadActivity mContext;
	String name;
	/**
	 * Written by cancelDow on the UI thread and checked by the worker loop after each read.
	 */
	boolean flag_cancel = false;
	boolean finishdownload;

	public boolean isFinish() {
		return finishdownload;
	}

	public DownloadFileDataFace2(DownloadActivity mContext, ProgressBar progressBar,
			TextView percentTextView, String urlString, String name) {
		this.progressBar = progressBar;
		this.urlString = urlString;
		this.mContext = mContext;
		this.name = name;
		this.percentTextView = percentTextView;
		AppUtil.createAllFolderIfNotExit();
		finishdownload = false;

	}

	public void cancelDow() {
		finishdownload = false;
		flag_cancel = true;
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload = false;
	}

	@Override
	protected Void doInBackground(Void... params) {
		InputStream input = null;
		OutputStream output = null;
		try {
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lengthOfFile = conection.getContentLength();
			input = new BufferedInputStream(url.openStream(), 8192);
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
			String linkFull = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";

			output = new FileOutputStream(linkFull);

			byte data[] = new byte[1024];

			long total = 0;

			int count;
			while ((count = input.read(data)) != -1) {
				if (finishdownload || flag_cancel)
					break;
				total += count;
				// publishing the progress....
				publishProgress("" + (int) ((total * 100) / lengthOfFile));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// Only a cancel keeps finishdownload false after the copy; a complete copy marks
			// success before the unzip.
			if (!flag_cancel) {
				finishdownload = true;
			}
			// On cancel, both the border-theme folder for this name and the partial archive are
			// removed, and the task returns before unzipping.
			if (!finishdownload) {
				String linkBorderTheme = AppUtil.get_Path_Border_Theme(name);
				Util.deleteDir(new File(linkBorderTheme));
				Util.deleteDir(new File(linkFull));
				return null;
			}
			// This sentinel tells onProgressUpdate to leave the bar as it is while the label shows
			// "unzip..99%".
			publishProgress("unzip..99");

			String linkFull2 = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
			Util.unzip(linkFull2, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
			File fileDelete = new File(linkFull2);
			Util.deleteDir(fileDelete);
		} catch (Exception e) {
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (Exception ignored) {
			}
			// An exception anywhere, including during unzip, leaves finishdownload false, so
			// onPostExecute takes the failure path.
			finishdownload = false;
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {
		try {
			// The sentinel is never parsed. Any other value that fails to parse sets the bar to
			// 100, and the label still shows the raw text plus "%".
			if (!progress[0].equals("unzip..99")) {
				progressBar.setProgress(Integer.parseInt(progress[0]));
			}
		} catch (NumberFormatException e) {
			progressBar.setProgress(100);
		} catch (Exception e) {
			progressBar.setProgress(100);
		}
		percentTextView.setText(progress[0] + "%");
	}

	@Override
	protected void onPostExecute(Void unused) {

		try {
			if (finishdownload) {
				// The download counter is updated only after a successful download and unzip.
				UpdateDownloadCount update = new UpdateDownloadCount(name);
				update.execute();
				Intent intent = new Intent();
				mContext.setResult(Activity.RESULT_OK, intent);
				mContext.finish();
			} else {
				Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
				// The archive is deleted on the UI thread right away and then again on a separate
				// thread.
				final String linkFull = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
				Util.deleteDir(new File(linkFull));
				Thread thread = new Thread() {
					public void run() {
						Util.deleteDir(new File(linkFull));
					};
				};
				thread.start();

				Intent intent = new Intent();
				mContext.setResult(Activity.RESULT_CANCELED, intent);
				mContext.finish();
			}
		} catch (Exception e) {
			Log.e("xx", String.valueOf(e.getMessage()));
		}

	}

}
