/*
 * Fetches a list of animated face items from a server in the background and merges them into a
 * list owned by the calling activity. doInBackground posts the current style and kind to the
 * server URL. When the reply's success field is 1, it copies each entry's fields into a string map
 * in themeList. onPostExecute runs afterwards on the UI thread: it dismisses the loading dialog
 * and shows layoutLost when nothing arrived. Otherwise, only when show is set, it writes each item
 * into listData in place, filling placeholder rows or appending and adding ad rows at fixed
 * positions, and calls context.refreshList after changes.
 */
package com.galberio.adapter;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.DialogLoading;
import com.galberio.ListDesignFaceActivity;
import com.galberio.fragment.InforBorder;
import com.galberio.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforFaceAni extends
		AsyncTask<String, String, String> {
	ListDesignFaceActivity context;
	FrameLayout layoutLost;
	boolean show;
	ArrayList<InforBorder> listData;

	public LoadInforFaceAni(ListDesignFaceActivity context,ArrayList<InforBorder> listData,
			FrameLayout layoutLost,boolean show) {
		super();
		this.context = context;
		this.layoutLost=layoutLost;
		this.show=show;
		this.listData=listData;
		// url_themes is static, so each new instance overwrites the URL shared by all
		// instances.
		url_themes = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	}

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	/**
	 * Filled in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step has finished.
	 */
	public ArrayList<HashMap<String, String>> themeList;

	// url to get all products list
	private static String url_themes;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_THEMES = "table_face_funny";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock";
	public static final String TAG_YOUTUBE = "youtube";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_DOWNLOAD = "download_count";
	public static final String TAG_SIZE = "size_mb";
	public static final String TAG_LIKE = "like_photo";

	// products JSONArray
	JSONArray table_themes = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {

		// Created before the request, so onPostExecute always finds a list, empty when the request
		// fails early.
		themeList = new ArrayList<HashMap<String, String>>();
		try {

			// Building Parameters
			List params = new ArrayList();
			// Both values are read from AppConst statics at the moment the task runs and sent as
			// form fields.
			params.add(new BasicNameValuePair("style", "" + AppConst.CURRENT_STYLE));
			params.add(new BasicNameValuePair("kind", "" + AppConst.KIND_LOAD));
			JSONObject json = jParser.makeHttpRequest(url_themes, "POST",
					params);
			// A null response leaves themeList empty, so onPostExecute shows layoutLost.
			if(json==null)
				return "";
			Log.d("All Products: ", json.toString());
			int success;

			// A reply without this field throws JSONException, caught below, which leaves
			// themeList empty.
			success = json.getInt(TAG_SUCCESS);

			// Any other success value skips parsing, so the result is treated as an empty list.
			if (success == 1) {
				table_themes = json.getJSONArray(TAG_TABLE_THEMES);

				// looping through All Products

				String rootFolderLocal = context.getPackageName();
				String rootFolderSdcard = Environment
						.getExternalStorageDirectory().getPath();

				// A missing key throws JSONException. The loop stops, and items already added stay
				// in themeList as a partial list.
				for (int i = 0; i < table_themes.length(); i++) {

					JSONObject c = table_themes.getJSONObject(i);

					// Storing each json item values in variable
					final String pid = c.getString(TAG_PID);
					final String icon = c.getString(TAG_ICON);
					final String link = c.getString(TAG_LINK);
					final String lock = c.getString(TAG_LOCK);
					final String youtube = c.getString(TAG_YOUTUBE);
					final String text_name = c.getString(TAG_NAME);
					final String download_count = c.getString(TAG_DOWNLOAD);
					final String size_mb = c.getString(TAG_SIZE);
					final String like_photo = c.getString(TAG_LIKE);

					AppUtil.createAllFolderIfNotExit();
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, pid);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);
					map.put(TAG_YOUTUBE, youtube);
					map.put(TAG_NAME, text_name);
					map.put(TAG_DOWNLOAD, download_count);
					map.put(TAG_SIZE, size_mb);
					map.put(TAG_LIKE, like_photo);

					// adding HashList to ArrayList
					themeList.add(map);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// onPostExecute decides from themeList alone, so this null and the earlier "" lead to the
		// same path.
		return null;
	}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	@Override
	protected void onPostExecute(String result) {
		// Any exception ends the update silently; listData keeps whatever changes were already
		// made to it.
		try {

			DialogLoading.dimissedDialog();

			// Empty covers a null reply, a success value other than 1, and a JSON error before the
			// first item.
			if (themeList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
				return;
			}

			// With show false, fetched items are not merged and layoutLost keeps its current
			// visibility.
			if (show) {
				layoutLost.setVisibility(View.INVISIBLE);
				for (int i = 0; i < themeList.size(); i++) {

					final String link = themeList.get(i).get(TAG_LINK);
					final String icon = themeList.get(i).get(TAG_ICON);
					final String lock = themeList.get(i).get(TAG_LOCK);
					final String youtube = themeList.get(i).get(TAG_YOUTUBE);
					final String text_name = themeList.get(i).get(TAG_NAME);
					final String download_count = themeList.get(i).get(TAG_DOWNLOAD);
					final String size_mb = themeList.get(i).get(TAG_SIZE);
					final String like_photo = themeList.get(i).get(TAG_LIKE);

						// Replace the first "color" placeholder, otherwise append
						boolean isUpdate=false;
						for (int j = 0; j < listData.size(); j++) {
							if(listData.get(j).source_link.equals("color")){
								InforBorder infor=new InforBorder(link, icon, lock, youtube, text_name, download_count, size_mb, like_photo);
								listData.set(j, infor);
								isUpdate=true;
								// An ad row is inserted in front of the new item when it lands at
								// index 1 or at 10, 20, 30 and so on. For example, a placeholder
								// at j=10 becomes the item, then the ad takes index 10 and the
								// item moves to 11; j=0 or 2 to 9 adds no ad.
								if(j==1 || (j%10==0 && j >8)){
									InforBorder adRow=new InforBorder("ad","ad");
									listData.add(j, adRow);
								}
								
								context.refreshList();
								break;
							}
						}
						if(!isUpdate){
							InforBorder infor=new InforBorder(link, icon, lock, youtube, text_name, download_count, size_mb, like_photo);
							listData.add(infor);
							// Appending adds a trailing ad when the list reaches size 1, 10, 20
							// and so on. For example, appending to an empty list gives size 1, so
							// an ad follows and the size becomes 2.
							if(listData.size()==1 || (listData.size()%10==0 && listData.size() >8)){
								InforBorder adRow=new InforBorder("ad","ad");
								listData.add(adRow);
							}
						}
						
						
						
						context.refreshList();
				}
				
				// Placeholders that no item replaced are dropped, so only listed items stay.
				for (int j = listData.size() - 1; j >= 0; j--) {
					if (listData.get(j).source_link.equals("color"))
						listData.remove(j);
				}
				context.refreshList();
			}
			
		}
		catch (Exception e) {
		}

	}
}
