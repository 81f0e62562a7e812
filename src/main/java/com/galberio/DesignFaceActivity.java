/*
 * Builds a photo-editing screen entirely in code. It has a composition area (layoutSave) holding a
 * face image under a theme frame image, and a top bar with back, title and Next. A bottom bar's
 * two buttons toggle a filter icon row and a move/rotate/zoom panel, and a slider panel, an
 * apply/cancel bar and a banner ad complete it. onCreate creates every view, then either places
 * the face from the theme's infor.txt at once or first starts DownloadActivity and places it in
 * onActivityResult. All filter work shares mGPUImage, mFilter and mFilterAdjuster: an icon tap
 * runs ApplyEffect, each slider release runs applyChangeSeebar, Apply bakes the render into
 * mGPUImage's source, and Cancel or Reset restore a pass-through filter. Next draws layoutSave
 * into a bitmap, and SaveThread writes it as a JPEG and passes the path to AddEffectPhotoActivity.
 */
package com.galberio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ramotion.fluidslider.FluidSlider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static com.galberio.AppConst.link_current_face1;
import static com.galberio.AppConst.link_current_face_apply_effect;
import static com.galberio.GPUImageFilterTools.FilterType.BRIGHTNESS;
import static com.galberio.GPUImageFilterTools.FilterType.CONTRAST;
import static com.galberio.GPUImageFilterTools.FilterType.HUE;
import static com.galberio.GPUImageFilterTools.FilterType.NONE;
import static com.galberio.GPUImageFilterTools.FilterType.SATURATION;
import static com.galberio.GPUImageFilterTools.FilterType.WHITE_BALANCE;

public class DesignFaceActivity extends AppCompatActivity{
    /**
     * Screen size in pixels, with the shorter side stored as witdhScreen after the swap in
     * onCreate. Being static, they hold whatever the most recent onCreate wrote, and the panel
     * sizes and face placements in this class are fractions of them.
     */
    public static int witdhScreen ,heightScreen;
    /**
     * Request code used to start DownloadActivity; onActivityResult acts only on results that
     * carry it.
     */
    final int KEY_DOWNLOAD = 3;
    final int KEY_EDIT_FACE = 291;
    /**
     * Content root from activity_met1. Children of a FrameLayout are drawn in the order they are
     * added, so the panels added later (filter row, slider bar, apply/cancel bar, ad) are drawn
     * over earlier views where they overlap.
     */
    FrameLayout layoutRoot;
    /**
     * The composition area that Next captures with getBitmapFromView. It holds ivFace under
     * ivFrame, and its size changes from a square to the theme's ratio once a face placement is
     * applied.
     */
    private FrameLayout layoutSave;
    /**
     * Horizontal row of filter icons inside the scroll view of layoutFeature; the order of the
     * addButton calls in initListFeature fixes the left-to-right order.
     */
    LinearLayout layoutBoder;
    /**
     * Overlay panels: layoutbar holds the active slider, layoutFeature the filter icons,
     * layoutCustom the move/rotate/zoom controls and layoutApplyCanel the Apply and Cancel halves.
     * Their visibility is switched by the bottom buttons, the filter taps, Apply, Cancel and
     * onBackPressed.
     */
    FrameLayout layoutbar, layoutFeature, layoutCustom,  layoutApplyCanel;
    /**
     * Title in the top bar. Filter taps set it to a filter name, and Apply, Cancel and
     * onBackPressed set it back to a preview label.
     */
    TextView txtEffect;
    /**
     * ivFrame is added to layoutSave after ivFace, so the frame is drawn on top of the face
     * wherever the two overlap.
     */
    private ImageView ivFrame , ivFace;
    private Button btnColor,btnCustom;
    /**
     * Holder of the reset icon. Its alpha is also changed by Apply and by a reset, so it tells the
     * user whether applied edits exist.
     */
    FrameLayout frameReset;

    /**
     * The slider for the filter being edited. Each filter tap makes a new one, and Apply and
     * Cancel set this reference to null.
     */
    FluidSlider seebar;
    /**
     * Connection used by scanPhoto; each call creates a new one, and it disconnects itself when
     * its scan completes.
     */
    MediaScannerConnection msConn;
    /**
     * Value of the starting intent's "linksource" extra; it selects the theme folder and is
     * forwarded to DownloadActivity as "linkvideo" when the theme check fails.
     */
    String linkSource;
    /**
     * Value of the "linkicon" extra, only passed on to DownloadActivity.
     */
    String linkIcon;
    /**
     * Bottom bar with Custom on its left half and Color on its right half; onAdLoaded replaces its
     * params to lift it above the banner.
     */
    FrameLayout layoutBottom;
    ImageView reset;
    /**
     * Dialog shown while SaveThread writes the file; each SaveThread creates a new one and stores
     * it here for its onPostExecute to dismiss.
     */
    ProgressDialog savingProcessing;
    /**
     * Builds the screen in a fixed order: window flags, screen size, root, composition area,
     * bottom bar, top bar, face and frame views, Next button, the four overlay panels, the ad, and
     * last the theme check. Placing the face uses ivFace, ivFrame, layoutSave and mGPUImage, so
     * that check has to stay after all of them exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen and no-title are set before setContentView; requestWindowFeature throws if
        // it is called after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_met1);
        // Portrait is requested on every API level except 26 (Android O); on that level this code
        // requests no orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Raw size of the default display in pixels; when the activity starts in landscape the
        // width is the longer side, which the swap below corrects.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen=display.getWidth();
        heightScreen=display.getHeight();
        // Swap so witdhScreen is the shorter side. A reported 1920 × 1080 becomes witdhScreen 1080
        // and heightScreen 1920, so the square composition is as wide as the portrait screen.
        if(witdhScreen>heightScreen){
            int t=witdhScreen;
            witdhScreen=heightScreen;
            heightScreen=t;
        }
        // Either extra is null when the intent lacks it. linkTheme is the theme folder for the
        // current style name, "style" followed by AppConst.CURRENT_STYLE; its infor.txt decides
        // the branch at the end of onCreate.
        linkSource=getIntent().getStringExtra("linksource");
        linkIcon=getIntent().getStringExtra("linkicon");
        String linkTheme= AppUtil.getPath_Ani_Theme(linkSource,"style"+ AppConst.CURRENT_STYLE);


        layoutRoot=(FrameLayout) findViewById(R.id.main_content);
        // White root background; it shows wherever no panel covers the root.
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        // The composition is a witdhScreen square pushed down by 6% of the screen height, the
        // height of the top bar, so the two meet without overlap. With heightScreen 1920 the
        // offset is (int)115.2 = 115 px. setY is a translation, so it survives later changes of
        // the layout params.
        layoutSave=new FrameLayout(this);
        layoutSave.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen,witdhScreen));
        layoutSave.setBackgroundColor(Color.parseColor("#dacacf"));
        layoutSave.setY((int) (heightScreen*0.06));
        layoutRoot.addView(layoutSave);



        // Layout Bottom //
        layoutBottom= Util.createFrameBottom(this,0,0,witdhScreen,(int) (heightScreen*0.07));
        // The bottom bar is 7% of the screen high, 134 px for a 1920 px height (134.4 truncated).
        layoutRoot.addView(layoutBottom);

        // Color and Custom each take half the width, 540 px at 1080, and are placed on the right
        // and left of the bottom bar by their gravity.
        btnColor=new Button(this);
        FrameLayout.LayoutParams btnColorParams=new FrameLayout.LayoutParams(witdhScreen/2,(int) (heightScreen*0.07));
        btnColorParams.gravity= Gravity.RIGHT;
        btnColor.setBackgroundColor(Color.parseColor("#ee5b33"));
        btnColor.setLayoutParams(btnColorParams);
        btnColor.setText("Color");
        // btnColor toggles the filter icon row, and its colour shows the state:
        // #c5c7c8 while the row is shown, #ee5b33 while it is hidden.
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layoutFeature.getVisibility()==View.VISIBLE){
                    layoutFeature.setVisibility(View.INVISIBLE);
                    btnColor.setBackgroundColor(Color.parseColor("#ee5b33"));
                }else {
                    layoutFeature.setVisibility(View.VISIBLE);
                    btnColor.setBackgroundColor(Color.parseColor("#c5c7c8"));
                }
            }
        });
        layoutBottom.addView(btnColor);

        // The Custom button's yellow #ffc600 is its closed colour; it turns grey #c5c7c8 while
        // layoutCustom is open.
        btnCustom=new Button(this);
        FrameLayout.LayoutParams btnCustomParams=new FrameLayout.LayoutParams(witdhScreen/2,(int) (heightScreen*0.07));
        btnCustomParams.gravity= Gravity.LEFT;
        btnCustom.setBackgroundColor(Color.parseColor("#ffc600"));
        btnCustom.setLayoutParams(btnCustomParams);
        btnCustom.setText("Custom");
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnCustom toggles the move/rotate/zoom panel. Opening it also
                // closes the filter row and restores btnColor's colour, so the two buttons never
                // leave both panels open.
                if(layoutCustom.getVisibility()==View.INVISIBLE){
                    layoutCustom.setVisibility(View.VISIBLE);
                    btnCustom.setBackgroundColor(Color.parseColor("#c5c7c8"));

                    btnColor.setBackgroundColor(Color.parseColor("#ee5b33"));
                    layoutFeature.setVisibility(View.INVISIBLE);
                }else {
                    layoutCustom.setVisibility(View.INVISIBLE);
                    btnCustom.setBackgroundColor(Color.parseColor("#ffc600"));
                }
            }
        });
        layoutBottom.addView(btnCustom);


        // Top bar 6% of the screen high, holding the back icon, the title and the Next holder.
        FrameLayout layoutTop=Util.createFrameTop(this,0,0, witdhScreen,(int) (heightScreen*0.06));
        layoutTop.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(layoutTop);



        //TEXTVIEW //
        txtEffect=new TextView(this);
        // The title fills the top bar and centres its text, then is moved left by 8% of the width
        // (86 px at 1080), shifting its centre away from the Next button on the right.
        txtEffect.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        txtEffect.setGravity(Gravity.CENTER);
        txtEffect.setX(-((int) (witdhScreen*0.08)));
        txtEffect.setText("Review Photo");
        txtEffect.setTextColor(Color.parseColor("#000000"));
        txtEffect.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        layoutTop.addView(txtEffect);

        //IMAGE VIEW//

        ImageView ivBack=Util.createImageViewLeft(this,(int) (witdhScreen*0.01),0,(int) (heightScreen*0.04),(int) (heightScreen*0.04));
        // The back icon is a square 4% of the screen height, 1% of the width from the left;
        // tapping it finishes the activity without saving anything.
        ivBack.setBackgroundResource(R.drawable.back_change);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });
        layoutTop.addView(ivBack);


        // The frame starts as a witdhScreen square matching layoutSave; a theme placement may
        // replace its size with the theme's ratio.
        ivFrame =new ImageView(this);
        ivFrame.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen,witdhScreen));

        // Add Face To layoutSave //


        ivFace=new ImageView(this);
        // Default face size of half the width, used until a placement replaces it. mGPUImage is
        // created here so the Glide callbacks that load the face can give it the bitmap.
        ivFace.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen/2,witdhScreen/2));
        mGPUImage=new GPUImage(this);



        // Adding ivFace first keeps it under ivFrame; swapping these two calls would draw the face
        // over the frame.
        layoutSave.addView(ivFace);
        layoutSave.addView(ivFrame);

        // The Next holder is a quarter of the width at the right of the top bar, and its button is
        // centred in it with 7% of the height against the holder's 6%. At 1080 × 1920 the holder
        // is 270 × 115 px and the button 270 × 134 px.
        FrameLayout layoutNext=new FrameLayout(this);
        FrameLayout.LayoutParams layoutNextParams=new FrameLayout.LayoutParams(witdhScreen/4,(int) (heightScreen*0.06));
        layoutNextParams.gravity= Gravity.RIGHT;
        layoutNext.setBackgroundColor(Color.parseColor("#dacacf"));
        layoutNext.setLayoutParams(layoutNextParams);
        layoutTop.addView(layoutNext);
        Button btnNext=new Button(this);
        FrameLayout.LayoutParams btnNextParams=new FrameLayout.LayoutParams(witdhScreen/4,(int) (heightScreen*0.07));
        btnNextParams.gravity= Gravity.CENTER;
        btnNext.setBackgroundColor(Color.parseColor("#ee5b33"));
        btnNext.setLayoutParams(btnNextParams);
        btnNext.setText("Next");
        btnNext.setTextColor(Color.parseColor("#ffffff"));
        layoutNext.addView(btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next captures layoutSave as it is drawn now, including every move, rotation,
                // zoom and flip of ivFace and the filtered bitmap inside it. share is false, so a
                // successful save opens AddEffectPhotoActivity rather than a share chooser.
                Bitmap result=getBitmapFromView(layoutSave);
                new SaveThread(result,false).execute();
            }
        });




        // Each builder adds its panel to layoutRoot, in this order, so each panel draws over the
        // ones before it. The ad listener below sets the params of all four panels, so they must
        // exist before an ad can load.
        initDirection();
        initListFeature();

        initSeeBar();
        initApplyCancel();


        //ADD ADS//
        adView= new AdView(this);
        // A standard banner is created here and added to layoutRoot after the panels, with bottom
        // gravity and a zero margin.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);
        FrameLayout.LayoutParams paramsAd=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAd.gravity= Gravity.BOTTOM;
        paramsAd.bottomMargin=(int) (heightScreen*0.0);
        adView.setLayoutParams(paramsAd);
        // The request is built with one registered test device and loaded at once; loading is
        // asynchronous and the layout changes wait for onAdLoaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9B52FFBDBDFA6E9F6300260A03C3F5F0")
                .build();
        adView.loadAd(adRequest);

        // When an ad arrives the bottom panels move up by the banner height so the ad does not
        // cover them. With a 50 dp banner at density 3 (150 px) and heightScreen 1920, both bottom
        // bars get a 150 px bottom margin and the panels above them 150 + 134 = 284 px. If no ad
        // loads, the panels keep their first params.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen*0.07));
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin=  AdSize.BANNER.getHeightInPixels(DesignFaceActivity.this);
                layoutBottom.setLayoutParams(params);

                // One params object is set on both layoutBottom and layoutApplyCanel, so the two
                // bars sit in exactly the same place and a later change to that object would move
                // both.
                layoutApplyCanel.setLayoutParams(params);

                // layoutCustom keeps 20% of the height and sits directly on top of the 7% bottom
                // bar.
                FrameLayout.LayoutParams paramCustom = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen*0.2));
                paramCustom.gravity = Gravity.BOTTOM;
                paramCustom.bottomMargin=  AdSize.BANNER.getHeightInPixels(DesignFaceActivity.this) + (int) (heightScreen*0.07);
                layoutCustom.setLayoutParams(paramCustom);


                // The filter row and the slider bar also share one params object; layoutbar
                // becomes 22% high here, the same as layoutFeature.
                FrameLayout.LayoutParams paramFeatury = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen*0.22));
                paramFeatury.gravity = Gravity.BOTTOM;
                paramFeatury.bottomMargin=  AdSize.BANNER.getHeightInPixels(DesignFaceActivity.this) + (int) (heightScreen*0.07);
                layoutFeature.setLayoutParams(paramFeatury);


                layoutbar.setLayoutParams(paramFeatury);




            }
        });
        // The ad is added after every panel, so it is drawn over them.
        layoutRoot.addView(adView);


        // When checkExitFile accepts the theme's infor.txt, the face is placed now, but only for
        // type 1; for other types onCreate ends with no face loaded. Otherwise DownloadActivity
        // runs first and onActivityResult finishes the setup under KEY_DOWNLOAD.
        if(Util.checkExitFile(linkTheme+"/infor.txt")){
            int type= ReadInfor.read_TYPE_FACE(linkTheme+"/infor.txt");
            if(type==1) {
                initFaceWithType_One();
            }
        }else {
            // DownloadActivity receives linkSource under "linkvideo" and linkIcon under
            // "linkicon".
            Intent intent = new Intent(this, DownloadActivity.class);
            intent.putExtra("linkvideo", linkSource);
            intent.putExtra("linkicon", linkIcon);
            startActivityForResult(intent, KEY_DOWNLOAD);
        }
    }

    /**
     * Saves a captured bitmap off the UI thread, then either shares it or opens the effect screen
     * (or says that it could not be saved).
     * The progress dialog is shown from the constructor, so the task must be created on the UI
     * thread.
     */
    public class SaveThread extends AsyncTask<Void,Void,Void> {
        /**
         * Bitmap to write, captured on the UI thread before the task starts.
         */
        Bitmap bitmap;
        /**
         * When true, a successful save opens the system share chooser instead of the effect
         * screen.
         */
        private boolean share;
        public SaveThread(Bitmap result,boolean share){
            this.bitmap=result;
            this.share = share;
            // The dialog is kept in the activity field savingProcessing, which onPostExecute reads
            // to dismiss it.
            savingProcessing = new ProgressDialog(DesignFaceActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The result goes to the activity field linkSave. AsyncTask runs onPostExecute after
            // doInBackground has returned, so the path written here is the one read there; ""
            // means the write failed.
            linkSave=savePhoto(bitmap);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before the branch, so it goes away whether the save worked or
            // not.
            savingProcessing.dismiss();
            // Sharing happens only for a non-empty path with share set. An empty path (the save
            // failed) is told, and any other case starts AddEffectPhotoActivity with linkSave
            // under LINK_PHOTO.
            if(!linkSave.equals("") && share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                Uri screenshotUri = Uri.fromFile(new File(linkSave));
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // createChooser makes the system ask which app receives the image each time.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else if(linkSave.equals("")) {
                Toast.makeText(DesignFaceActivity.this, "Can't save", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent=new Intent(DesignFaceActivity.this,AddEffectPhotoActivity.class);
                intent.putExtra(LINK_PHOTO,linkSave);
                // Request code 2000 is not one that onActivityResult here reacts to, so that
                // result only reaches super.
                startActivityForResult(intent,2000);
            }
        }
    }

    /**
     * Back first closes whatever overlays are open, all in one press, and resets both bottom
     * buttons to their closed colours and the title; it leaves the activity only when nothing was
     * open. Hiding the apply/cancel bar here neither applies nor cancels: the trial filter stays
     * set on mGPUImage and its preview stays in ivFace.
     */
    @Override
    public void onBackPressed() {
        // pressed records whether any panel was closed; it decides at the end whether the default
        // back action runs.
        boolean pressed=false;
        if(layoutFeature.getVisibility()==View.VISIBLE){
            layoutFeature.setVisibility(View.INVISIBLE);
            pressed=true;
        }
        if(layoutbar.getVisibility()==View.VISIBLE){
            layoutbar.setVisibility(View.INVISIBLE);
            pressed=true;
        }
        if(layoutCustom.getVisibility()==View.VISIBLE){
            layoutCustom.setVisibility(View.INVISIBLE);
            pressed=true;
        }
        // The apply/cancel bar is tested last, but each test is independent, so any mix of open
        // panels is closed by the same press.
        if(layoutApplyCanel.getVisibility()==View.VISIBLE){
            layoutApplyCanel.setVisibility(View.INVISIBLE);
            pressed=true;
        }
        // The button colours are reset on every press, even when no panel was open.
        btnColor.setBackgroundColor(Color.parseColor("#ee5b33"));
        btnCustom.setBackgroundColor(Color.parseColor("#ffc600"));

        // "Photo Review" is set even when nothing was open, right before the activity closes.
        txtEffect.setText("Photo Review");
        // Only when no panel was closed does the default back action run, which finishes the
        // activity.
        if(pressed==false){
            super.onBackPressed();
        }
    }

    /**
     * Holds the slider of the active filter and stays hidden until a filter icon is tapped. Each
     * tap replaces the slider in it with a new one.
     */
    public void initSeeBar(){
        // Same width and 20% height as layoutCustom. It is added after layoutFeature, so it draws
        // over the filter row; a filter tap hides the row while showing this bar, and Apply or
        // Cancel do the reverse.
        layoutbar = com.galberio.collagephoto.Util.createFrameBottom(this,0, (int) (heightScreen*0.07),witdhScreen, (int) (heightScreen*0.2));
        layoutRoot.addView(layoutbar);
        layoutbar.setVisibility(View.INVISIBLE);
        layoutbar.setBackgroundColor(Color.WHITE);
    }


    /**
     * Builds the filter row: a white panel 22% of the height holding a horizontal scroll view with
     * a LinearLayout of icons, so the row scrolls when the icons are wider than the screen. It
     * starts hidden and is shown by the Color button, Apply or Cancel.
     */
    public void initListFeature(){
        layoutFeature = com.galberio.collagephoto.Util.createFrameBottom(this,0, (int) (heightScreen*0.07),witdhScreen, (int) (heightScreen*0.22));
        layoutRoot.addView(layoutFeature);
        layoutFeature.setBackgroundColor(Color.WHITE);

        HorizontalScrollView scroll=new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);



        layoutBoder=new LinearLayout(this);
        // The row is as tall as the panel and wraps its width to its icons. Icons are 20% of the
        // height except contrast at 22%, so at 1920 px the row is 4 × 384 + 422 = 1958 px wide,
        // more than a 1080 px screen.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen*0.22));
        params.gravity= Gravity.LEFT |Gravity.CENTER_VERTICAL;
        layoutBoder.setLayoutParams(params);
        scroll.addView(layoutBoder);

        layoutFeature.addView(scroll);

        // The call order fixes the icons from left to right: reset, brightness, saturation,
        // contrast, white balance.
        addButtonReset(layoutBoder,"icon_reset.png", GPUImageFilterTools.FilterType.BRIGHTNESS);
        addButtonFeatureBrightness(layoutBoder,"icon_brightness.png", GPUImageFilterTools.FilterType.BRIGHTNESS);
        addButtonFeatureSaturation(layoutBoder,"icon_saturation.png", GPUImageFilterTools.FilterType.SATURATION);
        addButtonFeatureConstast(layoutBoder,"icon_constast.png", GPUImageFilterTools.FilterType.CONTRAST);
        addButtonFeatureWhiteBalance(layoutBoder,"icon_whitebalance.png", GPUImageFilterTools.FilterType.WHITE_BALANCE);

        layoutFeature.setVisibility(View.INVISIBLE);



    }

    /**
     * Contrast icon and its tap handler. A tap sets up a fresh 0 to 100 slider at 50, swaps the
     * filter row for the slider and apply/cancel bars, and starts ApplyEffect to install the
     * contrast filter at 50. While dragging, the slider only updates its bubble and currentValues;
     * the image changes when the drag ends, through applyChangeSeebar.
     */
    public void addButtonFeatureConstast(LinearLayout layoutBoder, String icon,GPUImageFilterTools.FilterType type){
        // This icon is 22% of the screen height, while the other four are 20%.
        FrameLayout layer=com.galberio.lib.Util.createLayerLin(this,0,0, (int) (heightScreen*0.22), (int) (heightScreen*0.22));
        ImageView ivIcon=com.galberio.collagephoto.Util.createImageView(this,0,0, (int) (heightScreen*0.22), (int) (heightScreen*0.22));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+icon)).apply(options).into(ivIcon);
        layer.addView(ivIcon);
        layoutBoder.addView(layer);


        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ivFace is empty until the face load has put the face into mGPUImage (still
                // loading, failed, or a theme that is not type 1): there is nothing to filter yet.
                if(ivFace.getDrawable()==null) return;
                FLAG_FINISH=false;
                txtEffect.setText("Constrast");
                FLAG_APPLY_FILTER=true;
                // A new slider is created on every tap and replaces the earlier one in layoutbar.
                seebar= new FluidSlider(DesignFaceActivity.this);
                // The slider is 60% of the width (648 px at 1080) with wrap-content height,
                // centred in layoutbar.
                FrameLayout.LayoutParams paramsBar = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBar.gravity= Gravity.CENTER;
                // The negative top margin lifts the centred slider by 5% of the height, 96 px for
                // a 1920 px screen.
                paramsBar.topMargin =- (int) (heightScreen*0.05);

                seebar.setLayoutParams(paramsBar);

                // removeAllViews drops the previous slider first, so layoutbar holds only the new
                // one.
                layoutbar.removeAllViews();
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                // The apply/cancel bar appears together with the slider, so an edit ends with
                // Apply, Cancel or Back.
                layoutApplyCanel.setVisibility(View.VISIBLE);
                // currentTypeFilter comes from the type argument, CONTRAST as passed by
                // initListFeature.
                currentTypeFilter=type;
                // min, max and total are activity fields read by the position listener at drag
                // time, so they are set before the slider can move; total is max - min, 100 here.
                min=0;
                max=100;
                total = max - min;
                // Until the position listener fires, a release sends this 50, the same strength
                // ApplyEffect starts with.
                currentValues=50;

                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                // 0.5 is the middle of the track; with 0 to 100 it maps to min + 100 × 0.5 = 50,
                // matching the bubble text and currentValues.
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float pos) {
                        // The value is min + total × pos cast to int, which drops the fraction
                        // toward zero: pos 0.257 gives 25.7 and then 25. It is made a String for
                        // the bubble and parsed back for currentValues.
                        final String value = String.valueOf((int) (min + (total * pos)));
                        seebar.setBubbleText(value);
                        // currentValues is overwritten on every position change, so only the last
                        // value before release reaches applyChangeSeebar.
                        currentValues=Integer.parseInt(value);
                        return Unit.INSTANCE;
                    }
                });

                // The end-tracking callback fires when the drag ends; each release starts its own
                // applyChangeSeebar with the value at that moment, each showing its own loading
                // dialog.
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        new applyChangeSeebar(DesignFaceActivity.this,currentValues).execute();
                        return null;
                    }
                });
                // ApplyEffect runs once the slider is set up, and its starting strength of 50 is
                // the value the centred slider shows.
                new ApplyEffect(currentTypeFilter).execute();

            }
        });
    }

    /**
     * Reset icon. It discards every applied filter by building a new GPUImage and reloading the
     * face from link_current_face_apply_effect. Its alpha is 0.5 at start, 0.3 after a reset, and
     * 1 after Apply.
     */
    public void addButtonReset(LinearLayout layoutBoder, String icon,GPUImageFilterTools.FilterType type){
        frameReset=com.galberio.lib.Util.createLayerLin(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        frameReset.setAlpha(0.5f);
        ImageView ivIcon=com.galberio.collagephoto.Util.createImageView(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+icon)).apply(options).into(ivIcon);
        frameReset.addView(ivIcon);
        layoutBoder.addView(frameReset);
        // The whole handler sits in a try block whose catch does nothing, so a failure while
        // starting the reset is silent.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    FLAG_APPLY_FILTER=false;
                    frameReset.setAlpha(0.3f);
                    // A new GPUImage replaces the old one, dropping its image and filter; until
                    // Glide delivers the bitmap, mGPUImage has no image.
                    mGPUImage=new GPUImage(DesignFaceActivity.this);

                    RequestOptions option = new RequestOptions();
                    option.fitCenter();
                    // The face is loaded again from link_current_face_apply_effect with fit-centre
                    // scaling. Glide calls the listener first, which gives the bitmap to the new
                    // mGPUImage, and then puts the same bitmap into ivFace.
                    Glide.with(DesignFaceActivity.this).asBitmap().load(link_current_face_apply_effect).apply(option).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false from either callback lets Glide go on to update
                            // ivFace itself, with its error handling on failure and with the
                            // bitmap on success.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mGPUImage.setImage(resource);
                            // After a reset no filter type is active; the next filter tap installs
                            // its own filter in switchFilterTo whenever that filter's class
                            // differs from the plain GPUImageFilter set here.
                            currentTypeFilter= NONE;
                            // A pass-through shader pair: the vertex shader copies the position
                            // and texture coordinate, and the fragment shader outputs the sampled
                            // texture colour unchanged. The same pair is used by Cancel, by
                            // ApplyEffect for NONE and by initFaceWithType_One.
                            mFilter=new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                            mGPUImage.setFilter(mFilter);
                            // The adjuster is rebuilt for the new filter, so later slider releases
                            // act on this filter and not on one held by the discarded GPUImage.
                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                            // requestRender asks the new instance to draw with the pass-through
                            // filter; ivFace shows the bitmap Glide sets, not this render.
                            mGPUImage.requestRender();
                            return false;
                        }
                    }).into(ivFace);


                }catch (Exception e){

                }
            }
        });
    }
    /**
     * Saturation icon. Its handler follows the same steps as contrast, but with a range of -50 to
     * 150 and the title "Saturation".
     */
    public void addButtonFeatureSaturation(LinearLayout layoutBoder, String icon,GPUImageFilterTools.FilterType type){
        FrameLayout layer=com.galberio.lib.Util.createLayerLin(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        ImageView ivIcon=com.galberio.collagephoto.Util.createImageView(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+icon)).apply(options).into(ivIcon);
        layer.addView(ivIcon);
        layoutBoder.addView(layer);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty-face guard as the contrast icon.
                if(ivFace.getDrawable()==null) return;
                FLAG_FINISH=false;
                txtEffect.setText("Saturation");
                FLAG_APPLY_FILTER=true;
                seebar= new FluidSlider(DesignFaceActivity.this);
                FrameLayout.LayoutParams paramsBar = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBar.gravity= Gravity.CENTER;
                paramsBar.topMargin =- (int) (heightScreen*0.05);

                seebar.setLayoutParams(paramsBar);

                layoutbar.removeAllViews();
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter=type;
                // With min -50 and max 150, total is 200, and the middle position still gives -50
                // + 200 × 0.5 = 50. The left end gives -50, and pos 0.123 gives -25.4, which the
                // int cast truncates toward zero to -25.
                min=-50;
                max=150;
                total = max - min;
                currentValues=50;

                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float pos) {
                        final String value = String.valueOf((int) (min + (total * pos)));
                        seebar.setBubbleText(value);
                        currentValues=Integer.parseInt(value);
                        return Unit.INSTANCE;
                    }
                });

                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        new applyChangeSeebar(DesignFaceActivity.this,currentValues).execute();
                        return null;
                    }
                });

                // ApplyEffect still starts saturation at 50, the value the centred slider shows.
                new ApplyEffect(currentTypeFilter).execute();

            }
        });
    }

    /**
     * Shared slider range. The initializers give -50, 50 and total 100, but each filter tap
     * overwrites all three before its slider can be dragged.
     */
    int min=-50,max=50,total=max-min;
    /**
     * Last integer the slider reported; each filter tap resets it to 50, and it is handed to
     * applyChangeSeebar when a drag ends.
     */
    int currentValues;
    /**
     * Applies one slider value to the current adjuster off the UI thread, renders the image with
     * the adjusted filter, and shows the result in ivFace. Like ApplyEffect, it opens a loading
     * dialog in the constructor and closes it in onPostExecute.
     */
    public class applyChangeSeebar extends AsyncTask<Void,Void,Void>{
        int value;
        Context context;
        /**
         * Rendered bitmap; it is set only when the whole background step completes.
         */
        Bitmap result;
        public applyChangeSeebar(Context context, int currentValues) {
            // The value is copied at construction, so a later drag does not change what this task
            // applies.
            this.value=currentValues;
            this.context=context;
            DialogLoading.getNewIntast(DesignFaceActivity.this,"Processing..",false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before the result is shown, even when there is no result.
            DialogLoading.dimissedDialog();
            // result stays null when mGPUImage is null or the background step threw. In that
            // case ivFace keeps its previous image and only the dialog is dismissed.
            if(mFilterAdjuster!= null && result!=null){
                ivFace.setImageBitmap(result);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any exception in this block, from the adjuster or from rendering, is caught
                // below and leaves result null.
                if (mGPUImage != null) {
                    // The raw slider number goes to the adjuster, which wraps whichever filter was
                    // set last by switchFilterTo, Reset, Cancel or a face load. How 0 to 100 or
                    // -50 to 150 maps onto the filter's own parameter is decided inside
                    // FilterAdjuster.
                    mFilterAdjuster.adjust(value);
                    mGPUImage.requestRender();
                    // getBitmapWithFilterApplied renders the current source image through the
                    // current filter into a new bitmap. The source itself does not change, so each
                    // release starts from the same source rather than from the previous release's
                    // result.
                    result = mGPUImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e){

            }
            // The outcome reaches onPostExecute only through result.
            return null;
        }
    }

    /**
     * Builds the bar shown during an edit: Cancel in the left half and Apply in the right half of
     * a 7%-high strip, with icons from the assets. The bar starts hidden.
     */
    public void initApplyCancel(){

        // One options object with full disk caching, high priority and no animation serves both
        // icons.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);


        // Same 7% height as the bottom bar and added after it. Once an ad has loaded the two bars
        // share one params object, so while visible this bar covers the Color and Custom buttons
        // exactly.
        layoutApplyCanel = com.galberio.collagephoto.Util.createFrameBottom(this,0, 0, witdhScreen, (int) (heightScreen*0.07));
        layoutApplyCanel.setBackgroundColor(Color.parseColor("#fdfdfd"));
        layoutRoot.addView(layoutApplyCanel);


        FrameLayout layoutCancel = com.galberio.collagephoto.Util.createFrameLEFT(this, 0, 0, witdhScreen/2, (int) (heightScreen*0.07));
        layoutApplyCanel.addView(layoutCancel);
        // The icon height is 4% of the screen height less one pixel, 75 px at 1920 (76.8 truncated
        // to 76, minus 1), and the width wraps the image.
        ImageView ivCancel = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen*0.04)-1);
        layoutCancel.addView(ivCancel);

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_cancel.png")).apply(options).into(ivCancel);

        FrameLayout layoutApply = com.galberio.collagephoto.Util.createFrameRight(this,0, 0, witdhScreen/2, (int) (heightScreen*0.07));
        layoutApplyCanel.addView(layoutApply);
        ImageView ivApply = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen*0.04)-1);
        layoutApply.addView(ivApply);

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_apply.png")).apply(options).into(ivApply);
        // Hidden until a filter tap shows it.
        layoutApplyCanel.setVisibility(View.INVISIBLE);

        // Apply bakes the current edit into the source image: it renders the filtered bitmap,
        // shows it, and makes it mGPUImage's new input, so the next filter works on top of this
        // result. The applied filter stays set on mGPUImage, and the next tap replaces it only
        // when switchFilterTo sees a different class. Otherwise the same object is kept and set
        // back to 50.
        layoutApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panels switch back in the reverse of a filter tap: slider and bar hidden,
                // filter row shown.
                layoutApplyCanel.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);

                // The render has to come before setImage; after it, the source is already the
                // filtered bitmap.
                Bitmap resource = mGPUImage.getBitmapWithFilterApplied();
                // The filtered bitmap goes into ivFace directly, not through Glide.
                ivFace.setImageBitmap(resource);

                // setImage replaces mGPUImage's source, so later renders and slider releases start
                // from this applied result.
                mGPUImage.setImage(resource);
                // Dropping the reference does not remove the slider view from layoutbar; the next
                // filter tap does.
                seebar =null;
                // "Preview Photo" is the label Apply and Cancel use; onBackPressed uses "Photo
                // Review" instead.
                txtEffect.setText("Preview Photo");
                // Full alpha on the reset icon marks that an applied edit exists to be reset.
                frameReset.setAlpha(1f);
                FLAG_FINISH=true;
            }
        });
        // Cancel discards only the edit in progress. It installs a pass-through filter and
        // re-renders the current source, which still holds every earlier Apply, while Reset
        // reloads the face file and drops the applied edits too.
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutApplyCanel.setVisibility(View.INVISIBLE);
                layoutbar.setVisibility(View.INVISIBLE);
                layoutFeature.setVisibility(View.VISIBLE);

                // NONE and a fresh plain filter put the screen back in the state a face load
                // leaves it in.
                currentTypeFilter= NONE;
                mFilter=new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                // The filter is set on mGPUImage directly, not through switchFilterTo, so it is
                // installed even when mFilter already has the same class.
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                mGPUImage.requestRender();


                // Rendering through the pass-through filter shows the current source without the
                // trial adjustment, which is what ivFace shows after the last Apply.
                Bitmap result = mGPUImage.getBitmapWithFilterApplied();
                ivFace.setImageBitmap(result);
                // Cancel leaves frameReset's alpha as it was.
                seebar=null;
                txtEffect.setText("Preview Photo");

                FLAG_FINISH=true;
            }
        });
    }

    /**
     * mGPUImage holds the current source image and filter. Every filter path reads from and
     * renders through it.
     */
    private GPUImage mGPUImage;
    /**
     * Filter object currently set on mGPUImage; switchFilterTo compares only its class with the
     * new filter's.
     */
    private GPUImageFilter mFilter;
    /**
     * Type of the filter last chosen from the row, or NONE after a face load, Reset or Cancel.
     */
    public GPUImageFilterTools.FilterType currentTypeFilter;
    /**
     * Adjuster bound to mFilter; it is null until the first face load or filter switch, and
     * applyChangeSeebar shows no result while it is null.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    boolean FLAG_FINISH=true;
    boolean FLAG_APPLY_FILTER=false;
    /**
     * Brightness icon, with the same steps as contrast over a 0 to 100 range starting at 50.
     * currentTypeFilter is set from the BRIGHTNESS constant rather than from the type argument;
     * initListFeature passes BRIGHTNESS for both.
     */
    public void addButtonFeatureBrightness(LinearLayout layoutBoder, String icon,GPUImageFilterTools.FilterType type){
        FrameLayout layer=com.galberio.lib.Util.createLayerLin(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        ImageView ivIcon=com.galberio.collagephoto.Util.createImageView(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+icon)).apply(options).into(ivIcon);
        layer.addView(ivIcon);
        layoutBoder.addView(layer);


        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty-face guard as the other filter icons.
                if(ivFace.getDrawable()==null) return;
                FLAG_FINISH=false;
                txtEffect.setText("Brightness");
                FLAG_APPLY_FILTER=true;
                seebar= new FluidSlider(DesignFaceActivity.this);
                FrameLayout.LayoutParams paramsBar = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBar.gravity= Gravity.CENTER;
                paramsBar.topMargin =- (int) (heightScreen*0.05);

                seebar.setLayoutParams(paramsBar);

                layoutbar.removeAllViews();
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter=BRIGHTNESS;
                min=0;
                max=100;
                total = max - min;
                currentValues=50;

                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float pos) {
                        final String value = String.valueOf((int) (min + (total * pos)));
                        seebar.setBubbleText(value);
                        currentValues=Integer.parseInt(value);
                        return Unit.INSTANCE;
                    }
                });

                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        new applyChangeSeebar(DesignFaceActivity.this,currentValues).execute();
                        return null;
                    }
                });

                new ApplyEffect(currentTypeFilter).execute();

            }
        });
    }
    /**
     * White-balance icon, with the same steps and 0 to 100 range as brightness. This handler does
     * not set txtEffect, so the title keeps the text it had before the tap.
     */
    public void addButtonFeatureWhiteBalance(LinearLayout layoutBoder, String icon,GPUImageFilterTools.FilterType type){
        FrameLayout layer=com.galberio.lib.Util.createLayerLin(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        ImageView ivIcon=com.galberio.collagephoto.Util.createImageView(this,0,0, (int) (heightScreen*0.2), (int) (heightScreen*0.2));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/"+icon)).apply(options).into(ivIcon);
        layer.addView(ivIcon);
        layoutBoder.addView(layer);


        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ivFace.getDrawable()==null) return;
                FLAG_FINISH=false;
                FLAG_APPLY_FILTER=true;
                seebar= new FluidSlider(DesignFaceActivity.this);
                FrameLayout.LayoutParams paramsBar = new FrameLayout.LayoutParams((int) (witdhScreen*0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBar.gravity= Gravity.CENTER;
                paramsBar.topMargin =- (int) (heightScreen*0.05);

                seebar.setLayoutParams(paramsBar);

                layoutbar.removeAllViews();
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                // White balance takes its type from the argument, WHITE_BALANCE as passed by
                // initListFeature.
                currentTypeFilter=type;
                min=0;
                max=100;
                total = max - min;
                currentValues=50;

                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float pos) {
                        final String value = String.valueOf((int) (min + (total * pos)));
                        seebar.setBubbleText(value);
                        currentValues=Integer.parseInt(value);
                        return Unit.INSTANCE;
                    }
                });

                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {

                        new applyChangeSeebar(DesignFaceActivity.this,currentValues).execute();
                        return null;
                    }
                });

                new ApplyEffect(currentTypeFilter).execute();

            }
        });
    }

    /**
     * Installs the filter for one type and sets its starting strength in the background, then
     * renders the face through it into ivFace on the UI thread. The loading dialog opens in the
     * constructor and closes in onPostExecute.
     */
    public class ApplyEffect extends AsyncTask<Void,Void,Void> {

        /**
         * Type to install; NONE gives the pass-through filter.
         */
        GPUImageFilterTools.FilterType type;
        public ApplyEffect(GPUImageFilterTools.FilterType type) {
            this.type=type;
            DialogLoading.getNewIntast(DesignFaceActivity.this,"Processing..",false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before the final render is produced.
            DialogLoading.dimissedDialog();
            if (mGPUImage != null) {
                mGPUImage.requestRender();
            }
            // The preview is a fresh render of the current source through the filter just
            // installed.
            ivFace.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A half-second pause before the filter change; the loading dialog stays up at
                // least that long.
                Thread.sleep(500);
                GPUImageFilter filter;
                if (type == NONE) {
                    filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                } else {
                    // Every other type gets a new filter from
                    // GPUImageFilterTools.createFilterForType.
                    filter  = GPUImageFilterTools.createFilterForType( DesignFaceActivity.this,type);
                }
                // switchFilterTo keeps the current filter when the new one has the same class. In
                // that case the existing object is reused, and only the adjustment below changes
                // it.
                switchFilterTo(filter);
                // Starting strengths: 50 for brightness, white balance, saturation and contrast,
                // the value each slider shows at its centre, and 0 for HUE, which no icon in the
                // row selects.
                if(type== BRIGHTNESS ||type== WHITE_BALANCE){
                    mFilterAdjuster.adjust(50);
                }
                if(type== SATURATION){
                    mFilterAdjuster.adjust(50);
                }
                if(type== CONTRAST){
                    mFilterAdjuster.adjust(50);
                }
                if(type== HUE){
                    mFilterAdjuster.adjust(0);
                }


            }catch (Exception e){

            }
            return null;
        }
    }
    /**
     * Replaces the filter only when none is set yet or the new filter's class differs from the
     * current one. A null filter while one is set, or a filter of the same class, leaves mFilter
     * and mFilterAdjuster untouched. So after Apply with contrast, a second contrast tap reuses
     * the applied object whenever createFilterForType returns the same class again.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            // setFilter makes every later render of mGPUImage use the new filter.
            mGPUImage.setFilter(mFilter);
            // The adjuster is rebuilt together with the filter, so mFilterAdjuster always wraps
            // the filter currently set on mGPUImage. Adjust calls after this reach the new
            // filter.
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Builds the Custom panel: four one-pixel move buttons, two one-degree rotate buttons, zoom in
     * and out, and a flip, all changing ivFace's view transform. They leave its layout params
     * alone, and getBitmapFromView still captures them because layoutSave draws its children with
     * their transforms.
     */
    public void initDirection(){
        layoutCustom= Util.createFrameBottom(this,0, (int) (heightScreen*0.07),witdhScreen, (int) (heightScreen*0.2));
        layoutCustom.setBackgroundColor(Color.parseColor("#ededed"));
        // The empty click listener makes the panel clickable, so taps on its gaps are consumed
        // here instead of reaching views under it.
        layoutCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        layoutRoot.addView(layoutCustom);
        // btnCustom's handler opens the panel only when it is INVISIBLE, so it has to start
        // INVISIBLE rather than GONE.
        layoutCustom.setVisibility(View.INVISIBLE);
        //IMAGE VIEW//
        ImageView ivDown=Util.createImageViewLeftTOP(this,(int) (witdhScreen*0.04),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        // The controls are placed by the Util corner helpers at offsets of 4% and 28% of the
        // width, each a square 6% of the screen height.
        ivDown.setBackgroundResource(R.drawable.icon_down_new);
        layoutCustom.addView(ivDown);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View Y grows downward, so the down arrow adds 1 px and the up arrow subtracts 1
                // px per tap.
                ivFace.setY(ivFace.getY()+1);

            }
        });

        ImageView ivUp=Util.createImageViewLeftTOP(this,(int) (witdhScreen*0.28),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivUp.setBackgroundResource(R.drawable.icon_up_new);
        layoutCustom.addView(ivUp);
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFace.setY(ivFace.getY()-1);

            }
        });

        ImageView ivRight=Util.createImageViewLeftBOTTOM(this,(int) (witdhScreen*0.28),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivRight.setBackgroundResource(R.drawable.icon_right_new);
        layoutCustom.addView(ivRight);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // X grows to the right: right adds 1 px and left subtracts 1 px per tap.
                ivFace.setX(ivFace.getX()+1);

            }
        });

        ImageView ivLeft=Util.createImageViewLeftBOTTOM(this,(int) (witdhScreen*0.04),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivLeft.setBackgroundResource(R.drawable.icon_left_new);
        layoutCustom.addView(ivLeft);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFace.setX(ivFace.getX()-1);

            }
        });

        ImageView ivRotateLeft=Util.createImageViewRightTOP(this,(int) (witdhScreen*0.28),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivRotateLeft.setBackgroundResource(R.drawable.icon_rotate_left_new);
        layoutCustom.addView(ivRotateLeft);
        ivRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation is in degrees about the view's pivot, positive clockwise; rotate-left
                // subtracts one degree per tap and rotate-right adds one.
                ivFace.setRotation(ivFace.getRotation()-1);

            }
        });


        ImageView ivRotateRight=Util.createImageViewRightTOP(this,(int) (witdhScreen*0.04),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivRotateRight.setBackgroundResource(R.drawable.icon_rotate_right_new);
        layoutCustom.addView(ivRotateRight);
        ivRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFace.setRotation(ivFace.getRotation()+1);

            }
        });

        ImageView ivZoomIn=Util.createImageViewRightBOTOOM(this,(int) (witdhScreen*0.28),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivZoomIn.setBackgroundResource(R.drawable.icon_zoom_in_new);
        layoutCustom.addView(ivZoomIn);

        ImageView ivZoomOut=Util.createImageViewRightBOTOOM(this,(int) (witdhScreen*0.04),(int) (witdhScreen*0.04),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivZoomOut.setBackgroundResource(R.drawable.icon_zoom_out_new);
        layoutCustom.addView(ivZoomOut);


        ivZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom-in multiplies both scales by 1.07 and zoom-out by 0.97. These are not
                // inverses: one of each gives 1.07 × 0.97 = 1.0379, leaving the face about 3.8%
                // larger.
                ivFace.setScaleX((float) (ivFace.getScaleX()*1.07));
                ivFace.setScaleY((float) (ivFace.getScaleY()*1.07));

            }
        });
        ivZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFace.setScaleX((float) (ivFace.getScaleX()*0.97));
                ivFace.setScaleY((float) (ivFace.getScaleY()*0.97));

            }
        });

        ImageView ivFlip=Util.createImageView(this,(int) (witdhScreen*0.0),(int) (witdhScreen*0.0),(int) (heightScreen*0.06),(int) (heightScreen*0.06));
        ivFlip.setBackgroundResource(R.drawable.icon_flip);
        layoutCustom.addView(ivFlip);
        ivFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip negates scaleX only; a second flip restores it, and zooming keeps the
                // mirroring because it multiplies the sign along.
                ivFace.setScaleX(ivFace.getScaleX()*(-1));
            }
        });



    }


    /**
     * Places the face for a type-1 theme. theme.png goes into ivFrame, the face from
     * link_current_face_apply_effect goes through a fresh pass-through filter into mGPUImage and
     * ivFace, and infor.txt supplies size, position, rotation and frame ratio. The placement runs
     * straight away while both images load asynchronously, so the views have their final geometry
     * before the bitmaps arrive.
     */
    public void initFaceWithType_One(){
        // Any exception, for example while reading infor.txt, ends the method silently, and the
        // steps already done stay in effect.
        try {
            String linkTheme = AppUtil.getPath_Ani_Theme(linkSource, "style" + AppConst.CURRENT_STYLE);

            // Same path call as linkTheme, with /theme.png appended.
            Glide.with(this).load(AppUtil.getPath_Ani_Theme(linkSource, "style" + AppConst.CURRENT_STYLE) + "/theme.png").into(ivFrame);
            // fitCenter scales the decoded face to fit ivFace while keeping its aspect ratio.
            RequestOptions option = new RequestOptions();
            option.fitCenter();
            Glide.with(this).asBitmap().load(link_current_face_apply_effect).apply(option).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // On arrival the face becomes mGPUImage's source with type NONE and a new
                    // pass-through filter and adjuster, the state every later filter starts from.
                    mGPUImage.setImage(resource);
                    mFilter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                    currentTypeFilter = NONE;
                    mGPUImage.setFilter(mFilter);
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                    mGPUImage.requestRender();
                    // The pass-through render goes into ivFace; because the listener returns
                    // false, Glide then also sets the loaded bitmap into ivFace.
                    ivFace.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
                    return false;
                }
            }).into(ivFace);

            // Position and size from infor.txt are used as percentages of witdhScreen and the
            // rotation as degrees.
            float KEY_PO_X1 = ReadInfor.read_PO_X1(linkTheme+"/infor.txt");
            float KEY_PO_Y1=ReadInfor.read_PO_Y1(linkTheme+"/infor.txt");
            float KEY_SIZE_FACE=ReadInfor.read_Size_FACE(linkTheme+"/infor.txt");
            float KEY_ROTATE_FACE=ReadInfor.read_Rotate_Face1(linkTheme+"/infor.txt");

            // The composition background becomes #bd7746 for every type-1 theme, even when the
            // ratio is -1.
            layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));

            // KEY_RATE_FRAME is the frame height over its width. -1 keeps the square layout and
            // leaves the face at its default half-width size at the top-left.
            float KEY_RATE_FRAME=ReadInfor.read_Ratio_FRAME(linkTheme+"/infor.txt");
            if(KEY_RATE_FRAME==-1){

            }else {
                // A ratio of 1.25 on a 1080 px screen makes frame and composition 1080 × 1350.
                // These are FrameLayout params because both parents are FrameLayouts, and
                // layoutSave keeps its 6% Y translation.
                ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen * KEY_RATE_FRAME)));
                layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen * KEY_RATE_FRAME)));
                // With KEY_SIZE_FACE 40 and a 1080 px width, the face is 432 px square; KEY_PO_X1
                // 25 and KEY_PO_Y1 10 put it at 270 px and 108 px. Both offsets are measured
                // against the width, even the vertical one.
                ivFace.setLayoutParams(new FrameLayout.LayoutParams((int) (witdhScreen * KEY_SIZE_FACE / 100), (int) (KEY_SIZE_FACE * witdhScreen / 100)));
                ivFace.setX(KEY_PO_X1 * witdhScreen / 100);
                ivFace.setY(KEY_PO_Y1 * witdhScreen / 100);
                // The face turns about its centre, the default pivot.
                ivFace.setRotation(KEY_ROTATE_FACE);
            }
        }catch (Exception e){

        }
    }

    // Places the face under the built-in frame chosen by "idFrame"
    public void setPhotoLayoutView(){
        // Fixed placement table for built-in frames with ids 0 to 87. Each case sizes ivFace as a
        // square in percent of witdhScreen, moves it by percentages of witdhScreen on both axes,
        // rotates it and colours layoutSave. Every case from id 16 on also sets frame and
        // composition to a 5/4, 6/4 or 4/4 height ratio.
        Bundle bundle=getIntent().getExtras();
       if(bundle!=null){
            // A missing "idFrame" defaults to 0; with no extras at all the method does nothing.
            int idFrame=bundle.getInt("idFrame",0);
            // The frame image is requested for any id, but only ids 0 to 87 have a case; any other
            // id keeps the current placement.
            Glide.with(this).load(Uri.parse("file:///android_asset/faceover/f"+idFrame+".png")).into(ivFrame);
            // Sizes mix integer and floating arithmetic. witdhScreen*36/100 is integer division,
            // 1080 → 388 (388.8 dropped), while (int)(witdhScreen*47.3f/100) gives 510 from
            // 510.84.
            switch (idFrame){
                // Id 0 is the only case using #dacacf and rotates the face by -7 degrees; at 1080
                // px the face is 540 px square at X 434.16 and Y 54.
                case 0:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen/2,witdhScreen/2));
                    ivFace.setX(witdhScreen*40.2f/100);
                    ivFace.setY(witdhScreen*5.0f/100);
                    ivFace.setRotation(-7);
                    layoutSave.setBackgroundColor(Color.parseColor("#dacacf"));
                    break;
                // Ids 1 to 15 keep the square composition from onCreate and change only the face
                // placement and the background colour.
                case 1:
                    // At 1080 px id 1 gives a 388 px face at X 506.52 and Y -5.4, rotated -8.5
                    // degrees.
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*36/100,witdhScreen*36/100));
                    ivFace.setX(witdhScreen*46.9f/100);
                    ivFace.setY(witdhScreen*-0.5f/100);
                    ivFace.setRotation((float)(-8.5));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 2:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*59/100,witdhScreen*59/100));
                    ivFace.setX(witdhScreen*7.5f/100);
                    ivFace.setY(witdhScreen*2.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 3:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*47.3f/100),(int)(witdhScreen*47.3f/100)));
                    ivFace.setX(witdhScreen*24.7f/100);
                    ivFace.setY(witdhScreen*12.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 4:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*70.1f/100),(int)(witdhScreen*70.1f/100)));
                    ivFace.setX(witdhScreen*16.1f/100);
                    ivFace.setY(witdhScreen*0.8f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 5:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*52.6f/100),(int)(witdhScreen*52.6f/100)));
                    ivFace.setX(witdhScreen*22.1f/100);
                    ivFace.setY(witdhScreen*3.6f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 6:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*55.2f/100),(int)(witdhScreen*55.2f/100)));
                    ivFace.setX(witdhScreen*22.4f/100);
                    ivFace.setY(witdhScreen*1.9f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 7:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*78.2f/100),(int)(witdhScreen*78.2f/100)));
                    ivFace.setX(witdhScreen*8.1f/100);
                    ivFace.setY(witdhScreen*-4.8f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 8:
                    // A negative Y such as -17.8% (-192.24 px at 1080) starts the face above the
                    // composition's top edge. FrameLayout clips its children by default, so the
                    // part above is cut off.
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*82.7f/100),(int)(witdhScreen*82.7f/100)));
                    ivFace.setX(witdhScreen*12.5f/100);
                    ivFace.setY(witdhScreen*-17.8f/100);
                    ivFace.setRotation((float)(-13.95));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 9:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*37.3f/100),(int)(witdhScreen*37.3f/100)));
                    ivFace.setX(witdhScreen*39.0f/100);
                    ivFace.setY(witdhScreen*0.0f/100);
                    ivFace.setRotation((float)(15.79));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 10:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*53.5f/100),(int)(witdhScreen*53.5f/100)));
                    ivFace.setX(witdhScreen*16.5f/100);
                    ivFace.setY(witdhScreen*-0.6f/100);
                    ivFace.setRotation((float)(-6.01));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 11:
                    // Id 11 uses a double literal, so the size is computed in double and cast:
                    // 1080 × 47.4 / 100 = 511.92 → 511.
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*47.4/100),(int)(witdhScreen*47.4/100)));
                    ivFace.setX(witdhScreen*25.4f/100);
                    ivFace.setY(witdhScreen*15.7f/100);
                    ivFace.setRotation((float)(5.8));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 12:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*55.8/100),(int)(witdhScreen*55.8/100)));
                    ivFace.setX(witdhScreen*21.2f/100);
                    ivFace.setY(witdhScreen*5.3f/100);
                    ivFace.setRotation((float)(-5.56));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 13:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*37.1/100),(int)(witdhScreen*37.1/100)));
                    ivFace.setX(witdhScreen*31.8f/100);
                    ivFace.setY(witdhScreen*16.2f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 14:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*63.4/100),(int)(witdhScreen*63.4/100)));
                    ivFace.setX(witdhScreen*15.3f/100);
                    ivFace.setY(witdhScreen*3.4f/100);
                    ivFace.setRotation((float)(-7.11));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 15:
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*86.8/100),(int)(witdhScreen*86.8/100)));
                    ivFace.setX(witdhScreen*9.3f/100);
                    ivFace.setY(witdhScreen*-20.4f/100);
                    ivFace.setRotation((float)(2.5));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 16:
                    // Id 16 switches frame and composition to width × 5/4 with integer arithmetic:
                    // 1080 × 5 = 5400, divided by 4 gives 1350.
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*52.7/100),(int)(witdhScreen*52.7/100)));
                    ivFace.setX(witdhScreen*32.0f/100);
                    ivFace.setY(witdhScreen*2.0f/100);
                    ivFace.setRotation((float)(0.8));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 17:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*34.2/100),(int)(witdhScreen*34.2/100)));
                    ivFace.setX(witdhScreen*33.5f/100);
                    ivFace.setY(witdhScreen*2.2f/100);
                    ivFace.setRotation((float)(-3.95));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 18:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*42.9/100),(int)(witdhScreen*42.9/100)));
                    ivFace.setX(witdhScreen*29.7f/100);
                    ivFace.setY(witdhScreen*5.5f/100);
                    ivFace.setRotation((float)(-3.1));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 19:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*30.5/100),(int)(witdhScreen*30.5/100)));
                    ivFace.setX(witdhScreen*35.5f/100);
                    ivFace.setY(witdhScreen*4.3f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 20:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*44.3/100),(int)(witdhScreen*44.3/100)));
                    ivFace.setX(witdhScreen*27.8f/100);
                    ivFace.setY(witdhScreen*2.4f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 21:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*39.8/100),(int)(witdhScreen*39.8/100)));
                    ivFace.setX(witdhScreen*32.7f/100);
                    ivFace.setY(witdhScreen*5.4f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 22:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*51/100,witdhScreen*51/100));
                    ivFace.setX(witdhScreen*42.9f/100);
                    ivFace.setY(witdhScreen*6.1f/100);
                    ivFace.setRotation((float)(23.63));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    break;
                case 23:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*29.8/100),(int)(witdhScreen*29.8/100)));
                    ivFace.setX(witdhScreen*27.9f/100);
                    ivFace.setY(witdhScreen*3.9f/100);
                    ivFace.setRotation((float)(-9.59));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    // Every case from id 23 on also sets the frame's alpha to 1, fully opaque.
                    ivFrame.setAlpha(1);
                    break;
                case 24:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*41/100,witdhScreen*41/100));
                    ivFace.setX(witdhScreen*27.7f/100);
                    ivFace.setY(witdhScreen*7.9f/100);
                    ivFace.setRotation((float)(-8.45));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 25:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*45.6/100),(int)(witdhScreen*45.6/100)));
                    ivFace.setX(witdhScreen*29.6f/100);
                    ivFace.setY(witdhScreen*0.6f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 26:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*35.4/100),(int)(witdhScreen*35.4/100)));
                    ivFace.setX(witdhScreen*34.3f/100);
                    ivFace.setY(witdhScreen*5.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 27:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*39.2/100),(int)(witdhScreen*39.2/100)));
                    ivFace.setX(witdhScreen*24.6f/100);
                    ivFace.setY(witdhScreen*1.7f/100);
                    ivFace.setRotation((float) (-21.51));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 28:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*32/100,witdhScreen*32/100));
                    ivFace.setX(witdhScreen*30.9f/100);
                    ivFace.setY(witdhScreen*0.0f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 29:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*34/100,witdhScreen*34/100));
                    ivFace.setX(witdhScreen*32.0f/100);
                    ivFace.setY(witdhScreen*0.3f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 30:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*82.6/100),(int)(witdhScreen*82.6/100)));
                    ivFace.setX(witdhScreen*11.0f/100);
                    ivFace.setY(witdhScreen*-1.0f/100);
                    ivFace.setRotation((float)(-10.6));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 31:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*35/100,witdhScreen*35/100));
                    ivFace.setX(witdhScreen*34.6f/100);
                    ivFace.setY(witdhScreen*7.2f/100);
                    ivFace.setRotation(4);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 32:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*38.7/100),(int)(witdhScreen*38.7/100)));
                    ivFace.setX(witdhScreen*46.0f/100);
                    ivFace.setY(witdhScreen*5.3f/100);
                    ivFace.setRotation((float)(13.0f));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 33:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*44.9/100),(int)(witdhScreen*44.9/100)));
                    ivFace.setX(witdhScreen*25.9f/100);
                    ivFace.setY(witdhScreen*5.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 34:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*31.8/100),(int)(witdhScreen*31.8/100)));
                    ivFace.setX(witdhScreen*33.4f/100);
                    ivFace.setY(witdhScreen*1.0f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 35:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*31/100,witdhScreen*31/100));
                    ivFace.setX(witdhScreen*35.0f/100);
                    ivFace.setY(witdhScreen*13.5f/100);
                    ivFace.setRotation((float)(-8.29));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;

                case 36:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*33.8/100),(int)(witdhScreen*33.8/100)));
                    ivFace.setX(witdhScreen*33.2f/100);
                    ivFace.setY(witdhScreen*0.7f/100);
                    ivFace.setRotation((float)(5.42));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 37:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*46.6/100),(int)(witdhScreen*46.6/100)));
                    ivFace.setX(witdhScreen*28.4f/100);
                    ivFace.setY(witdhScreen*19.0f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 38:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*33/100,witdhScreen*33/100));
                    ivFace.setX(witdhScreen*34.3f/100);
                    ivFace.setY(witdhScreen*23.3f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 39:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*31.7/100),(int)(witdhScreen*31.7/100)));
                    ivFace.setX(witdhScreen*34.4f/100);
                    ivFace.setY(witdhScreen*27.0f/100);
                    ivFace.setRotation((float)(11.65));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 40:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*50.8/100),(int)(witdhScreen*50.8/100)));
                    ivFace.setX(witdhScreen*27.0f/100);
                    ivFace.setY(witdhScreen*3.625f/100);
                    ivFace.setRotation((float)(11.72));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 41:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*52/100,witdhScreen*52/100));
                    ivFace.setX(witdhScreen*26.1f/100);
                    ivFace.setY(witdhScreen*3.625f/100);
                    ivFace.setRotation((float)(-3.57));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 42:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*40.0/100),(int)(witdhScreen*40.0/100)));
                    ivFace.setX(witdhScreen*33.9f/100);
                    ivFace.setY(witdhScreen*14.75f/100);
                    ivFace.setRotation((float)(17.46));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 43:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*58.0/100),(int)(witdhScreen*58.0/100)));
                    ivFace.setX(witdhScreen*18.2f/100);
                    ivFace.setY(witdhScreen*11.0f/100);
                    ivFace.setRotation((float)(5.82));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 44:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*43.9/100),(int)(witdhScreen*43.9/100)));
                    ivFace.setX(witdhScreen*14.9f/100);
                    ivFace.setY(witdhScreen*1.25f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 45:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*43.5/100),(int)(witdhScreen*43.5/100)));
                    ivFace.setX(witdhScreen*27.5f/100);
                    ivFace.setY(witdhScreen*3.25f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 46:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*38/100,witdhScreen*38/100));
                    ivFace.setX(witdhScreen*32.1f/100);
                    ivFace.setY(witdhScreen*2.125f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 47:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*28/100,witdhScreen*28/100));
                    ivFace.setX(witdhScreen*35.9f/100);
                    ivFace.setY(witdhScreen*2.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 48:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*33.8/100),(int)(witdhScreen*33.8/100)));
                    ivFace.setX(witdhScreen*38.3f/100);
                    ivFace.setY(witdhScreen*8.125f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 49:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*40.1/100),(int)(witdhScreen*40.1/100)));
                    ivFace.setX(witdhScreen*36.2f/100);
                    ivFace.setY(witdhScreen*4.0f/100);
                    ivFace.setRotation((float)(2.36));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 50:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*46.8/100),(int)(witdhScreen*46.8/100)));
                    ivFace.setX(witdhScreen*26.5f/100);
                    ivFace.setY(witdhScreen*4.875f/100);
                    ivFace.setRotation((float)(-3.68));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 51:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*56/100,witdhScreen*56/100));
                    ivFace.setX(witdhScreen*20.2f/100);
                    ivFace.setY(witdhScreen*5.375f/100);
                    ivFace.setRotation((float)(-3.13));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 52:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*64.9/100),(int)(witdhScreen*64.9/100)));
                    ivFace.setX(witdhScreen*27.4f/100);
                    ivFace.setY(witdhScreen*6.75f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 53:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    // Id 53's face is 92.9% of the width (1003 px at 1080) and starts 10.8 px left
                    // of the composition's left edge, rotated -5 degrees.
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*92.9/100),(int)(witdhScreen*92.9/100)));
                    ivFace.setX(witdhScreen*-1.0f/100);
                    ivFace.setY(witdhScreen*0.475f/100);
                    ivFace.setRotation(-5);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 54:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*47.5/100),(int)(witdhScreen*47.5/100)));
                    ivFace.setX(witdhScreen*29.4f/100);
                    ivFace.setY(witdhScreen*4.625f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 55:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*39.7/100),(int)(witdhScreen*39.7/100)));
                    ivFace.setX(witdhScreen*36.7f/100);
                    ivFace.setY(witdhScreen*5.5f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 56:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*29.7/100),(int)(witdhScreen*29.7/100)));
                    ivFace.setX(witdhScreen*13.2f/100);
                    ivFace.setY(witdhScreen*14.75f/100);
                    ivFace.setRotation((float)(11.11));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 57:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*38/100,witdhScreen*38/100));
                    ivFace.setX(witdhScreen*12.9f/100);
                    ivFace.setY(witdhScreen*6.5f/100);
                    ivFace.setRotation((float)(-3.2));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 58:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    // Id 58 has an 18.8% face, (int)203.04 = 203 px at 1080.
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*18.8/100),(int)(witdhScreen*18.8/100)));
                    ivFace.setX(witdhScreen*42.5f/100);
                    ivFace.setY(witdhScreen*2.375f/100);
                    ivFace.setRotation((float)(-7.27));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 59:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*33/100,witdhScreen*33/100));
                    ivFace.setX(witdhScreen*30.4f/100);
                    ivFace.setY(witdhScreen*3.5f/100);
                    ivFace.setRotation((float)(-6.14));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 60:
                    // Id 60 uses width × 6/4, 1620 px high at 1080.
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*24/100,witdhScreen*24/100));
                    ivFace.setX(witdhScreen*34.8f/100);
                    ivFace.setY(witdhScreen*7.5f/100);
                    ivFace.setRotation((float)(1.63));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 61:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*33.7/100),(int)(witdhScreen*33.7/100)));
                    ivFace.setX(witdhScreen*21.1f/100);
                    ivFace.setY(witdhScreen*4.125f/100);
                    ivFace.setRotation((float)(-10.79));
                    // Ids 61 to 64 use the lighter #d2b0a7 background instead of #bd7746.
                    layoutSave.setBackgroundColor(Color.parseColor("#d2b0a7"));
                    ivFrame.setAlpha(1);
                    break;
                case 62:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*30/100,witdhScreen*30/100));
                    ivFace.setX(witdhScreen*33.6f/100);
                    // Some Y values carry float rounding digits, such as 23.849998, which gives
                    // about 257.58 px at 1080.
                    ivFace.setY(witdhScreen*23.849998f/100);
                    ivFace.setRotation((float)(-4.63));
                    layoutSave.setBackgroundColor(Color.parseColor("#d2b0a7"));
                    ivFrame.setAlpha(1);
                    break;
                case 63:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*36/100,witdhScreen*36/100));
                    ivFace.setX(witdhScreen*30.7f/100);
                    ivFace.setY(witdhScreen*13.349999f/100);
                    ivFace.setRotation((float)(-17.63));
                    layoutSave.setBackgroundColor(Color.parseColor("#d2b0a7"));
                    ivFrame.setAlpha(1);
                    break;
                case 64:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*42.3/100),(int)(witdhScreen*42.3/100)));
                    ivFace.setX(witdhScreen*30.2f/100);
                    ivFace.setY(witdhScreen*14.849999f/100);
                    ivFace.setRotation((float)(-7.84));
                    layoutSave.setBackgroundColor(Color.parseColor("#d2b0a7"));
                    ivFrame.setAlpha(1);
                    break;
                case 65:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*37/100,witdhScreen*37/100));
                    ivFace.setX(witdhScreen*25.6f/100);
                    ivFace.setY(witdhScreen*9.6f/100);
                    ivFace.setRotation((float)(12.9));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 66:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*24.3/100),(int)(witdhScreen*24.3/100)));
                    ivFace.setX(witdhScreen*35.0f/100);
                    ivFace.setY(witdhScreen*13.200001f/100);
                    ivFace.setRotation((float)(-9.43));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 67:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*47/100,witdhScreen*47/100));
                    ivFace.setX(witdhScreen*27.1f/100);
                    ivFace.setY(witdhScreen*7.0499997f/100);
                    ivFace.setRotation((float)(12.9));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 68:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*33/100,witdhScreen*33/100));
                    ivFace.setX(witdhScreen*36.9f/100);
                    ivFace.setY(witdhScreen*5.8500004f/100);
                    ivFace.setRotation((float)(13.92));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 69:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*35/100,witdhScreen*35/100));
                    ivFace.setX(witdhScreen*26.4f/100);
                    ivFace.setY(witdhScreen*8.700001f/100);
                    ivFace.setRotation((float)(-13.99));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 70:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*43.2/100),(int)(witdhScreen*43.2/100)));
                    ivFace.setX(witdhScreen*20.0f/100);
                    ivFace.setY(witdhScreen*4.3500004f/100);
                    ivFace.setRotation((float)(-28.06));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 71:
                    // Id 71 sets 4/4, a square composition again, as ids 76 and 77 do.
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*28.9/100),(int)(witdhScreen*28.9/100)));
                    ivFace.setX(witdhScreen*55.8f/100);
                    ivFace.setY(witdhScreen*14.7f/100);
                    ivFace.setRotation((float)(-0.0));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 72:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*17.2/100),(int)(witdhScreen*17.2/100)));
                    ivFace.setX(witdhScreen*46.9f/100);
                    ivFace.setY(witdhScreen*29.550001f/100);
                    ivFace.setRotation((float)(-6.42));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 73:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*64.8/100),(int)(witdhScreen*64.8/100)));
                    ivFace.setX(witdhScreen*35.9f/100);
                    ivFace.setY(witdhScreen*36.9f/100);
                    ivFace.setRotation((float)(-15.59));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 74:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*33.9/100),(int)(witdhScreen*33.9/100)));
                    ivFace.setX(witdhScreen*26.5f/100);
                    ivFace.setY(witdhScreen*14.75f/100);
                    ivFace.setRotation((float)(3.07));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 75:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*37.6/100),(int)(witdhScreen*37.6/100)));
                    ivFace.setX(witdhScreen*30.4f/100);
                    ivFace.setY(witdhScreen*15.75f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 76:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*34.4/100),(int)(witdhScreen*34.4/100)));
                    ivFace.setX(witdhScreen*44.9f/100);
                    ivFace.setY(witdhScreen*10.7f/100);
                    ivFace.setRotation((float)(-6.3));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 77:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*4/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*34.9/100),(int)(witdhScreen*34.9/100)));
                    ivFace.setX(witdhScreen*44.6f/100);
                    ivFace.setY(witdhScreen*6.9f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 78:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*35/100,witdhScreen*35/100));
                    ivFace.setX(witdhScreen*42.2f/100);
                    ivFace.setY(witdhScreen*11.375f/100);
                    ivFace.setRotation((float)(17.94));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 79:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*39/100,witdhScreen*39/100));
                    ivFace.setX(witdhScreen*38.5f/100);
                    ivFace.setY(witdhScreen*3.4499998f/100);
                    ivFace.setRotation((float)(4.28));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 80:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*23/100,witdhScreen*23/100));
                    ivFace.setX(witdhScreen*42.7f/100);
                    ivFace.setY(witdhScreen*3.6000001f/100);
                    ivFace.setRotation((float)(1.53));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 81:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*27.3/100),(int)(witdhScreen*27.3/100)));
                    ivFace.setX(witdhScreen*32.1f/100);
                    ivFace.setY(witdhScreen*4.25f/100);
                    ivFace.setRotation((float)(-7.53));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 82:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*27.7/100),(int)(witdhScreen*27.7/100)));
                    ivFace.setX(witdhScreen*36.6f/100);
                    ivFace.setY(witdhScreen*31.75f/100);
                    ivFace.setRotation((float)(-7.53));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 83:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*41.5/100),(int)(witdhScreen*41.5/100)));
                    ivFace.setX(witdhScreen*32.0f/100);
                    ivFace.setY(witdhScreen*9.6f/100);
                    ivFace.setRotation(0);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 84:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*21.1/100),(int)(witdhScreen*21.1/100)));
                    ivFace.setX(witdhScreen*38.6f/100);
                    ivFace.setY(witdhScreen*9.15f/100);
                    ivFace.setRotation(-4);
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 85:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen*31/100,witdhScreen*31/100));
                    ivFace.setX(witdhScreen*34.6f/100);
                    ivFace.setY(witdhScreen*11.1f/100);
                    ivFace.setRotation((float)(-13.4));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 86:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*6/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*38.1/100),(int)(witdhScreen*38.1/100)));
                    ivFace.setX(witdhScreen*37.6f/100);
                    ivFace.setY(witdhScreen*6.0f/100);
                    ivFace.setRotation((float)(1.42));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
                case 87:
                    ivFrame.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    layoutSave.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen,witdhScreen*5/4));
                    ivFace.setLayoutParams(new FrameLayout.LayoutParams((int)(witdhScreen*28.2/100),(int)(witdhScreen*28.2/100)));
                    ivFace.setX(witdhScreen*45.3f/100);
                    ivFace.setY(witdhScreen*7.75f/100);
                    ivFace.setRotation((float)(8.8));
                    layoutSave.setBackgroundColor(Color.parseColor("#bd7746"));
                    ivFrame.setAlpha(1);
                    break;
            }
       }
    }
    /**
     * Handles only the download request. On RESULT_OK it points the effect face path at
     * link_current_face1 and places the face for a type-1 theme; any other result closes the
     * editor. Exceptions are swallowed, leaving the screen as onCreate left it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==KEY_DOWNLOAD){
            try {
                if(resultCode==RESULT_OK) {
                    // linkSource is read again from the same starting intent, so its value does
                    // not change here.
                    linkSource = getIntent().getStringExtra("linksource");
                    String linkThumb = AppUtil.getPath_Ani_Theme(linkSource, "style" + AppConst.CURRENT_STYLE) + "/thumb.jpg";
                    // This writes AppConst's shared static field through the static import;
                    // initFaceWithType_One and Reset both load the face from it afterwards.
                    link_current_face_apply_effect = link_current_face1;
                    int type = ReadInfor.read_TYPE_FACE(AppUtil.getPath_Ani_Theme(linkSource, "style" + AppConst.CURRENT_STYLE) + "/infor.txt");
                    if (type == 1) {
                        initFaceWithType_One();
                    }
                }else {
                   // Any result other than RESULT_OK, including a back press in DownloadActivity,
                   // closes this screen as well.
                   finish();
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values: 50 dp at density
     * 2.75 gives 137.5 + 0.5 = 138.
     */
    public int convertDipToPixels(float dips)
    {
        return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Left-pads with a zero to at least two digits: 7 becomes "07" and 12 stays "12".
     */
    public String fromInt(int c){
        return (c < 10 ? "0" : "") + c;
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can list it. connect is
     * asynchronous: the scan starts in onMediaScannerConnected and the connection closes in
     * onScanCompleted. An IllegalStateException while connecting is ignored, leaving the file on
     * disk but not indexed.
     */
    public void scanPhoto(final String imageFileName)
    {
        try
        {
            msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient()
            {
                public void onMediaScannerConnected()
                {
                    // A null MIME type lets the scanner infer it from the .jpg extension.
                    msConn.scanFile(imageFileName, null);
                    Log.i("msClient obj", "connection established");
                }
                public void onScanCompleted(String path, Uri uri)
                {
                    msConn.disconnect();
                    Log.i("msClient obj", "scan completed");
                }
            });
            msConn.connect();
        }
        catch (IllegalStateException e)
        {

        }
    }
    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size. The background, or white when
     * there is none, is drawn first, then view.draw paints the view with its children. The view
     * must already be laid out, since a zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {

        // ARGB_8888 takes 4 bytes per pixel, so a 1080 × 1350 composition needs about 5.8 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        // For layoutSave, its colour background is drawn here and again by view.draw.
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)

            bgDrawable.draw(canvas);

        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Path of the last save, written by SaveThread in the background and read in its
     * onPostExecute; it is "" before any save and after a failed one.
     */
    private String linkSave="";
    /**
     * Writes the bitmap as a JPEG into a folder at the external storage root, named from the
     * current time, asks the media scanner to index it, and returns the file's path, or "" on any
     * failure.
     */
    public String savePhoto(Bitmap bitmap)
    {
        File folder = new File(Environment.getExternalStorageDirectory(), "Face swap CS tempt");
        // mkdir's result is not checked. An existing folder is fine, and a folder that cannot be
        // created makes the FileOutputStream fail, which returns "".
        folder.mkdir();
        Calendar c = Calendar.getInstance();
        // The name is month, day, year, hour, minute and second run together. Calendar months
        // count from 0 and each field has at least two digits. A second save within the same
        // second reuses the name and overwrites the earlier file.
        StringBuilder sb = new StringBuilder(this.fromInt(c.get(Calendar.MONTH)));
        sb.append(this.fromInt(c.get(Calendar.DAY_OF_MONTH)));
        sb.append(this.fromInt(c.get(Calendar.YEAR)));
        sb.append(this.fromInt(c.get(Calendar.HOUR_OF_DAY)));
        sb.append(this.fromInt(c.get(Calendar.MINUTE)));
        sb.append(this.fromInt(c.get(Calendar.SECOND)));

        File file = new File(folder, sb.toString() + ".jpg");
        // try-with-resources closes the stream on every exit; after the explicit close inside,
        // that second close has no effect.
        try (FileOutputStream fOut = new FileOutputStream(file))
        {
            // Quality 100 is the least lossy JPEG setting, and JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The scan starts before the path is returned and finishes on its own later.
            scanPhoto(file.toString());

            return file.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Decodes an asset into a bitmap, returning null when the asset cannot be opened or read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(filePath);
            // decodeStream returns null, without throwing, for data it cannot decode.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Intent extra key whose value is the literal string, so the receiving activity has to read
     * the same key.
     */
    public final static String LINK_PHOTO="link_photo_es";

    /**
     * Banner created in onCreate; its listener moves the bottom panels once an ad loads.
     */
    private AdView adView;
}
