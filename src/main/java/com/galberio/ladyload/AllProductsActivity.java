/*
 * Shows the list of products fetched from the server, with the whole screen built in code on the
 * activity_met1 root frame: a grey title bar at the top and a ListView under it. onCreate lays out
 * the views, binds ProductAdapter to the shared productsList, shows a loading dialog and starts
 * LoadAllProducts. That task runs the HTTP request and the JSON parsing off the UI thread into a
 * local list. onPostExecute then dismisses the dialog, appends the rows to productsList and
 * notifies the adapter, so productsList is changed only on the UI thread. A row tap opens that
 * row's link with ACTION_VIEW.
 */
package com.galberio.ladyload;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galberio.AppUtil;
import com.galberio.DialogLoading;
import com.galberio.R;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The maker's other apps, as the server lists them: icon and name per row. A tap opens the row's
 * store page ("link").
 */
public class AllProductsActivity extends AppCompatActivity {

    /**
     * Keys of the server's JSON answer, reused as the keys of each row map.
     */
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE = "table_all_products";
    public static final String TAG_ICON = "icon";
    public static final String TAG_NAME = "name";
    public static final String TAG_LINK = "link";

    int witdhScreen, heightScreen;
    FrameLayout layoutRoot;
    ListView listView;
    ImageLoader imageLoader;
    ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the no-title feature are both set before setContentView, since
        // requesting a window feature after content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);
        Display display = getWindowManager().getDefaultDisplay();
        // The shorter side is taken as width and the longer as height, so sizes match in either
        // orientation: a 1080 by 1920 display gives 1080 and 1920 both ways.
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        layoutRoot = (FrameLayout) findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        imageLoader = new ImageLoader(this);

        TextView title = new TextView(this);
        // The title is 8% of the longer side tall, so 153 px for 1920.
        FrameLayout.LayoutParams paramTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (heightScreen * 0.08));
        paramTitle.gravity = Gravity.TOP;
        title.setLayoutParams(paramTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(Color.parseColor("#3b393a"));
        title.setBackgroundColor(Color.parseColor("#e4e4e4"));
        title.setText("MORE APPS");
        layoutRoot.addView(title);

        listView = new ListView(this);
        FrameLayout.LayoutParams paramList = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the title height, so the list starts just under the title instead
        // of behind it.
        paramList.topMargin = (int) (heightScreen * 0.08);
        listView.setLayoutParams(paramList);
        layoutRoot.addView(listView);

        adapter = new ProductAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productsList directly, which is the same list the adapter
                // counts.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(productsList.get(position).get(TAG_LINK))));
            }
        });

        // This dialog is dismissed in onPostExecute or, if the activity ends first, in onDestroy.
        DialogLoading.getNewIntast(this, "Please Wait..", true).show();
        new LoadAllProducts().execute();
    }

    @Override
    protected void onDestroy() {
        DialogLoading.dimissedDialog();
        super.onDestroy();
    }

    /**
     * Rows: the icon at the left, the name beside it.
     */
    class ProductAdapter extends BaseAdapter {
        public int getCount() {
            return productsList.size();
        }

        public Object getItem(int position) {
            return productsList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Everything in the row is sized from size, 10% of the longer side. For 1920, size is
            // 192, the row is 230 tall, and the 192 px icon sits at left margin 38. The name then
            // starts at 268, which is one fifth of size past the icon's right edge at 230.
            int size = (int) (heightScreen * 0.1);
            FrameLayout row = new FrameLayout(AllProductsActivity.this);
            row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size * 1.2)));

            ImageView icon = new ImageView(AllProductsActivity.this);
            FrameLayout.LayoutParams paramIcon = new FrameLayout.LayoutParams(size, size);
            paramIcon.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            paramIcon.leftMargin = size / 5;
            icon.setLayoutParams(paramIcon);
            row.addView(icon);
            // The icon file name from the row map is turned into a server URL, and the loader
            // decodes it at size pixels.
            imageLoader.DisplayImage(AppUtil.getURL_SEVER_ICON_ALL_PRODUCTS(productsList.get(position).get(TAG_ICON)), icon, size);

            TextView name = new TextView(AllProductsActivity.this);
            FrameLayout.LayoutParams paramName = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            paramName.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            paramName.leftMargin = size * 7 / 5;
            name.setLayoutParams(paramName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            name.setTextColor(Color.BLACK);
            name.setText(productsList.get(position).get(TAG_NAME));
            row.addView(name);
            return row;
        }
    }

    /**
     * GETs the list; rows are added on the UI thread. With no answer it toasts.
     */
    class LoadAllProducts extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        /**
         * One parser per task; a new task is created for each load, as an AsyncTask runs only
         * once.
         */
        JSONParser jParser = new JSONParser();

        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The parameter list is empty, so this is a plain GET of the URL with no query.
            JSONObject json = jParser.makeHttpRequest(AppUtil.getURL_SEVER_ALL_PRODUCTS_PHP(), "GET", params);
            // null means no usable answer at all (network, HTTP or parse failure); it is the only
            // case that onPostExecute reports with a toast.
            if (json == null) {
                return null;
            }
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            try {
                // When success is not 1 the list stays empty, so the screen shows no rows and no
                // toast.
                if (json.getInt(TAG_SUCCESS) == 1) {
                    JSONArray table = json.getJSONArray(TAG_TABLE);
                    for (int i = 0; i < table.length(); i++) {
                        // getString throws for a missing key, which stops the loop; rows parsed
                        // before that entry are still returned.
                        JSONObject c = table.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_ICON, c.getString(TAG_ICON));
                        map.put(TAG_NAME, c.getString(TAG_NAME));
                        map.put(TAG_LINK, c.getString(TAG_LINK));
                        list.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            DialogLoading.dimissedDialog();
            if (list == null) {
                Toast.makeText(AllProductsActivity.this, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rows are appended rather than replaced, and only here on the UI thread, before
            // notifyDataSetChanged redraws the list.
            productsList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
