/*
 * Background task that POSTs one "link" parameter, set to the given name, to one of two server
 * scripts chosen by step. The server's success value is read inside doInBackground, but the method
 * returns null and onPostExecute does nothing, so callers never learn the outcome.
 */
package com.galberio;

import android.os.AsyncTask;

import com.galberio.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateLikeCount extends AsyncTask<String, String, String> {


	String name;
	JSONParser jsonParser = new JSONParser();

	int i;
	private String url_update_product ;


	private static final String TAG_SUCCESS = "success";


	public UpdateLikeCount(String name,int step) {
		this.name = name;
		// Only step 1 picks the like script; every other value, including 0 or negatives, picks
		// the second script.
		if (step==1) {
			url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_like_funny_face.php";
		}else{
			url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_sub_like_funny.php";
		}

	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

	/**
	 * Sends the like update for this link
	 * */
	protected String doInBackground(String... args) {
		int success;
		try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("link", name));


			// sending data through http request
			JSONObject json = jsonParser.makeHttpRequest(url_update_product,
					"POST", params);

			// check JSON success tag
			success = json.getInt(TAG_SUCCESS);
		} catch (Exception e) {
			// Any failure is printed and swallowed, so a network error, a null JSON reply or a
			// missing success key does not crash the task.
			e.printStackTrace();
		}

		return null;
	}

	protected void onPostExecute(String result) {

	}
}
