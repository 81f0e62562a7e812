/*
 * Fetches the full sub-sticker list from the server. It keeps only stickers of the type passed to
 * the constructor whose file is not yet stored in that type's folder. doInBackground builds the
 * per-instance stickerList on a worker thread. onPostExecute then makes the container visible and
 * passes an ItemSubSticker of icon and type, for each entry, to the photo activity's
 * addButtonSubMain.
 */
package com.galberio;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galberio.ladyload.JSONParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSubSticker extends AsyncTask<String, String, String> {

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_TYPE = "type";

	/**
	 * Static, so each constructor call resets it for every instance.
	 */
	private static String url_stickers;

	JSONParser jParser = new JSONParser();
	JSONArray table_stickers = null;

	public ArrayList<HashMap<String, String>> stickerList;
	AddEffectPhotoActivity parentActivity;

	LinearLayout lv;
	public static final String TAG_TABLE_STICKERS = "table_sub_sticker";

	
	/**
	 * This filter is applied in doInBackground and compared with equals, so it is case-sensitive,
	 * and a null type matches no entry.
	 */
	String typesub;
	
	public LoadSubSticker(AddEffectPhotoActivity parentActivity, LinearLayout lv,
			String type) {
		this.parentActivity = parentActivity;
		this.lv = lv;
		this.typesub=type;
		url_stickers = AppUtil.getURL_SEVER_SUB_STICKER_PHP();
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	protected String doInBackground(String... args) {
		// stickerList belongs to this task, so a task started later leaves its list alone.
		stickerList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		JSONObject json = jParser.makeHttpRequest(url_stickers, "GET",
				params);

		// A null response leaves stickerList empty, so onPostExecute returns at its first check.
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());
		try {

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {

				table_stickers = json.getJSONArray(TAG_TABLE_STICKERS);
				
				for (int i = 0; i < table_stickers.length(); i++) {

					JSONObject c = table_stickers.getJSONObject(i);

					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String type = c.getString(tag_TYPE);

					
					// The folder is built from each entry's own type before the type filter. So
					// every entry, matching or not, must name an icon that resolves inside its
					// type's folder.
					if (!isInFolder(AppUtil.getPath_Sub_Sticker(type), icon)) {
						continue;
					}

					// This is joined with "/" after the check above, so the path lies in the
					// folder that isInFolder accepted for this entry.
					String nameFile=AppUtil.getPath_Sub_Sticker(type) + "/" + icon;
					
					// only stickers of the requested type that are not stored yet
					if (type.equals(typesub) && !Util.checkExitFile(nameFile)) {
						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(tag_TYPE, type + "");

						stickerList.add(map);
					}

				}
			} else {

				 
				// doInBackground runs on a worker thread, so the toast is shown on the UI thread.
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true only when base/name, canonicalised, lies strictly below the canonical base.
	 * Names such as "../a.png" or "." give false, as does an IOException.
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

			// Exceptions from addButtonSubMain or the views are swallowed, and the buttons already
			// added stay.
			if (stickerList.size() == 0)
				return;

			
			if (stickerList.size() == 0)
				return;

			// This class has no show flag, so a non-empty list always makes lv visible.
			lv.setVisibility(View.VISIBLE);

			for (int i = 0; i < stickerList.size(); i++) {

				parentActivity.addButtonSubMain(lv,
						new ItemSubSticker(stickerList.get(i).get(TAG_ICON),stickerList.get(i).get(tag_TYPE)));

			}

			
		} catch (Exception e) {

		}

	}

}
