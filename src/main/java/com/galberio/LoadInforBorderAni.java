package com.galberio;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.galberio.fragment.InforBorder;
import com.galberio.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the animator slideshow list from the server. When show is true, it appends the entries
 * to listData and refreshes the grid adapter.
 */
public class LoadInforBorderAni extends AsyncTask<String, String, String> {

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock";

	public static final String TAG_TABLE_THEMES = "table_lib_animator_slideshow2018";

	private static String url_themes;
	Activity context;

	JSONParser jParser = new JSONParser();
	JSONArray table_themes = null;

	public ArrayList<HashMap<String, String>> themeList;

	GridView lv;
	boolean show;

	ArrayList<InforBorder> listData;

	public LoadInforBorderAni(Activity context, ArrayList<InforBorder> data,
			GridView lv, boolean show) {
		this.context = context;
		this.lv = lv;
		this.show = show;
		this.listData = data;
		// The URL is kept in a static field, so all instances use the value set by the latest
		// constructor call.
		url_themes = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String... args) {
		// themeList is rebuilt on every run, so each run starts from an empty list.
		themeList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_themes, "GET",
				params);

		// When the server gives no answer the list stays empty, and onPostExecute shows "No New
		// Item!".
		if (json == null) {
			return "";
		}
		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());
		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// ads found
				table_themes = json.getJSONArray(TAG_TABLE_THEMES);
				// looping through All ads
				for (int i = 0; i < table_themes.length(); i++) {

					JSONObject c = table_themes.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String lock = c.getString(TAG_LOCK);

					// tao thu muc
					AppUtil.createAllFolderIfNotExit();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);

					// adding HashList to ArrayList
					themeList.add(map);

				}
			} else {
				// doInBackground runs on a worker thread, so the toast is shown on the UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	protected void onPostExecute(String result) {

		try {

			DialogLoading.dimissedDialog();
			// This toast appears for an empty list whether or not show is set.
			if (themeList.size() == 0) {

				Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT)
						.show();
			}

			if (show) {
				if (themeList.size() == 0)
					return;
				lv.setVisibility(View.VISIBLE);
				for (int i = 0; i < themeList.size(); i++) {
					String url = themeList.get(i).get(TAG_LINK);
					String icon = themeList.get(i).get(TAG_ICON);
					String lock = themeList.get(i).get(TAG_LOCK);
					// Each row becomes an item with link, icon and lock. The four numeric
					// arguments are always zero here.
					InforBorder itemStyle = new InforBorder(url, icon, 0, 0, 0,
							0, lock);
					listData.add(itemStyle);

				}

				// The adapter comes from a static field of ThemeAniActivity, so it must be set
				// before this task finishes.
				ThemeAniActivity.adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {

		}

	}

}
