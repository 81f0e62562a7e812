package com.galberio;

import android.os.AsyncTask;

import com.galberio.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports an error text to the server, with the screens visited so far (AppConst.messe_error).
 * Fire and forget: the answer is not used.
 */
public class UpdateError extends AsyncTask<String, String, String> {

	String message;
	JSONParser jsonParser = new JSONParser();

	private static String url_update_error;

	public UpdateError(String message) {
		this.message = message;
		url_update_error = AppConst.URL_SEVER + "/public_html/android_ads/update_error.php";
	}

	protected String doInBackground(String... args) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("error", message));
			params.add(new BasicNameValuePair("messe_error", AppConst.messe_error));

			jsonParser.makeHttpRequest(url_update_error,
					"POST", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
