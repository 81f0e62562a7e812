/*
 * Posts the given theme name as "link" to the server's download-counter page on a background
 * thread. The URL is built from AppConst.URL_SEVER each time an instance is made.
 */
package com.galberio;

import android.os.AsyncTask;

import com.galberio.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Counts one download of the theme "link" on the server. Fire and forget.
 */
public class UpdateDownloadCount extends AsyncTask<String, String, String> {

	String name;
	JSONParser jsonParser = new JSONParser();

	private static String url_update_product;

	public UpdateDownloadCount(String name) {
		this.name = name;
		url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_download_funny_face.php";
	}

	protected String doInBackground(String... args) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("link", name));

			// Any failure is printed and dropped, the reply is ignored, and the task returns null.
			jsonParser.makeHttpRequest(url_update_product,
					"POST", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
