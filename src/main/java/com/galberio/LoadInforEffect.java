/*
 * Fetches the video effect list from the server and adds one tappable icon to the editing
 * activity's container for each effect not yet downloaded. The constructor stores the activity,
 * container and show flag, and sets the shared request URL. doInBackground then fills the static
 * effectList on a worker thread, and onPostExecute turns each entry into an ItemEffect and a
 * button on the UI thread. A button's click either starts a DownloadEffect task with a progress
 * dialog or, once the video file exists, applies the effect to the video.
 */
package com.galberio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galberio.fragment.DownloadEffect;
import com.galberio.ladyload.JSONParser;
import com.galberio.lib.ItemEffect;
import com.galberio.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforEffect extends AsyncTask<String, String, String> {

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_link = "link";
	public static final String TAG_LENGHT = "lenght";

	/**
	 * Static, so each constructor call overwrites it for every instance.
	 */
	private static String url_effects;

	JSONParser jParser = new JSONParser();
	JSONArray table_effects = null;

	/**
	 * effectList is static. All instances share it, and each run replaces it.
	 */
	public static ArrayList<HashMap<String, String>> effectList;
	EditVideoActivity parent;

	LinearLayout lv;
	boolean show;
	public static final String TAG_TABLE_EFFECTS = "table_effect_video";

	public LoadInforEffect(EditVideoActivity parentActivity, LinearLayout lv,
			boolean show) {
		this.parent = parentActivity;
		this.lv = lv;
		this.show = show;
		url_effects = AppUtil.getURL_SEVER_EFFECT_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * A null response returns with effectList just emptied, so onPostExecute adds nothing. A
	 * JSONException stops the loop but keeps the entries already added, so a bad entry at index 3
	 * still leaves any of entries 0 to 2 that passed the filters.
	 */
	protected String doInBackground(String... args) {
		effectList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		JSONObject json = jParser.makeHttpRequest(url_effects, "GET",
				params);

		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());
		try {

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {

				table_effects = json.getJSONArray(TAG_TABLE_EFFECTS);
				for (int i = 0; i < table_effects.length(); i++) {

					JSONObject c = table_effects.getJSONObject(i);

					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(tag_link);
					int lenght = c.getInt(TAG_LENGHT);

					// The video and icon names are both joined onto the effect folder later, to
					// check, save or delete files, so an entry is dropped if either name resolves
					// outside that folder.
					if (!isInFolder(AppUtil.get_Path_Effect_Video(), link)
							|| !isInFolder(AppUtil.get_Path_Effect_Video(), icon)) {
						continue;
					}

					// only effects that are not downloaded yet
					if (!Util.checkExitFile(AppUtil.get_Path_Effect_Video(link))) {

						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(TAG_LENGHT, lenght + "");
						map.put(tag_link, link);
						effectList.add(map);
					}

				}
			} else {

				// doInBackground runs on a worker thread, so the toast is shown on the UI thread.
				parent.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(parent, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Canonicalising removes . and .. parts before the prefix test. With base /data/fx, "a.mp4"
	 * gives /data/fx/a.mp4 and passes, and "../b.mp4" gives /data/b.mp4 and fails. "." gives
	 * /data/fx itself, which lacks the trailing separator, so it also fails. An IOException while
	 * resolving gives false.
	 */
	private static boolean isInFolder(String base, String name) {
		try {
			File dir = new File(base).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			return target.getPath().startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	protected void onPostExecute(String result) {

		try {

			// Any exception below, such as a NumberFormatException from a non-numeric length, is
			// swallowed, so the buttons added before it stay and the rest are skipped.
			if (effectList.size() == 0)
				return;

			if (show) {
				if (effectList.size() == 0)
					return;
				lv.setVisibility(View.VISIBLE);
				String[] listLink = new String[effectList.size()];
				String[] listIcon = new String[effectList.size()];
				for (int i = 0; i < effectList.size(); i++) {

					listIcon[i] = effectList.get(i).get(TAG_ICON);
					listLink[i] = effectList.get(i).get(tag_link);
					
					int length = Integer.parseInt(effectList.get(i).get(TAG_LENGHT));
					
					addButtonEffect(lv,new ItemEffect(length,listIcon[i], listLink[i]));
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Builds a frame 10% of the screen height square, holding the effect icon with a download mark
	 * on top, both 9% of that height. With heightScreen 1000 this gives a 100 px frame and two 90
	 * px images. The frame is appended to lnr.
	 */
	public void addButtonEffect(LinearLayout lnr, final ItemEffect item) {

		final FrameLayout lnrLayout = Util.createLayerLin(parent, 0, 0,
				(int) (EditVideoActivity.heightScreen * 0.1),
				(int) (EditVideoActivity.heightScreen * 0.1));

		final ImageView button = Util.createImageView(parent, 0, 0,
				(int) (EditVideoActivity.heightScreen * 0.09),
				(int) (EditVideoActivity.heightScreen * 0.09));

		FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(
				(int) (EditVideoActivity.heightScreen * 0.1),
				(int) (EditVideoActivity.heightScreen * 0.1));

		Params.gravity = Gravity.CENTER;

		LOADERCACHE.getInstance(parent).DisplayImage(
				AppUtil.getURL_SEVER_EFFECT_DATA(item.icon), button, 200);

		lnrLayout.addView(button);
		final ImageView markdownload = Util.createImageView(parent, 0, 0,
				(int) (EditVideoActivity.heightScreen * 0.09),
				(int) (EditVideoActivity.heightScreen * 0.09));
		markdownload.setBackgroundResource(R.drawable.icon_mark_download);
		lnrLayout.addView(markdownload);

		lnr.addView(lnrLayout);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// This is checked at click time, not when the button was built, so a download that
				// has finished since then makes this tap apply the effect.
				if (!Util.checkExitFile(AppUtil.get_Path_Effect_Video(item.linkVideo))) {
					
					Bitmap bit=Util.getBitmapFromViewTranparen(button);
					if(bit!=null){
						Util.savePhotoBitmapFullPaht(bit,AppUtil.get_Path_Effect_Video(), item.icon);
					}
					Util.recyleBitmap(bit);
					
					final ProgressDialog mProgressDialog = new ProgressDialog(parent);
					mProgressDialog.setMessage("Downloading file. Please wait...");
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mProgressDialog.setCancelable(true);
					final DownloadEffect dthread=new DownloadEffect(parent, markdownload, mProgressDialog, AppUtil.getURL_SEVER_EFFECT_DATA(item.linkVideo), item.linkVideo);
					dthread.execute();
		            // If the dialog is dismissed before the task reports finished, for example by
		            // the back key since it is cancelable, the download is cancelled and the icon
		            // file saved at the start of this click is deleted.
		            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(!dthread.isFinish()){
								Toast.makeText(parent, "Download Canceled", Toast.LENGTH_SHORT).show();
								dthread.cancelDow();
								Util.deleteDir(new File(AppUtil.get_Path_Effect_Video()+"/"+item.icon));
							}
							
						}
					});

				} else {
					// An effect with a length of 0 is ignored. Any other is applied and stored as
					// the video's current effect.
					if(item.lenght!=0){
						parent.addEffectToVideo(item);
						EditVideoActivity.VIDEO_INFOR_CONTAIN.effectItem = item;
					}
				}
			}
		});

	}

}
