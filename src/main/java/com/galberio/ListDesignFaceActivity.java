/*
 * Shows a scrollable list of face-design themes, with a three-tab header (Home, Popular,
 * Favorite), a five-slot bottom bar, a settings panel and a retry banner, all built in code and
 * sized as fractions of the screen. fillAdapter fills dataContain with placeholder cards and
 * starts LoadInforFaceAni. refreshList copies dataContain into dataAdapter, the list the
 * RecyclerView adapter draws. Tapping a card sends the user to pick a face if none is set;
 * otherwise it opens the photo editor and then the designer, or the designer directly. On Android
 * M and later, the first load waits for the storage permission answer.
 */
package com.galberio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galberio.adapter.LoadInforFaceAni;
import com.galberio.adapter.RecyleViewAdapter;
import com.galberio.fragment.InforBorder;
import com.galberio.ladyload.AllProductsActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ListDesignFaceActivity extends AppCompatActivity {



    /**
     * Portrait-normalised screen size in pixels: after onCreate, witdhScreen is the shorter side,
     * so a 1920x1080 report becomes width 1080 and height 1920. Every size and margin below is a
     * fraction of these two values.
     */
    public static int witdhScreen, heightScreen;
    RecyleViewAdapter mAdapter;
    FrameLayout layoutRoot,layoutType,layoutGridView,layoutLostConnect,layoutSetting,layoutGrid_ALL, layoutTitle,layoutBottom;
    ListView lv;
    TextView emtyText;
    /**
     * Of these four codes, onRequestPermissionsResult handles only the storage code; any other
     * result goes to super.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS_STORE = 289;
    final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 290;
    final int REQUEST_CODE_ASK_PERMISSIONS_RECORD = 291;
    final int REQUEST_CODE_ASK_PERMISSIONS_FLA=292;
    ArrayList<FrameLayout> listStyleButton=new ArrayList<>();
    private static final int FETCH_DATA_TASK_DURATION = 500;
    /**
     * Request code for EditNewPhotoActivity, matched in onActivityResult to open the designer with
     * the edited face.
     */
    final int KEY_EDIT_FACE=291;
    /**
     * Time in milliseconds of the last back press, starting at 0; onBackPressed compares against
     * it to detect a double press.
     */
    long back_pressed;
    ImageView camera;

    boolean storageAnswered, tempCa, tempMirc,tempFLA;
    public static List<AdView> mNativeAds = new ArrayList<>();
    AdLoader adLoader;
    /**
     * The card chosen in onClickItem, kept across the round trip to EditNewPhotoActivity so
     * onActivityResult can pass it on to DesignFaceActivity.
     */
    String source_link, icon_link;
    /**
     * dataAdapter is the list object the RecyclerView adapter holds, changed only in place by
     * refreshList. dataContain is the working list that fillAdapter fills and hands to the loader.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<>();
    ArrayList<InforBorder> dataContain = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Pending card links, set by onClickItem when no face is chosen yet. onResume uses them and
     * clears them once a face exists.
     */
    static String just_link_select, just__icon_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_met1);

        // Portrait is requested on every API level except 26 (O), where the orientation is left as
        // declared elsewhere.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen =  display.getWidth();
        heightScreen =    display.getHeight();
        // Swap so width is never larger than height, whatever orientation the display reports.
        if(witdhScreen>heightScreen){
            int temp= witdhScreen;
            witdhScreen = heightScreen;
            heightScreen=temp;
        }


        layoutRoot = (FrameLayout) findViewById(R.id.main_content);

        // Appends ">ListDesign" to the shared AppConst.messe_error string on every onCreate.
        // KIND_LOAD 1 selects the Home list for the first load, matching the tab that
        // initTitleType highlights.
        AppConst.messe_error=AppConst.messe_error+">ListDesign";
        AppConst.KIND_LOAD=1;


        // Both panels cover the top 90% of the screen, and the bottom bar fills the last 10%. For
        // height 1920 that gives panels 1728 high and a bar 192 high.
        layoutGrid_ALL=Util.createFrameTop(this,0,0,witdhScreen,(int) (heightScreen*0.9));
        layoutSetting=Util.createFrameTop(this,0,0,witdhScreen,(int) (heightScreen*0.9));
        layoutRoot.addView(layoutGrid_ALL);
        layoutRoot.addView(layoutSetting);

        // Only one panel shows at a time. The bottom bar's home and setting icons later swap the
        // two with GONE.
        layoutGrid_ALL.setVisibility(View.VISIBLE);
        layoutSetting.setVisibility(View.INVISIBLE);

        // Order matters. The grid must exist before the title card and lost-connection banner so
        // they are added later and draw above it. mAdapter must exist before any tab handler runs.
        // layoutLostConnect must exist before fillAdapter hands it to the loader. The bottom bar
        // is added to layoutRoot after both panels, so it sits on top.
        initGridview();
        initTitleType();
        initLostConection();
        initBottoomLayout();
        initSettingLayout();
        layoutRoot.setBackgroundColor(Color.WHITE);

        // Permissions are granted at install below M, so the list loads at once there. From M on,
        // loading goes through the storage check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermisson();
        } else {
           fillAdapter();
        }

    }




    /**
     * Returns false after issuing a request, and the load then happens in
     * onRequestPermissionsResult. If the permission is already granted, it loads at once and
     * returns true. Below M it returns true without loading anything.
     */
    public boolean checkPermissonStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS_STORE);
                return false;
            }else {
                fillAdapter();
            }

        }
        return true;
    }



    /**
     * storageAnswered is set only by a permission result, so on a fresh instance this always asks. Once
     * a result has arrived it does nothing.
     */
    public void checkPermisson() {
            if (!storageAnswered) {
                checkPermissonStore();
                return;
            }



    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {


        // An empty result array (an interrupted request) changes nothing: no load happens and
        // storageAnswered stays false.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS_STORE:
                    // Granted or denied, storageAnswered is set, so checkPermisson makes no
                    // further request in this instance. A denial shows a toast and leaves the list
                    // empty.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fillAdapter();
                    } else {
                        Toast.makeText(this, "Storege Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    storageAnswered = true;
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }


    /**
     * Builds the bottom bar: a flat CardView pinned to the bottom, 10% of the height tall, split
     * into five equal slots of witdhScreen/5. For width 1080 the slots start at x 0, 216, 432, 648
     * and 864.
     */
    public void initBottoomLayout(){
        CardView cv=new CardView(this);

        FrameLayout.LayoutParams parmas=new FrameLayout.LayoutParams(witdhScreen,(int) (heightScreen*0.1));
        parmas.gravity= Gravity.BOTTOM;
        cv.setLayoutParams(parmas);
        layoutRoot.addView(cv);

        cv.setRadius(0);
        cv.setElevation(convertDipToPixels(10));
        layoutBottom=Util.createFrameBottom(this,0, (int) (heightScreen*0.0),witdhScreen,(int) (heightScreen*0.1));

        cv.addView(layoutBottom);



        // The slot order from left to right is home, list, add, favorite, setting; each icon below
        // is centred in its slot.
        FrameLayout layer_btn_home=com.galberio.lib.Util.createLayerLeftBottom(this,0,0,witdhScreen/5,(int) (heightScreen*0.1));
        layoutBottom.addView(layer_btn_home);
        FrameLayout layer_btn_list=com.galberio.lib.Util.createLayerLeftBottom(this,witdhScreen/5,0,witdhScreen/5,(int) (heightScreen*0.1));
        layoutBottom.addView(layer_btn_list);

        FrameLayout layer_btn_add=com.galberio.lib.Util.createLayerLeftBottom(this,(witdhScreen*2)/5,0,witdhScreen/5,(int) (heightScreen*0.1));
        layoutBottom.addView(layer_btn_add);

        FrameLayout layer_btn_favorite=com.galberio.lib.Util.createLayerLeftBottom(this,(witdhScreen*3)/5,0,witdhScreen/5,(int) (heightScreen*0.1));
        layoutBottom.addView(layer_btn_favorite);
        FrameLayout layer_btn_setting=com.galberio.lib.Util.createLayerLeftBottom(this,(witdhScreen*4)/5,0,witdhScreen/5,(int) (heightScreen*0.1));
        layoutBottom.addView(layer_btn_setting);
        // A single default RequestOptions is shared by every Glide asset load in this bar.
        RequestOptions options = new RequestOptions();


        final ImageView icon_add = new ImageView(this);
        // The add icon is 7% of the height square, larger than the 4% and 3.5% icons in the other
        // slots.
        FrameLayout.LayoutParams paramsAdd = new FrameLayout.LayoutParams((int) (heightScreen * 0.07), (int) (heightScreen * 0.07));
        paramsAdd.gravity = Gravity.CENTER;
        icon_add.setLayoutParams(paramsAdd);
        layer_btn_add.addView(icon_add);
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/icon_add_face.png")).apply(options).into(icon_add);
        // Every icon follows the same touch pattern: ACTION_DOWN shrinks it to 0.7 scale as
        // pressed feedback, and ACTION_UP restores it and acts. Returning true claims the gesture,
        // so the later ACTION_UP reaches this listener.
        icon_add.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    icon_add.setScaleX(0.7f);
                    icon_add.setScaleY(0.7f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {


                    icon_add.setScaleX(1f);
                    icon_add.setScaleY(1f);



                   Intent intent= new Intent(ListDesignFaceActivity.this,LibraryFaceActivity.class);
                   startActivity(intent);



                }
                return true;            }
        });

        //init images

        final ImageView home = new ImageView(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (heightScreen * 0.04), (int) (heightScreen * 0.04));
        params3.gravity = Gravity.CENTER;
        home.setLayoutParams(params3);
        layer_btn_home.addView(home);
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/home.png")).apply(options).into(home);


        final ImageView setting = new ImageView(this);
        FrameLayout.LayoutParams paramsSetting = new FrameLayout.LayoutParams((int) (heightScreen * 0.04), (int) (heightScreen * 0.04));
        paramsSetting.gravity = Gravity.CENTER;
        setting.setLayoutParams(paramsSetting);
        layer_btn_setting.addView(setting);
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/setting.png")).apply(options).into(setting);

        final ImageView gallery = new ImageView(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (heightScreen * 0.035), (int) (heightScreen * 0.035));
        params2.gravity = Gravity.CENTER;
        gallery.setLayoutParams(params2);
        layer_btn_list.addView(gallery);
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/myphoto.png")).apply(options).into(gallery);
        final ImageView rate = new ImageView(this);
        FrameLayout.LayoutParams paramsRate = new FrameLayout.LayoutParams((int) (heightScreen * 0.035), (int) (heightScreen * 0.035));
        paramsRate.gravity = Gravity.CENTER;
        rate.setLayoutParams(paramsRate);
        layer_btn_favorite.addView(rate);
        Glide.with(this).load(Uri.parse("file:///android_asset/menu_new/rate.png")).apply(options).into(rate);


        // Alpha marks the selected tab: 1 for the selected one, 0.5 for the others. Home starts
        // selected, matching the visible grid panel.
        home.setAlpha(1f);gallery.setAlpha(0.5f);rate.setAlpha(0.5f);setting.setAlpha(0.5f);
        home.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    home.setScaleX(0.7f);
                    home.setScaleY(0.7f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Home reselects itself, shows the list panel and hides the settings panel.
                    gallery.setAlpha(0.5f);home.setAlpha(1f);rate.setAlpha(0.5f);setting.setAlpha(0.5f);
                    home.setScaleX(1f);
                    home.setScaleY(1f);

                    layoutGrid_ALL.setVisibility(View.VISIBLE);
                    layoutSetting.setVisibility(View.GONE);

                }
                return true;            }
        });

        // The list and favorite icons open other activities and leave the highlight and the panels
        // as they are.
        gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    gallery.setScaleX(0.7f);
                    gallery.setScaleY(0.7f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {


                    gallery.setScaleX(1f);
                    gallery.setScaleY(1f);


                    Intent intent= new Intent(ListDesignFaceActivity.this,MyVideoActivity.class);
                    startActivity(intent);



                }
                return true;            }
        });
        rate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rate.setScaleX(0.7f);
                    rate.setScaleY(0.7f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {


                    rate.setScaleX(1f);
                    rate.setScaleY(1f);

                    Intent intent= new Intent(ListDesignFaceActivity.this,AllProductsActivity.class);
                    startActivity(intent);

                }
                return true;            }
        });


        setting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setting.setScaleX(0.7f);
                    setting.setScaleY(0.7f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Setting takes the highlight and swaps the panels, hiding the list with GONE.
                    gallery.setAlpha(0.5f);home.setAlpha(0.5f);rate.setAlpha(0.5f);setting.setAlpha(1f);
                    setting.setScaleX(1f);
                    setting.setScaleY(1f);

                    layoutGrid_ALL.setVisibility(View.GONE);
                    layoutSetting.setVisibility(View.VISIBLE);

                }
                return true;            }
        });



    }
    /**
     * Builds two rounded cards, each centred horizontally, 60% of the width wide and 8% of the
     * height tall, with top margins of 10% and 20% of the height. For height 1920, card one spans
     * y 192 to 345 and card two starts at 384.
     */
    public  void initSettingLayout(){
        layoutSetting.setBackgroundColor(Color.WHITE);
        CardView cardView = new CardView(this);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), (int) (heightScreen*0.08));
        parms.gravity= Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parms.topMargin= (int) (heightScreen*0.1);
        cardView.setLayoutParams(parms);
        layoutSetting.addView(cardView);
        cardView.setRadius(convertDipToPixels(20));
        cardView.setElevation(convertDipToPixels(10));

        TextView privacyText=new TextView(this);
        FrameLayout.LayoutParams paramsText=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity=Gravity.CENTER;
        privacyText.setLayoutParams(paramsText);
        privacyText.setText("PRIVACY POLICY");
        cardView.addView(privacyText);



        CardView cardView2 = new CardView(this);
        FrameLayout.LayoutParams parms2 = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), (int) (heightScreen*0.08));
        parms2.gravity= Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parms2.topMargin= (int) (heightScreen*0.2);
        cardView2.setLayoutParams(parms2);
        layoutSetting.addView(cardView2);
        cardView2.setRadius(convertDipToPixels(20));
        cardView2.setElevation(convertDipToPixels(10));
        TextView reviewText=new TextView(this);
        reviewText.setLayoutParams(paramsText);
        reviewText.setText("Review App");
        cardView2.addView(reviewText);



        // Opens the policy page under AppConst.URL_SEVER in whatever app handles ACTION_VIEW. Any
        // exception from startActivity, such as no app to open it, is caught and ignored, so the
        // tap does nothing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.URL_SEVER + "/policy/policy.html"));
                    startActivity(browserIntent);
                }catch (Exception ex){

                }
            }
        });


        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds the store listing URL from this app's own package name, with the same
                    // catch-and-ignore handling as the policy card.
                    String url="https://play.google.com/store/apps/details?id=" +getPackageName();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }catch (Exception ex){

                }
            }
        });


    }
    /**
     * Builds the retry banner inside the list panel, 10% of the height tall at y = 8%, just under
     * the 8%-tall tab header. It starts hidden. fillAdapter passes it to LoadInforFaceAni, and
     * tapping it hides it and reloads the current KIND_LOAD list.
     */
    public void initLostConection() {
        layoutLostConnect = Util.createFrameTop(this,0, (int) (heightScreen*0.08),witdhScreen,(int) (heightScreen*0.1));
        layoutGrid_ALL.addView(layoutLostConnect);

        FrameLayout layeriner2=Util.createFrameTop(this,0, 0,witdhScreen,(int) (heightScreen*0.1));
        layeriner2.setBackgroundColor(Color.RED);
        layeriner2.setAlpha(0.8f);
        layoutLostConnect.addView(layeriner2);
        layoutLostConnect.setVisibility(View.INVISIBLE);
        TextView textviewLostCon = com.galberio.collagephoto.Util.createTextViewCentral(this, 0,0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setTextAppearance(textviewLostCon, this, android.R.style.TextAppearance_Small);
        textviewLostCon.setTextColor(Color.WHITE);
        textviewLostCon.setText("No internet! Press to load again");
        layoutLostConnect.addView(textviewLostCon);
        layoutLostConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutLostConnect.setVisibility(View.GONE);
                fillAdapter();

            }
        });
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest pixel. At density
     * 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    protected void onDestroy() {
        // Detaches the adapter from the RecyclerView before the activity is torn down.
        recyclerView.setAdapter(null);
        recyclerView=null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms end the app: the task moves back and the process is killed. A
        // single press only shows a toast and never finishes the activity. Because back_pressed is
        // updated on every press, a press at t followed by one at t+900 exits, while one at t+1500
        // only shows the toast again.
        if (back_pressed + 1000 > System.currentTimeMillis()) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!",
                    Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }
    /**
     * Builds the tab header: a flat card 8% of the height tall, holding a white strip with three
     * frames of witdhScreen/3, aligned left, centre and right. Each frame holds a centred 16sp
     * label, and two thin grey separators sit on the one-third boundaries.
     */
    public void initTitleType(){




        CardView cardView = new CardView(this);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen*0.08));
        parms.gravity=Gravity.TOP;
        cardView.setLayoutParams(parms);
        layoutGrid_ALL.addView(cardView);
        cardView.setRadius(0);
        cardView.setElevation(convertDipToPixels(10));



        layoutType=Util.createFrameTop(this,0, (int) (heightScreen*0.0),witdhScreen,(int) (heightScreen*0.075));
        layoutType.setBackgroundColor(Color.parseColor("#ffffff"));
        cardView.addView(layoutType);
        FrameLayout frameclicknewest=new FrameLayout(this);
        FrameLayout.LayoutParams paramsnewest=new FrameLayout.LayoutParams(witdhScreen/3, (int) (heightScreen*0.08));
        paramsnewest.gravity= Gravity.LEFT;
        frameclicknewest.setLayoutParams(paramsnewest);
        layoutType.addView(frameclicknewest);
        final TextView newest=new TextView(this);
        FrameLayout.LayoutParams paramsTextNewest=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsTextNewest.gravity=Gravity.CENTER;
        newest.setText("Home");
        newest.setLayoutParams(paramsTextNewest);
        newest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        newest.setTextColor(Color.parseColor("#aaaaaa"));





        frameclicknewest.addView(newest);


        FrameLayout frameclickpopular=new FrameLayout(this);
        FrameLayout.LayoutParams paramspopular=new FrameLayout.LayoutParams(witdhScreen/3, (int) (heightScreen*0.08));
        paramspopular.gravity=Gravity.CENTER;
        frameclickpopular.setLayoutParams(paramspopular);
        layoutType.addView(frameclickpopular);
        final TextView Popular =new TextView(this);

        Popular.setText("Popular");
        Popular.setLayoutParams(paramsTextNewest);
        Popular.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Popular.setTextColor(Color.parseColor("#aaaaaa"));


        frameclickpopular.addView(Popular);






        FrameLayout frameclickFavorite=new FrameLayout(this);
        FrameLayout.LayoutParams paramsFavorite=new FrameLayout.LayoutParams(witdhScreen/3, (int) (heightScreen*0.08));
        paramsFavorite.gravity=Gravity.RIGHT;
        frameclickFavorite.setLayoutParams(paramsFavorite);
        layoutType.addView(frameclickFavorite);
        final TextView favorite=new TextView(this);

        favorite.setText("Favorite");
        favorite.setLayoutParams(paramsTextNewest);
        favorite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        favorite.setTextColor(Color.parseColor("#aaaaaa"));



        frameclickFavorite.addView(favorite);






        FrameLayout lineLeft = new FrameLayout(this);
        // Each separator is 0.6% of the width wide and 4% of the width tall. Half its width is
        // subtracted from the one-third margin so it centres on the boundary. For width 1080, it
        // is 6 px wide and 43 px tall, with leftMargin (int)(360 - 3.24) = 356; the right
        // separator mirrors this from the right edge.
        FrameLayout.LayoutParams paramsLineLeft = new FrameLayout.LayoutParams((int) (witdhScreen * 0.006), (int) (witdhScreen * 0.04));
        lineLeft.setBackgroundColor(Color.parseColor("#c8c8c8"));
        paramsLineLeft.leftMargin = (int) ((witdhScreen / 3) - witdhScreen * 0.003);
        paramsLineLeft.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lineLeft.setLayoutParams(paramsLineLeft);
        layoutType.addView(lineLeft);


        FrameLayout linRight = new FrameLayout(this);
        FrameLayout.LayoutParams paramsLineRight = new FrameLayout.LayoutParams((int) (witdhScreen * 0.006), (int) (witdhScreen * 0.04));
        linRight.setBackgroundColor(Color.parseColor("#c8c8c8"));
        paramsLineRight.rightMargin = (int) ((witdhScreen / 3) - witdhScreen * 0.003);
        paramsLineRight.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        linRight.setLayoutParams(paramsLineRight);
        layoutType.addView(linRight);



        // Home starts highlighted to agree with KIND_LOAD 1, set in onCreate before the first
        // load.
        newest.setTextColor(Color.parseColor("#3fc8c8"));
        newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newest.setTextColor(Color.parseColor("#3fc8c8"));
                Popular.setTextColor(Color.parseColor("#aaaaaa"));
                favorite.setTextColor(Color.parseColor("#aaaaaa"));

                // Each tab empties the visible list first, then sets KIND_LOAD (1 Home, 2 Popular,
                // 3 Favorite) before fillAdapter starts the loader.
                dataContain.clear();
                refreshList();
                mAdapter.notifyDataSetChanged();
                AppConst.KIND_LOAD = 1;
              fillAdapter();
            }
        });


        Popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newest.setTextColor(Color.parseColor("#aaaaaa"));
                Popular.setTextColor(Color.parseColor("#3fc8c8"));
                favorite.setTextColor(Color.parseColor("#aaaaaa"));

                dataContain.clear();
                refreshList();
                mAdapter.notifyDataSetChanged();
                AppConst.KIND_LOAD = 2;
                fillAdapter();
            }
        });


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                newest.setTextColor(Color.parseColor("#aaaaaa"));
                Popular.setTextColor(Color.parseColor("#aaaaaa"));
                favorite.setTextColor(Color.parseColor("#3fc8c8"));

                dataContain.clear();
                refreshList();
                mAdapter.notifyDataSetChanged();
                AppConst.KIND_LOAD = 3;
                fillAdapter();
            }
        });


    }

    /**
     * Before M only the overload taking a Context is used; from M on, the single-argument overload
     * is called.
     */
    public void setTextAppearance(TextView textview, Context context, int style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textview.setTextAppearance(context, style);
        } else {
            textview.setTextAppearance(style);
        }
    }

    /**
     * Merges the current face image (AppConst.link_current_face1, requested at 300) with the
     * mask/show_mark.png asset. The result is shown as a square 28% of the height tall at the
     * bottom centre of the root layout; tapping it opens the face library. Any failure while
     * loading or merging is caught, and then no view is added.
     */
    public void addPhotoMash() {
        try {
            Bitmap icon = Util.getBitmapFromAsset(ListDesignFaceActivity.this, "mask/show_mark.png", 300);
            Bitmap bitmap = com.galberio.lib.Util.createSingleImageFromMultipleImages(Util.getBitmapGallery(AppConst.link_current_face1, 300), icon);
            camera = new ImageView(ListDesignFaceActivity.this);
            camera.setImageBitmap(bitmap);
            FrameLayout.LayoutParams paramCamera = new FrameLayout.LayoutParams((int) (heightScreen * 0.28), (int) (heightScreen * 0.28));
            paramCamera.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            paramCamera.bottomMargin = (int) (heightScreen * 0.01);
            camera.setLayoutParams(paramCamera);
            layoutRoot.addView(camera);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(ListDesignFaceActivity.this,LibraryFaceActivity.class);
                    startActivity(intent);
                }
            });
        }catch (Exception ex){

        }
    }

   public void initGridview(){
       // The list area starts below the 8% header and is the full height minus the 8% header and
       // the 10% bottom bar. For height 1920, it is at y 153 with height 1920 - 345 = 1575.
       layoutGridView=Util.createFrameTop(this,0,(int) (heightScreen*0.08),witdhScreen,heightScreen-(int) (heightScreen*0.18));
       layoutGridView.setBackgroundColor(Color.parseColor("#ebedec"));
       layoutGrid_ALL.addView(layoutGridView);

       recyclerView = new RecyclerView(this);
       FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
       layoutParams.gravity = Gravity.CENTER_HORIZONTAL |
               Gravity.TOP;
       recyclerView.setLayoutParams(layoutParams);
       layoutGridView.addView(recyclerView);


       // The adapter is given dataAdapter itself, so refreshList must change that list in place
       // and then notify, rather than assign a new list.
       mAdapter=new RecyleViewAdapter(ListDesignFaceActivity.this,dataAdapter);
       LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
       recyclerView.setLayoutManager(mLayoutManager);
       recyclerView.setAdapter(mAdapter);
       recyclerView.setItemAnimator(new DefaultItemAnimator());
       recyclerView.setClipToPadding(false);
       // Fixed size tells RecyclerView that adapter changes do not change its own size, and 20
       // off-screen item views are kept cached for reuse.
       recyclerView.setHasFixedSize(true);
       recyclerView.setItemViewCacheSize(20);
       recyclerView.setNestedScrollingEnabled(false);

   }

    /**
     * Spreads equal gaps around items laid out in spanCount columns by sharing each gap between
     * neighbouring items. With spanCount 3, spacing 30 and includeEdge, the left/right offsets are
     * 30/10, 20/20 and 10/30, so every column gap and both outer edges come to 30. Without
     * includeEdge they are 0/20, 10/10 and 20/0, so outer edges get nothing and inner gaps stay at
     * 30.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges included, only the first row gets a top gap, and every row gets a
                // bottom gap. Without edges, every row after the first gets a top gap instead.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Completes a selection left pending by onClickItem. After returning from the face library
        // with a face set, the remembered card opens in DesignFaceActivity with the unedited face.
        // Clearing the pending links makes this happen once. On a normal resume both links are
        // null and nothing happens.
        if(just__icon_select!=null&&just_link_select!=null&&AppConst.link_current_face1!=null){
            AppConst.link_current_face_apply_effect = AppConst.link_current_face1;
            Intent intent= new Intent(ListDesignFaceActivity.this,DesignFaceActivity.class);
            intent.putExtra("linksource",just_link_select);
            intent.putExtra("linkicon",just__icon_select);
            startActivity(intent);
            just_link_select=null;
            just__icon_select=null;
        }

    }



    /**
     * Positions past the end are ignored. Items whose source_link is "color" are loading
     * placeholders from fillAdapter and only show the toast.
     */
    public void onClickItem(final int position){
        if(position>=dataAdapter.size()){
            return;
        }

            if (!dataAdapter.get(position).source_link.equals("color"))   {
                // The route depends on whether the theme folder for the current style, such as
                // "style2" for CURRENT_STYLE 2, contains infor.txt. If it does, the face goes
                // through EditNewPhotoActivity first; if not, the designer opens directly.
                boolean checkFile = Util.checkExitFile(AppUtil.getPath_Ani_Theme(dataAdapter.get(position).source_link, "style" + AppConst.CURRENT_STYLE) + "/infor.txt");
              if(checkFile){
                  // With no face chosen yet, the card is remembered and the face library opens;
                  // onResume then finishes the trip to the designer.
                  if (AppConst.link_current_face1 == null) {
                      just__icon_select = dataAdapter.get(position).icon_link;
                      just_link_select = dataAdapter.get(position).source_link;
                      Intent intent = new Intent(ListDesignFaceActivity.this, LibraryFaceActivity.class);
                      startActivity(intent);
                      return;
                  }
                  just__icon_select = null;
                  just__icon_select = null;
                  // The face is first made up over the theme's thumb.jpg; the card's links are
                  // kept for the designer, which onActivityResult opens with the edited face.
                  source_link = dataAdapter.get(position).source_link;
                  icon_link = dataAdapter.get(position).icon_link;
                  Intent intent = new Intent(ListDesignFaceActivity.this, EditNewPhotoActivity.class);
                  intent.putExtra("source", source_link);
                  intent.putExtra("face", AppConst.link_current_face1);
                  intent.putExtra("body", AppUtil.getPath_Ani_Theme(source_link, "style" + AppConst.CURRENT_STYLE) + "/thumb.jpg");
                  startActivityForResult(intent, KEY_EDIT_FACE);
              }
              else {
                  if (AppConst.link_current_face1 == null) {
                      just__icon_select = dataAdapter.get(position).icon_link;
                      just_link_select = dataAdapter.get(position).source_link;
                      Intent intent = new Intent(ListDesignFaceActivity.this, LibraryFaceActivity.class);
                      startActivity(intent);
                      return;
                  }
                  just__icon_select = null;
                  just__icon_select = null;
                  // Without infor.txt, the designer receives the current face unchanged as the
                  // face to apply effects to.
                  AppConst.link_current_face_apply_effect = AppConst.link_current_face1;
                  Intent intent = new Intent(ListDesignFaceActivity.this, DesignFaceActivity.class);
                  intent.putExtra("linksource", dataAdapter.get(position).source_link);
                  intent.putExtra("linkicon", dataAdapter.get(position).icon_link);
                  startActivity(intent);
                }



            } else {
                // Placeholder cards, shown before the loader fills in real entries, only produce
                // this toast.
                Toast.makeText(this, "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit request acts; a cancel does nothing. The edited file is
        // used if it exists, otherwise the original face. The designer then opens with the card
        // saved in source_link and icon_link by onClickItem.
        if(requestCode==KEY_EDIT_FACE){
            if(resultCode== Activity.RESULT_OK){
                String path=data.getStringExtra("face_edit");
                if(Util.checkExitFile(path)){
                    AppConst.link_current_face_apply_effect=path;
                }else {
                    AppConst.link_current_face_apply_effect=AppConst.link_current_face1;
                }
                Intent intent2= new Intent(ListDesignFaceActivity.this,DesignFaceActivity.class);
                intent2.putExtra("linksource",source_link);
                intent2.putExtra("linkicon",icon_link);
                startActivity(intent2);
            }
        }
    }


    /**
     * Resets dataContain to 31 placeholder cards (i runs 0 to 30 inclusive) whose "color" links
     * make onClickItem show a toast. LoadInforFaceAni then starts with that same list and the
     * retry banner, and refreshList shows the placeholders at once. KIND_LOAD must be set before
     * this call, as the tab handlers do.
     */
    private void fillAdapter() {
        if (dataContain != null) {
            dataContain.clear();
        }
        for (int i = 0; i <= 30; i++) {
            InforBorder placeholder = new InforBorder("color",  "color","", "", "", "", "", "");
            dataContain.add(placeholder);
        }
        new LoadInforFaceAni(ListDesignFaceActivity.this, dataContain, layoutLostConnect,true).execute();
        refreshList();
    }


    public void refreshList() {
        // Posting to the UI thread means the adapter's list is changed and notified only there,
        // even when refreshList is called from another thread. It copies dataContain as it stands
        // at that moment, and any exception during the copy is caught and ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception ex) {

                }
            }
        });
    }


}
