/*
 * Runs one HTTP request with HttpURLConnection. Parameters are URL-encoded and either added to the
 * URL for any method other than exactly "POST", or written as a form body for POST. The whole
 * reply is read into memory, decoded as UTF-8 and parsed into a JSONObject. Every exception ends
 * in null, and the connection is disconnected in finally on every path.
 */
package com.galberio.ladyload;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a GET or POST with form parameters and reads the answer as a JSON object. Any failure
 * (no connection, HTTP error, not JSON) gives null.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            String query = encodeParams(params);
            boolean post = "POST".equals(method);
            // Only "POST", in exact case, posts; any other method string is treated as GET, and an
            // empty query adds no "?".
            if (!post && query.length() > 0) {
                url += "?" + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream output = connection.getOutputStream();
                output.write(query.getBytes("UTF-8"));
                output.close();
            }
            // For HTTP status 400 and above getInputStream throws, which lands in the catch and
            // gives null.
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                text.write(data, 0, count);
            }
            input.close();
            // A reply that is a JSON array, or not JSON at all, throws JSONException here and also
            // gives null.
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encodeParams(List<NameValuePair> params) throws Exception {
        StringBuilder query = new StringBuilder();
        // null params give an empty string; the pairs (q, "a b") and (n, "1") give "q=a+b&n=1".
        if (params != null) {
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }
}
