/*
 * Downloads the sticker group table on a worker thread and keeps only the groups whose
 * icon_style.png is not yet in the local sticker folder. On the UI thread it hides the spinner.
 * When show is set, it appends each kept group to the caller's list as an InforListNew and
 * refreshes adapterList. groupList is static, so every instance shares it, and each run replaces
 * it.
 */
package com.galberio;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galberio.fragment.AdapterList;
import com.galberio.ladyload.JSONParser;
import com.galberio.lib.InforListNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadGroupSticker extends AsyncTask<String, String, String> {
    JSONParser jParser = new JSONParser();
    ThemeLibrarySticker parentActivity;

    View spinner;
    AdapterList adapterList;
    ArrayList<InforListNew> list;


    public static ArrayList<HashMap<String, String>> groupList;
    /**
     * This is static and is reassigned by each new task's constructor, so the most recently built
     * task decides the URL.
     */
    private static String url_groups;
    public static final String TAG_SUCCESS = "success";
    /**
     * Each response is expected to hold "success" and an array under this key. Every row needs id,
     * icon, style, name and link.
     */
    public static final String TAG_TABLE_GROUPS = "table_group_sticker";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_LINK = "link";
    public static final String TAG_STYLE = "style";
    public static final String TAG_NAME = "name";


    JSONArray table_groups = null;
    boolean show = false;

    public LoadGroupSticker(ThemeLibrarySticker parentActivity, AdapterList adapterList, ArrayList<InforListNew> list, View spinner, boolean show) {
        this.parentActivity = parentActivity;
        this.spinner = spinner;
        this.adapterList = adapterList;
        this.list = list;
        this.show = show;
        url_groups = AppUtil.getURL_SEVER_GROUP_STICKER_PHP();
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... params) {

        // groupList is replaced before the request, so results from an earlier run never carry
        // into this one.
        groupList = new ArrayList<HashMap<String, String>>();
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
        JSONObject json = jParser.makeHttpRequest(url_groups, "GET",
                params1);
        // With no response groupList stays empty, and onPostExecute returns without touching the
        // view.
        if (json == null) return "";


        Log.d("All Products: ", json.toString());

        try {
            // A missing key makes getInt or getString throw. The catch then ends the loop, and
            // rows added before the failure stay in groupList.
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_groups = json.getJSONArray(TAG_TABLE_GROUPS);
                for (int i = 0; i < table_groups.length(); i++) {
                    JSONObject c = table_groups.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String style = c.getString(TAG_STYLE);
                    String name = c.getString(TAG_NAME);
                    String link = c.getString(tag_LINK);
                    // only groups that are not downloaded yet
                    boolean stored = com.galberio.lib.Util.checkExitFile(AppUtil.getPath_Main_Sticker() + "/" + style + "/icon_style.png");
                    if (!stored) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_PID, id);
                        map.put(TAG_ICON, icon);
                        map.put(TAG_STYLE, "" + style);
                        map.put(TAG_NAME, "" + name);
                        map.put(tag_LINK, "" + link);

                        groupList.add(map);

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

    protected void onPostExecute(String result) {
        try {
            // the spinner hides once the load has ended; nothing new leaves the list untouched
            spinner.setVisibility(View.GONE);
            if (groupList.size() == 0) {
                return;
            }
            // When show is false, the kept groups stay only in the static groupList, and the list
            // is not changed.
            if (show) {
                if (groupList.size() == 0)
                    return;

                for (int i = 0; i < groupList.size(); i++) {
                    // The constructor takes its values in the order icon, style, name, link.
                    InforListNew item = new InforListNew(groupList.get(i).get(TAG_ICON), groupList.get(i).get(TAG_STYLE), groupList.get(i).get(TAG_NAME), groupList.get(i).get(tag_LINK));
                    list.add(item);
                    adapterList.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {

        }


    }


}
