/*
 * Fetches the sticker categories from the server and finds each category whose icon_style.png is
 * not yet stored in its folder. doInBackground fills the static typeList on a worker thread. When
 * show is set, onPostExecute then builds an ItemTypeSticker from each entry's icon, type and name
 * on the UI thread. It passes that item, with the container, to the photo activity's
 * addButtonStickerMain, which adds a category button.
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

public class LoadMainSticker extends AsyncTask<String, String, String> {

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String tag_TYPE = "type";
	public static final String TAG_NAME = "name";


	/**
	 * Static, so each constructor call resets it for every instance.
	 */
	private static String url_types;
	JSONParser jParser = new JSONParser();
	JSONArray table_types = null;

	/**
	 * Static and replaced by each run, so every instance reads the list from whichever run last
	 * started doInBackground.
	 */
	public static ArrayList<HashMap<String, String>> typeList;
	AddEffectPhotoActivity parentActivity;

	LinearLayout lv;
	boolean show;
	public static final String TAG_TABLE_TYPES = "table_main_sticker";

	public LoadMainSticker(AddEffectPhotoActivity parentActivity, LinearLayout lv,
			boolean show) {
		this.parentActivity = parentActivity;
		this.lv = lv;
		this.show = show;
		url_types = AppUtil.getURL_SEVER_MAIN_STICKER_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	protected String doInBackground(String... args) {
		typeList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_types, "GET",
				params);

		// A null response leaves typeList empty, so onPostExecute adds nothing.
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());
		try {

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// types found
				table_types = json.getJSONArray(TAG_TABLE_TYPES);

				for (int i = 0; i < table_types.length(); i++) {

					JSONObject c = table_types.getJSONObject(i);

					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String type = c.getString(tag_TYPE);
					String name=c.getString(TAG_NAME);

					// The type names a subfolder of the main sticker folder. A type such as "../x"
					// that resolves outside it, or "." that resolves to the folder itself, is
					// dropped.
					if (!isInFolder(AppUtil.getPath_Main_Sticker(), type)) {
						continue;
					}

					// skip sticker types whose icon is already stored
					if (!Util.checkExitFile(AppUtil.getPath_Main_Sticker()
							+ "/" + type + "/" + "icon_style.png")) {
						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(tag_TYPE, type + "");
						map.put(TAG_NAME, name + "");

						typeList.add(map);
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
	 * Canonicalises base and base/name and returns true only when the second lies strictly below
	 * the first. An IOException gives false.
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

			// Exceptions below, such as one thrown by addButtonStickerMain, are swallowed, and the
			// buttons added before it stay.
			if (typeList.size() == 0)
				return;

			if (show) {

				if (typeList.size() == 0)
					return;

				lv.setVisibility(View.VISIBLE);

				for (int i = 0; i < typeList.size(); i++) {

					parentActivity.addButtonStickerMain(lv, 
							new ItemTypeSticker(typeList.get(i).get(TAG_ICON),typeList.get(i).get(tag_TYPE),typeList.get(i).get(TAG_NAME)));

				}

			}
		} catch (Exception e) {

		}

	}

}
