/*
 * Downloads a theme archive as <name>.ip into the current style's animation folder, then unzips it
 * there, deletes the archive and adds a badge image to the given FrameLayout. doInBackground only
 * streams the bytes and reports percent progress to a ProgressDialog. onPostExecute extracts the
 * archive on the UI thread and dismisses the dialog, then either adds the badge or, on any error,
 * shows a toast and deletes the archive. cancelDow also cancels the AsyncTask, so none of these
 * post-download steps run after it.
 */
package com.galberio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.R;
import com.galberio.SplashActivity;
import com.galberio.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder3 extends AsyncTask<Void, String, Void> {

	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	boolean noError = true;

	private ArrayList<InforBorder> listData;
	int index;

	FrameLayout parent;

	/**
	 * parent is the FrameLayout that receives the badge; data and index are stored but not used in
	 * this class.
	 */
	public DownloadFileBorder3(Context context, ArrayList<InforBorder> data, int index, ProgressDialog dil,
			String url, String nameFile, FrameLayout parent) {

		dialog = dil;
		urlString = url;
		mContext = context;
		name = nameFile;
		this.parent = parent;

		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;
		this.index = index;
		this.listData = data;
	}

	public boolean isFinish() {
		return finishdownload;
	}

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
			// this will be useful so that you can show a tipical 0-100% progress
			// bar
			int lenghtOfFile = conexion.getContentLength();

			// download the file
			input = new BufferedInputStream(url.openStream(), 8192);
			// The same path expression is rebuilt in both branches of onPostExecute, so all three
			// must stay in step. AppConst.CURRENT_STYLE is read anew each time, so if it changes
			// during the download they can point at different folders.
			String path = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
			output = new FileOutputStream(path);

			byte data[] = new byte[1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1 && !cancelDownload) {
				total += count;
				// publishing the progress....
				publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}

			// Set before closing the streams, so a failure while closing still reaches
			// onPostExecute with finishdownload true and noError false.
			if (!cancelDownload) {
				finishdownload = true;
			}

			output.flush();
			output.close();
			input.close();

			if (cancelDownload) {
				Util.deleteDir(new File(path));
			}

		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			noError = false;
			if (!cancelDownload) {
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
			if (noError && finishdownload) {
				String path = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
				// Extraction runs on the UI thread. An unzip error clears noError, so no badge is
				// added and "Can't download" shows.
				Util.unzip(path, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				// The archive is removed only after unzip returns. If unzip throws, the failure
				// branch below deletes it instead.
				Util.deleteDir(new File(path));
			}
		} catch (Exception e) {
			Log.e("xx", String.valueOf(e.getMessage()));
			noError = false;
		}

		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		} catch (Exception e) {
		} finally {
			dialog = null;
		}
		if (noError && finishdownload) {

			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ImageView badge = new ImageView(mContext);
					// The badge is 15% of the screen width wide and keeps a 247:300 height ratio:
					// for witdhScreen 1080 the width is 162 and the height is (int)133.38 = 133.
					FrameLayout.LayoutParams	layoutParams = new FrameLayout.LayoutParams((int) (SplashActivity.witdhScreen * 0.3 / 2),
							(int) (SplashActivity.witdhScreen * 0.3 / 2 * 247 / 300));
					// Both margins are 6% of half the screen width, so 1080 gives (int)32.4 = 32.
					layoutParams.bottomMargin = (int) (SplashActivity.witdhScreen / 2 * 0.06);
					layoutParams.rightMargin = (int) (SplashActivity.witdhScreen / 2 * 0.06);
					layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					
					badge.setLayoutParams(layoutParams);
					badge.setBackgroundResource(R.drawable.icon_use);
					parent.addView(badge);

				}
			});

		}

		if (!noError) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			String path = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/" + name + ".ip";
			Util.deleteDir(new File(path));
		}
	}

}
