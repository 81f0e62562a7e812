/*
 * Fetches the music list from the server and keeps, in the static musicList, the songs not yet
 * present in the music folder. doInBackground records in flag why the list may be empty, and
 * onPostExecute picks its toast from that flag. With the view-taking constructor and show set, a
 * non-empty list also makes the list view visible.
 */
package com.galberio;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galberio.ladyload.JSONParser;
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

public class LoadInforMusic extends AsyncTask<String, String, String> {

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "id";
	public static final String TAG_LINK = "link";

	public static final String TAG_TABLE_MUSIC = "table_music";

	/**
	 * Static, so each constructor call resets it for every instance.
	 */
	private static String url_music;

	JSONParser jParser = new JSONParser();
	JSONArray table_music = null;

	public static ArrayList<HashMap<String, String>> musicList;
	Activity context;

	ListView lv;
	FrameLayout layoutLoad;
	boolean show;

	// 0: no server answer, 1: server reported failure, 2: bad JSON
	int flag = 0;

	/**
	 * Leaves lv and layoutLoad null and show false, so onPostExecute only shows toasts.
	 */
	public LoadInforMusic(Activity context) {
		this.context = context;
		url_music = AppUtil.getURL_SEVER_MUSIC_PHP();
	}

	public LoadInforMusic(Activity context, ListView lv,
			FrameLayout layoutLoad, boolean show) {
		this.context = context;
		this.lv = lv;
		this.layoutLoad = layoutLoad;
		this.show = show;
		url_music = AppUtil.getURL_SEVER_MUSIC_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	protected String doInBackground(String... args) {
		musicList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		JSONObject json = jParser.makeHttpRequest(url_music, "GET",
				params);

		// Returns with flag still 0, which onPostExecute reports as a connection failure.
		if (json == null) {
			return "";
		}
		// Check your log cat for JSON response
		Log.d("All Products: ", json.toString());
		try {

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {

				table_music = json.getJSONArray(TAG_TABLE_MUSIC);
				for (int i = 0; i < table_music.length(); i++) {

					JSONObject c = table_music.getJSONObject(i);

					String id = c.getString(TAG_PID);

					String link = c.getString(TAG_LINK);
					
					
					// Runs for every entry before the filters, so the music folder exists before
					// any file check, even when every entry is later skipped.
					Util.createDirIfNotExists(AppUtil.get_Path_Music());

					// Drops names that resolve outside the music folder, such as "../x.mp3".
					if (!isInFolder(AppUtil.get_Path_Music(), link)) {
						continue;
					}

					if (!Util
							.checkExitFile(AppUtil.get_Path_Music(link))) {

						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, id);

						map.put(TAG_LINK, link);
						musicList.add(map);
					}

				}
			} else {

				flag = 1;
			}
		} catch (JSONException e) {
			flag = 2;
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * True only when name, canonicalised against base, lies strictly under it. A name that
	 * resolves to base itself or above it gives false, as does an IOException.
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

			// The toast depends on flag: 0 gives the connection message, and 1 or 2 gives the
			// no-new-item message.
			if (musicList.size() == 0) {
				if (flag == 0) {

					Toast.makeText(context, "Can't Connect Internet!",
							Toast.LENGTH_SHORT).show();

				} else {

					Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT)
							.show();

				}

			}

			if (show) {

				if (musicList.size() == 0)
					return;

				lv.setVisibility(View.VISIBLE);

				String[] values = new String[musicList.size()];
				String[] lista = new String[musicList.size()];

				for (int i = 0; i < musicList.size(); i++) {

					lista[i] = musicList.get(i).get(TAG_LINK);
				}
			}
		} catch (Exception e) {

		}

	}

}
