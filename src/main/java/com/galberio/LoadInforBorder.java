/*
 * Downloads the border theme table on a worker thread and keeps the rows whose border file for
 * their link is not yet on disk. On the UI thread it dismisses DialogLoading and shows a toast
 * when nothing is new. When show is set, it parses the size and padding strings into floats,
 * appends an InforBorder to listData for each row and refreshes the static ThemeActivity.adapter
 * rather than lv's adapter.
 */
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

public class LoadInforBorder extends AsyncTask<String, String, String> {
    JSONParser jParser = new JSONParser();

    GridView lv;

    ArrayList<InforBorder> listData;
    Activity context;


    /**
     * doInBackground creates this list. It holds the raw strings until onPostExecute parses them
     * on the UI thread.
     */
    public ArrayList<HashMap<String, String>> borderList;
    private static String url_borders;
    public static final String TAG_SUCCESS = "success";
    /**
     * Each row needs id, icon, link, size_w, size_h, pad_x and pad_y, all read as strings.
     */
    public static final String TAG_TABLE_BORDERS = "table_theme_slideshow_2018";

    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_SIZE_W = "size_w";
    public static final String TAG_SIZE_H = "size_h";
    public static final String TAG_PAD_X = "pad_x";
    public static final String TAG_PAD_Y = "pad_y";

    JSONArray table_borders = null;
    boolean show = false;

    public LoadInforBorder(Activity context, ArrayList<InforBorder> listItem, GridView lv, boolean show) {

        this.context = context;
        this.lv = lv;
        this.show = show;
        this.listData = listItem;
        url_borders = AppUtil.getURL_SEVER_THEME_PHP();
    }

    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected String doInBackground(String... args) {

        // The list is created before the request, so onPostExecute finds an empty list rather than
        // null even when the request fails.
        borderList = new ArrayList<HashMap<String, String>>();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject json = jParser.makeHttpRequest(url_borders, "GET",
                params);

        // borderList is empty then, so the user sees "No New Item!".
        if (json == null) return "";


        Log.d("All Products: ", json.toString());

        try {

            // When success is not 1, or a key is missing, borderList ends up partly filled or
            // empty, and an empty list leads to the "No New Item!" toast.
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {

                table_borders = json.getJSONArray(TAG_TABLE_BORDERS);

                for (int i = 0; i < table_borders.length(); i++) {
                    JSONObject c = table_borders.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String sizeW = c.getString(TAG_SIZE_W);
                    String sizeH = c.getString(TAG_SIZE_H);
                    String podX = c.getString(TAG_PAD_X);
                    String padY = c.getString(TAG_PAD_Y);
                    // The folders are created before each check, so the path for the link can be
                    // tested even on a first run.
                    AppUtil.createAllFolderIfNotExit();
                    // only borders that are not downloaded yet
                    boolean downloaded = com.galberio.lib.Util.checkExitFile(AppUtil.get_Path_Border_Theme(link));
                    if (!downloaded) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_PID, id);
                        map.put(TAG_ICON, icon);
                        map.put(TAG_LINK, link);
                        map.put(TAG_SIZE_W, sizeW);
                        map.put(TAG_SIZE_H, sizeH);
                        map.put(TAG_PAD_X, podX);
                        map.put(TAG_PAD_Y, padY);
                        borderList.add(map);
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onPostExecute(String result) {
        try {
            // The loading dialog is dismissed first, whatever the outcome, before the list is
            // checked.
            DialogLoading.dimissedDialog();
            if (borderList.size() == 0) {
                Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
            }
            if (show) {
                if (this.borderList.size() == 0)
                    return;
                // The grid is shown only once there is at least one new border to add.
                lv.setVisibility(View.VISIBLE);

                for (int i = 0; i < borderList.size(); i++) {


                    String link = borderList.get(i).get(TAG_LINK);
                    String icon = borderList.get(i).get(TAG_ICON);
                    // A non-numeric value throws here. The catch drops that row and the rest, and
                    // notifies the adapter of the borders already added to listData.
                    float sizeW = Float.parseFloat(borderList.get(i).get(TAG_SIZE_W));
                    float sizeH = Float.parseFloat(borderList.get(i).get(TAG_SIZE_H));
                    float padX = Float.parseFloat(borderList.get(i).get(TAG_PAD_X));
                    float padY = Float.parseFloat(borderList.get(i).get(TAG_PAD_Y));

                    InforBorder inforBorder = new InforBorder(link, icon, sizeW, sizeH, padX, padY);
                    listData.add(inforBorder);
                }
                // The adapter is notified once after the loop rather than once per row.
                ThemeActivity.adapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            ThemeActivity.adapter.notifyDataSetChanged();
        }


    }


}
