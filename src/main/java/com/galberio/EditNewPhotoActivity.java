/*
 * Lets the user adjust a face photo placed over a body photo and returns the result in the
 * "face_edit" extra. onCreate builds fixed bars sized as fractions of the screen. initBody then
 * loads the body photo in the background, sizes the canvas to it and calls initFace, which places
 * the face using values from the theme's edit_thumb.txt. A feature button opens a slider and
 * starts ApplyEffect to install a filter on mGPUImage, and each slider release runs
 * applyChangeSeebar to preview the masked output. OK bakes that output into the base image, Cancel
 * reverts through a pass-through filter, and save either writes a PNG or returns the untouched
 * face path.
 */
package com.galberio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galberio.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class EditNewPhotoActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and outlives the activity; onCreate clears it so
     * nothing from an earlier instance carries over.
     */
    public static ArrayList<StickerView> listItemSticker = new ArrayList<>();
    /**
     * False while a slider panel is open, and the save button then only shows a toast; OK and
     * Cancel set it back to true.
     */
    boolean FLAG_FINISH = true;
    ImageView backGroundMain;
    FrameLayout layoutRoot;
    FrameLayout layoutBottom;
    FrameLayout layoutFilter;
    FrameLayout layoutSticker;
    FrameLayout layoutStickerDesign;
    FrameLayout layoutDesign;
    FrameLayout layoutApplyCanel;
    FrameLayout layoutSave;
    LinearLayout layoutBoder;
    /**
     * After onCreate, witdhScreen holds the shorter display side and heightScreen the longer,
     * whatever the orientation; every bar size below is a fraction of these two.
     */
    int witdhScreen;
    int heightScreen;
    FrameLayout layoutRight;
    FrameLayout layoutLeft;
    FrameLayout layoutSeebar;
    FrameLayout layoutbar;

    FrameLayout layoutFeature;

    ImageView reset;
    ImageView saveBtn;
    ImageView showFaceImage;

    /**
     * Path from the "face" extra; reset reloads the face from it, and save either returns it
     * unchanged or names the new file after it.
     */
    String linkPhotoFace;
    String linkPhotoSelect;
    /**
     * Type of the feature whose panel was opened last, set on each feature tap and set to NONE by
     * Cancel and reset.
     */
    public GPUImageFilterTools.FilterType currentTypeFilter;
    com.ramotion.fluidslider.FluidSlider seebar;
    FrameLayout layoutDirection;
    StickerView mCurrentView;
    int heightDesign, withDesign;
    /**
     * Laid-out size in pixels of the body photo; it starts as the screen size and is recomputed
     * when the photo has loaded, just before initFace scales the face with it.
     */
    int hightSave, wightSave;
    SeekBar seekBarSize;
    /**
     * Slider range and last value, shared by the listeners of whichever slider is open; each
     * feature tap overwrites all four before its slider is used, so these start values never reach
     * a slider.
     */
    int min = -50;
    int max = 50;
    int total = max - min;
    int currentValues = 0;
    /**
     * The GPU image holds the face bitmap that filters run on; mFilter is the installed filter and
     * mFilterAdjuster turns slider values into its strength.
     */
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private TextView textInfor;
    ImageView layoutBoke;
    /**
     * True once any feature button has been tapped and false after reset; when true, save writes
     * the GPU output, otherwise it returns the original face path with no file written.
     */
    boolean FLAG_APPLY_FILTER = false;
    GPUImageFilterTools.FilterType Mtype;
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window requests come before setContentView, since a window feature must be
        // requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_new_create);
        // Portrait is locked on every API level except 26, where no orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#fdfdfd"));
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        // Swapping keeps width the shorter side: a 2000x1080 landscape reading becomes 1080 wide
        // and 2000 high, so the portrait layout fractions still hold.
        if (witdhScreen > heightScreen) {
            int oldWidth = witdhScreen;
            int oldHeight = heightScreen;
            heightScreen = oldWidth;
            witdhScreen = oldHeight;
        }
        listItemSticker.clear();
        // Order matters: initTitle, intBottom and initSeeBar create textInfor, saveBtn, reset and
        // layoutbar, which the feature and OK/Cancel handlers use when clicked, and initDesign
        // must run before initBody adds layoutSave to layoutDesign. Views added later to
        // layoutRoot draw over earlier ones.
        initTitle();
        intBottom();
        initListFeature();
        initSeeBar();
        initApplyCancel();
        initDesign();
        initBody();
    }

    public void initApplyCancel() {
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        // The OK/Cancel bar is one pixel shorter than the bottom bar and is added after it, so it
        // draws over that bar while visible; it starts hidden.
        layoutApplyCanel = com.galberio.collagephoto.Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08 - 1));
        layoutApplyCanel.setBackgroundColor(Color.parseColor("#fdfdfd"));
        layoutRoot.addView(layoutApplyCanel);
        FrameLayout layoutCancel = com.galberio.collagephoto.Util.createFrameLEFT(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.08 - 1));
        layoutApplyCanel.addView(layoutCancel);
        ImageView img_cancel = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.04 - 1));
        layoutCancel.addView(img_cancel);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_cancel.png")).apply(option).into(img_cancel);
        FrameLayout layoutOk = com.galberio.collagephoto.Util.createFrameRight(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.08 - 1));
        layoutApplyCanel.addView(layoutOk);
        ImageView img_ok = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.04 - 1));
        layoutOk.addView(img_ok);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_apply.png")).apply(option).into(img_ok);
        layoutApplyCanel.setVisibility(View.INVISIBLE);
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a face image. The panels are switched back before the
                // GPU work, so the feature strip returns even if masking throws; the exception is
                // dropped.
                if (mGPUImage != null) {
                    try {
                        layoutApplyCanel.setVisibility(View.INVISIBLE);
                        layoutbar.setVisibility(View.INVISIBLE);
                        layoutFeature.setVisibility(View.VISIBLE);
                        // The filtered output is read through the current filter, which holds the
                        // last slider value applied by applyChangeSeebar.
                        Bitmap bmpMask = com.galberio.collagephoto.Util.getBitmapFromAsset(EditNewPhotoActivity.this, "mask/mask_face.png");
                        Bitmap after = com.galberio.lib.Util.stackMaskingProcess(mGPUImage.getBitmapWithFilterApplied(), bmpMask);
                        // From here the filtered pixels are the new base image, shown through a plain
                        // filter so that save does not apply the filter a second time.
                        mGPUImage.setImage(after);
                        mFilter = new GPUImageFilter();
                        mGPUImage.setFilter(mFilter);
                        // showFaceImage is left as it is, still showing the last preview; removing
                        // the slider leaves layoutbar empty for the next feature tap, which adds a
                        // fresh one.
                        layoutbar.removeAllViews();
                        seebar = null;
                        textInfor.setText("MAKEUP YOUR FACE");
                        saveBtn.setAlpha(1f);
                        // FLAG_APPLY_FILTER stays true, so the next save writes the GPU output
                        // instead of returning the original path.
                        FLAG_FINISH = true;
                    } catch (Exception e) {

                    }
                }
            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGPUImage != null) {
                    try {
                        layoutApplyCanel.setVisibility(View.INVISIBLE);
                        layoutbar.setVisibility(View.INVISIBLE);
                        layoutFeature.setVisibility(View.VISIBLE);
                        // NONE marks that no adjustment is active after cancelling.
                        currentTypeFilter = GPUImageFilterTools.FilterType.NONE;
                        // Pass-through filter: the vertex shader hands positions and texture
                        // coordinates on unchanged and the fragment shader outputs each sampled
                        // texel as it is, so the base image renders with no effect.
                        mFilter = new GPUImageFilter("attribute vec4 position;\n" +
                                "attribute vec4 inputTextureCoordinate;\n" +
                                " \n" +
                                "varying vec2 textureCoordinate;\n" +
                                " \n" +
                                "void main()\n" +
                                "{\n" +
                                "    gl_Position = position;\n" +
                                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                "}", "varying highp vec2 textureCoordinate;\n" +
                                " \n" +
                                "uniform sampler2D inputImageTexture;\n" +
                                " \n" +
                                "void main()\n" +
                                "{\n" +
                                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                "}");
                        mGPUImage.setFilter(mFilter);
                        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                        mGPUImage.requestRender();
                        // The slider only ever changed the filter, never the base image, so
                        // rendering the base image through the pass-through filter and masking it
                        // gives the face as it was before this feature; that bitmap becomes both
                        // the new base image and the preview.
                        Bitmap bmpMask = com.galberio.collagephoto.Util.getBitmapFromAsset(EditNewPhotoActivity.this, "mask/mask_face.png");
                        Bitmap after = com.galberio.lib.Util.stackMaskingProcess(mGPUImage.getBitmapWithFilterApplied(), bmpMask);
                        mGPUImage.setImage(after);
                        showFaceImage.setImageBitmap(after);
                        layoutbar.removeAllViews();
                        seebar = null;
                        textInfor.setText("MAKEUP YOUR FACE");
                        saveBtn.setAlpha(1f);
                        FLAG_FINISH = true;
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public void initSeeBar() {
        // Empty container that each feature tap fills with a new slider and OK or Cancel empties
        // again; it uses the same 0.08 offset as the feature strip but is 0.3 of the screen high
        // against the strip's 0.22.
        layoutbar = com.galberio.collagephoto.Util.createFrameBottom(this, 0, (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.3));
        layoutRoot.addView(layoutbar);
        layoutbar.setVisibility(View.INVISIBLE);
    }

    public void initListFeature() {
        // The strip is heightScreen*0.22 high and each button is created with that side as width
        // and height: on a 2000-high screen five 440-pixel buttons make a 2200-pixel row, wider
        // than a 1080 screen, so it scrolls horizontally.
        layoutFeature = com.galberio.collagephoto.Util.createFrameBottom(this, 0, (int) (heightScreen * 0.08), witdhScreen, (int) (heightScreen * 0.22));
        layoutRoot.addView(layoutFeature);
        HorizontalScrollView left_scroll = new HorizontalScrollView(this);
        left_scroll.setHorizontalScrollBarEnabled(false);
        layoutBoder = new LinearLayout(this);
        FrameLayout.LayoutParams lpBoder = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.22));
        lpBoder.gravity = Gravity.CENTER | Gravity.LEFT;
        layoutBoder.setLayoutParams(lpBoder);
        left_scroll.addView(layoutBoder);
        layoutFeature.addView(left_scroll);
        // Buttons appear left to right in this order; each call wires its own click handler that
        // opens a slider for the given filter type.
        addButtonFeatureBrightness(layoutBoder, "icon_brightness.png", GPUImageFilterTools.FilterType.BRIGHTNESS);
        addButtonFeatureSaturation(layoutBoder, "icon_saturation.png", GPUImageFilterTools.FilterType.SATURATION);
        addButtonFeatureConstast(layoutBoder, "icon_constast.png", GPUImageFilterTools.FilterType.CONTRAST);
        addButtonFeatureGrayScale(layoutBoder, "icon_grayscale.png", GPUImageFilterTools.FilterType.GRAYSCALE);
        addButtonFeatureWhiteBalance(layoutBoder, "icon_whitebalance.png", GPUImageFilterTools.FilterType.WHITE_BALANCE);
    }

    public void addButtonFeatureWhiteBalance(LinearLayout lBoder, String namePath, GPUImageFilterTools.FilterType typeApply) {
        // Each feature button is an asset icon in a square layer appended to lBoder; the click
        // handler here is repeated in the next four methods, differing in title text and, for
        // saturation, in range.
        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        ImageView img_layer = com.galberio.collagephoto.Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + namePath)).apply(option).into(img_layer);
        layer.addView(img_layer);
        lBoder.addView(layer);
        img_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dimming save and clearing FLAG_FINISH blocks saving until OK or Cancel closes
                // the panel; reset becomes active again.
                saveBtn.setAlpha(0.3f);
                FLAG_FINISH = false;
                FLAG_APPLY_FILTER = true;
                reset.setAlpha(1f);
                // Sliders can't stack: the feature strip is made invisible below, so it gets no
                // taps until OK or Cancel shows it again after emptying layoutbar.
                seebar = new com.ramotion.fluidslider.FluidSlider(EditNewPhotoActivity.this);
                FrameLayout.LayoutParams lpSeebar = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSeebar.gravity = Gravity.CENTER;
                lpSeebar.topMargin = -((int) (heightScreen * 0));
                seebar.setLayoutParams(lpSeebar);
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter = typeApply;
                // Range 0..100 starting at 50, the same middle value ApplyEffect adjusts a new
                // filter to.
                min = 0;
                max = 100;
                total = max - min;
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        // The slider reports a position from 0 to 1, mapped to min +
                        // total*position and truncated toward zero: position 0.376 gives 37.6,
                        // shown and stored as 37. Parsing the label back keeps currentValues equal
                        // to the number in the bubble.
                        String valueLabel = String.valueOf((int) (min + total * aFloat));
                        seebar.setBubbleText(valueLabel);
                        currentValues = Integer.parseInt(valueLabel);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Only a release starts GPU work: it queues an applyChangeSeebar with the
                        // last value, while dragging just updates the label.
                        new applyChangeSeebar(EditNewPhotoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                // ApplyEffect installs the filter in the background; the preview itself is only
                // redrawn after the slider is released.
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    public void addButtonFeatureGrayScale(LinearLayout lBoder, String namePath, GPUImageFilterTools.FilterType typeApply) {
        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        ImageView img_layer = com.galberio.collagephoto.Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + namePath)).apply(option).into(img_layer);
        layer.addView(img_layer);
        lBoder.addView(layer);
        img_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setAlpha(0.3f);
                FLAG_FINISH = false;
                // The title names the open feature; OK and Cancel set it back to the default text.
                textInfor.setText("Grayscale");
                FLAG_APPLY_FILTER = true;
                reset.setAlpha(1f);
                seebar = new com.ramotion.fluidslider.FluidSlider(EditNewPhotoActivity.this);
                FrameLayout.LayoutParams lpSeebar = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSeebar.gravity = Gravity.CENTER;
                lpSeebar.topMargin = -((int) (heightScreen * 0));
                seebar.setLayoutParams(lpSeebar);
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter = typeApply;
                min = 0;
                max = 100;
                total = max - min;
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        String valueLabel = String.valueOf((int) (min + total * aFloat));
                        seebar.setBubbleText(valueLabel);
                        currentValues = Integer.parseInt(valueLabel);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(EditNewPhotoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    public void addButtonFeatureConstast(LinearLayout lBoder, String namePath, GPUImageFilterTools.FilterType typeApply) {
        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        ImageView img_layer = com.galberio.collagephoto.Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + namePath)).apply(option).into(img_layer);
        layer.addView(img_layer);
        lBoder.addView(layer);
        img_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setAlpha(0.3f);
                FLAG_FINISH = false;
                textInfor.setText("Constrast");
                FLAG_APPLY_FILTER = true;
                reset.setAlpha(1f);
                seebar = new com.ramotion.fluidslider.FluidSlider(EditNewPhotoActivity.this);
                FrameLayout.LayoutParams lpSeebar = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSeebar.gravity = Gravity.CENTER;
                lpSeebar.topMargin = -((int) (heightScreen * 0));
                seebar.setLayoutParams(lpSeebar);
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter = typeApply;
                min = 0;
                max = 100;
                total = max - min;
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        String valueLabel = String.valueOf((int) (min + total * aFloat));
                        seebar.setBubbleText(valueLabel);
                        currentValues = Integer.parseInt(valueLabel);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(EditNewPhotoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }


    public void addButtonFeatureSaturation(LinearLayout lBoder, String namePath, GPUImageFilterTools.FilterType typeApply) {

        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        ImageView img_layer = com.galberio.collagephoto.Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + namePath)).apply(option).into(img_layer);
        layer.addView(img_layer);
        lBoder.addView(layer);
        img_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setAlpha(0.3f);
                FLAG_FINISH = false;
                textInfor.setText("Saturation");
                FLAG_APPLY_FILTER = true;
                reset.setAlpha(1f);
                seebar = new com.ramotion.fluidslider.FluidSlider(EditNewPhotoActivity.this);
                FrameLayout.LayoutParams lpSeebar = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSeebar.gravity = Gravity.CENTER;
                lpSeebar.topMargin = -((int) (heightScreen * 0));
                seebar.setLayoutParams(lpSeebar);
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter = typeApply;
                // Saturation alone uses -50..150, as in the designer; 50 leaves the face as it is.
                // Position 0.25 gives -50 + 200 * 0.25 = 0, a grey face.
                min = -50;
                max = 150;
                total = max - min;
                // currentValues matches the bubble at position 0.5: -50 + 200*0.5 = 50.
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        // Truncation goes toward zero, so negatives round up: position 0.2 gives
                        // -50 + 40 = -10, but 0.249 gives -0.2, which becomes 0, not -1.
                        String valueLabel = String.valueOf((int) (min + total * aFloat));
                        seebar.setBubbleText(valueLabel);
                        currentValues = Integer.parseInt(valueLabel);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(EditNewPhotoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    public void addButtonFeatureBrightness(LinearLayout lBoder, String namePath, GPUImageFilterTools.FilterType typeApply) {

        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        ImageView img_layer = com.galberio.collagephoto.Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/" + namePath)).apply(option).into(img_layer);
        layer.addView(img_layer);
        lBoder.addView(layer);
        img_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setAlpha(0.3f);
                FLAG_FINISH = false;
                textInfor.setText("Brightness");
                FLAG_APPLY_FILTER = true;
                reset.setAlpha(1f);
                seebar = new com.ramotion.fluidslider.FluidSlider(EditNewPhotoActivity.this);
                FrameLayout.LayoutParams lpSeebar = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                lpSeebar.gravity = Gravity.CENTER;
                lpSeebar.topMargin = -((int) (heightScreen * 0));
                seebar.setLayoutParams(lpSeebar);
                layoutbar.addView(seebar);
                layoutbar.setVisibility(View.VISIBLE);
                layoutFeature.setVisibility(View.INVISIBLE);
                layoutApplyCanel.setVisibility(View.VISIBLE);
                currentTypeFilter = GPUImageFilterTools.FilterType.BRIGHTNESS;
                min = 0;
                max = 100;
                total = max - min;
                currentValues = 50;
                seebar.setStartText(String.valueOf(min));
                seebar.setEndText(String.valueOf(max));
                seebar.setPosition(0.5f);
                seebar.setBubbleText("50");
                seebar.setPositionListener(new Function1<Float, Unit>() {
                    @Override
                    public Unit invoke(Float aFloat) {
                        String valueLabel = String.valueOf((int) (min + total * aFloat));
                        seebar.setBubbleText(valueLabel);
                        currentValues = Integer.parseInt(valueLabel);
                        return Unit.INSTANCE;
                    }
                });
                seebar.setEndTrackingListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new applyChangeSeebar(EditNewPhotoActivity.this, currentValues).execute();
                        return null;
                    }
                });
                new ApplyEffect(currentTypeFilter).execute();
            }
        });
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // The filter is replaced only when none is installed or the new one has a different class;
        // a same-class filter is dropped and the existing instance and adjuster stay, so opening
        // brightness twice keeps the first brightness filter. A null filter leaves an installed
        // one in place.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
            // The adjuster is rebuilt together with the filter so slider values reach the filter
            // actually installed.
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    public void intBottom() {
        layoutBottom = com.galberio.collagephoto.Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        // A 1-pixel, 60% opaque dark strip the full width of the bar separates it from the
        // content.
        FrameLayout border = com.galberio.collagephoto.Util.createFrameTop(this, 0, 0, witdhScreen, 1);
        border.setBackgroundColor(Color.parseColor("#282828"));
        border.setAlpha(0.6f);
        layoutBottom.addView(border);
        layoutRoot.addView(layoutBottom);
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        option.skipMemoryCache(false);
        reset = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.03));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/reset.png")).apply(option).into(reset);
        layoutBottom.addView(reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset starts over from the file: a new GPUImage is loaded from
                    // linkPhotoFace, so changes baked in by OK are dropped, and FLAG_APPLY_FILTER
                    // false makes save return that original path.
                    FLAG_APPLY_FILTER = false;
                    mGPUImage = new GPUImage(EditNewPhotoActivity.this);
                    Bitmap currentBitmap = com.galberio.lib.Util.getBitmapGallery(linkPhotoFace, 640);
                    mGPUImage.setImage(currentBitmap);
                    currentTypeFilter = GPUImageFilterTools.FilterType.NONE;
                    mFilter = new GPUImageFilter("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}", "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");
                    mGPUImage.setFilter(mFilter);
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                    mGPUImage.requestRender();
                    showFaceImage.setImageBitmap(currentBitmap);
                    reset.setAlpha(0.3f);
                } catch (Exception e) {

                }

            }
        });
        // Reset starts dimmed; feature taps brighten it and a reset dims it again.
        reset.setAlpha(0.3f);
    }


    public void initFace() {
        try {
            // Runs only from initBody's load callback, once wightSave and hightSave hold the
            // laid-out photo size. The style folder must hold edit_thumb.txt and the face file
            // must exist, otherwise the activity finishes at once.
            String pathTheme = getIntent().getStringExtra("source");
            String path_Ani_Theme = AppUtil.getPath_Ani_Theme(pathTheme, "style" + AppConst.CURRENT_STYLE);
            String path_Mask = AppUtil.getPath_Ani_Theme(pathTheme, "style" + AppConst.CURRENT_STYLE) + "/sub.png";
            if (!com.galberio.lib.Util.checkExitFile(path_Ani_Theme + "/edit_thumb.txt")) {
                finish();
                return;
            }
            // edit_thumb.txt supplies a face size used as a percentage of 640 pixels, the theme
            // video size as width and height joined by "x", and the face centre in video pixels; a
            // malformed value throws and lands in the catch below.
            String size = ReadInfor.read_SizeThumnail(path_Ani_Theme + "/edit_thumb.txt");
            String videoSize = ReadInfor.read_SizeVideo(path_Ani_Theme + "/edit_thumb.txt");
            String witdh = videoSize.split("x")[0];
            String height = videoSize.split("x")[1];
            int witdhVideo = Integer.parseInt(witdh);
            int heightVideo = Integer.parseInt(height);
            String pos_x = ReadInfor.read_Pos_X_SUB(path_Ani_Theme + "/edit_thumb.txt");
            String pos_y = ReadInfor.read_Pos_Y_SUB(path_Ani_Theme + "/edit_thumb.txt");
            ReadInfor.read_Rotate_SUB(path_Ani_Theme + "/edit_thumb.txt");
            linkPhotoFace = getIntent().getStringExtra("face");
            if (!com.galberio.lib.Util.checkExitFile(linkPhotoFace)) {
                finish();
                return;
            }
            RequestOptions option = new RequestOptions();
            option.diskCacheStrategy(DiskCacheStrategy.ALL);
            option.priority(Priority.HIGH);
            option.dontAnimate();
            option.skipMemoryCache(false);
            // scale face position and size from theme video coordinates to the displayed body photo
            float tile = wightSave / ((float) witdhVideo);
            // With wightSave 1080 and a 720-wide video, tile is 1.5 and pos_x 360 maps to 540; y
            // is scaled by hightSave/heightVideo instead.
            float pos_x_new = Float.parseFloat(pos_x) * wightSave / ((float) witdhVideo);
            float pos_y_new = Float.parseFloat(pos_y) * hightSave / ((float) heightVideo);
            // Both sides use the width ratio, so the face is square: size 25 with tile 1.5 gives
            // 25*640*1.5/100 = 240 pixels.
            float sizeX = (int) (Float.parseFloat(size) * 640 * tile / 100);
            float sizeY = (int) (Float.parseFloat(size) * 640 * tile / 100);
            FrameLayout lFace = com.galberio.collagephoto.Util.createFrameTop(this, 0, 0, wightSave, hightSave);
            layoutSave.addView(lFace);
            showFaceImage = new ImageView(this);
            FrameLayout.LayoutParams lpFace = new FrameLayout.LayoutParams((int) (sizeX), (int) (sizeY));
            lpFace.gravity = Gravity.TOP;
            // The margins centre the square on the scaled point: centre x 540 with side 240 gives
            // a left margin of 420.
            lpFace.topMargin = (int) (pos_y_new - sizeY / 2);
            lpFace.leftMargin = (int) (pos_x_new - sizeX / 2);
            showFaceImage.setLayoutParams(lpFace);
            // mGPUImage holds the image filters operate on; showFaceImage only shows results.
            mGPUImage = new GPUImage(this);
            // Decoded with the same 640 argument that reset uses, so reset restores this same
            // starting bitmap.
            Bitmap currentBitmap = com.galberio.lib.Util.getBitmapGallery(linkPhotoFace, 640);
            mGPUImage.setImage(currentBitmap);
            showFaceImage.setImageBitmap(currentBitmap);
            // The face is added after the empty lFace frame and before the optional mask, so the
            // mask draws over it.
            layoutSave.addView(showFaceImage);

            // The sub.png overlay takes the face's size and margins so it lines up exactly over
            // the face.
            if (com.galberio.lib.Util.checkExitFile(path_Mask)) {
                ImageView mask = new ImageView(this);
                FrameLayout.LayoutParams lpFaceMask = new FrameLayout.LayoutParams((int) (sizeX), (int) (sizeY));
                lpFaceMask.gravity = Gravity.TOP;
                lpFaceMask.topMargin = (int) (pos_y_new - sizeY / 2);
                lpFaceMask.leftMargin = (int) (pos_x_new - sizeX / 2);
                mask.setLayoutParams(lpFaceMask);
                mask.setImageBitmap(com.galberio.lib.Util.getBitmapGallery(path_Mask, 640));
                layoutSave.addView(mask);
            }
        } catch (Exception e) {
            // Any failure, such as a video size without an "x" or a non-numeric value, shows a
            // toast, deletes this style's theme folder and finishes.
            String pathTheme = getIntent().getStringExtra("source");
            String path_Ani_Theme = AppUtil.getPath_Ani_Theme(pathTheme, "style" + AppConst.CURRENT_STYLE);
            Toast.makeText(this, "Can't load theme", Toast.LENGTH_SHORT).show();
            com.galberio.lib.Util.deleteDir(new File(path_Ani_Theme));
            finish();
        }
    }

    public void initBody() {

        // Without a "body" extra only a toast appears: no canvas or face is built and the activity
        // stays open showing just the bars.
        linkPhotoSelect = getIntent().getStringExtra("body");
        if (linkPhotoSelect == null) {
            Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        layoutSave = com.galberio.collagephoto.Util.createFrameTop(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backGroundMain = com.galberio.collagephoto.Util.createImageView(this, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placeholder size until the photo loads; the load callback replaces it.
        wightSave = witdhScreen;
        hightSave = heightScreen;
        RequestOptions option = new RequestOptions();
        option.diskCacheStrategy(DiskCacheStrategy.ALL);
        option.priority(Priority.HIGH);
        option.dontAnimate();
        // Unlike the icon loads, this load skips the memory cache.
        option.skipMemoryCache(true);
        Glide.with(this)
                .asBitmap()
                .load(linkPhotoSelect)
                .apply(option)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // submit() calls back on a Glide thread, so the views are changed on the UI
                        // thread.
                        runOnUiThread(new Runnable() { public void run() {
                        float tile = (float) resource.getWidth() / (float) resource.getHeight();
                        if (tile >= 1) {
                            // Wide or square photos span the screen width: a 4000x3000 photo on a
                            // 1080-wide screen has tile 1.333 and is laid out 1080x810.
                            FrameLayout.LayoutParams lpSave = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / tile));
                            lpSave.gravity = Gravity.CENTER;
                            layoutSave.setLayoutParams(lpSave);
                            wightSave = witdhScreen;
                            hightSave = (int) (witdhScreen / tile);
                            backGroundMain.setLayoutParams(lpSave);
                        } else {
                            // Tall photos get 0.61 of the screen height, the same share as the
                            // design area: on a 2000-high screen a 3000x4000 photo has tile 0.75
                            // and is laid out 915x1220.
                            FrameLayout.LayoutParams lpSave = new FrameLayout.LayoutParams((int) ((heightScreen * 0.61) * tile), (int) (heightScreen * 0.61));
                            lpSave.gravity = Gravity.CENTER;
                            layoutSave.setLayoutParams(lpSave);
                            backGroundMain.setLayoutParams(lpSave);
                            wightSave = (int) ((heightScreen * 0.61) * tile);
                            hightSave = (int) (heightScreen * 0.61);
                        }
                        backGroundMain.setImageBitmap(resource);
                        // initFace runs only now, because it scales the face against the size just
                        // computed.
                        initFace();
                        }});
                        // Returning false lets Glide go on delivering the bitmap to the submitted
                        // target as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure nothing is resized and initFace never runs, so only the empty
                        // canvas remains.
                        return false;
                    }
                })
                .submit();
        // These run at once, before the load completes, so backGroundMain is layoutSave's first
        // child and lies beneath every view initFace adds later.
        layoutDesign.addView(layoutSave);
        layoutSave.addView(backGroundMain);
    }

    /**
     * Uses the single-argument overload from API 23 and the context form on older versions.
     */
    public void setTextAppearance(TextView tv, Context context, int idStyle) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv.setTextAppearance(context, idStyle);
        } else {
            tv.setTextAppearance(idStyle);
        }
    }

    public void initTitle() {
        FrameLayout layoutTitle = com.galberio.collagephoto.Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
        layoutTitle.setBackgroundColor(Color.parseColor("#f7f7f7"));
        layoutRoot.addView(layoutTitle);
        textInfor = com.galberio.collagephoto.Util.createTextViewCentral(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTitle.addView(textInfor);
        setTextAppearance(textInfor, this, android.R.style.TextAppearance_Small);
        textInfor.setTextColor(Color.parseColor("#fd929a"));
        textInfor.setText("MAKEUP YOUR FACE");
        // Save and back are squares 0.06 of the screen high, with 0.04 of the width passed as
        // their x offset.
        saveBtn = com.galberio.collagephoto.Util.createImageViewRight(this, (int) (witdhScreen * 0.04), 0, ((int) (heightScreen * 0.06)), (int) (heightScreen * 0.06));
        saveBtn.setBackgroundResource(R.drawable.icon_nex_filter_photo);
        layoutTitle.addView(saveBtn);
        ImageView btn_back = com.galberio.collagephoto.Util.createImageViewLeft(this, (int) (witdhScreen * 0.04), 0, ((int) (heightScreen * 0.06)), (int) (heightScreen * 0.06));
        btn_back.setBackgroundResource(R.drawable.icon_back_filter_photo);
        layoutTitle.addView(btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaglogYesNoDel();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a slider panel is still open and saving is refused, a filter has
                // been used and a new file is written, or the face is unchanged and its path is
                // returned.
                if (!FLAG_FINISH)
                    Toast.makeText(EditNewPhotoActivity.this, "Please apply filter", Toast.LENGTH_SHORT).show();
                else if (FLAG_APPLY_FILTER) {
                    // Masking runs here on the UI thread; only the PNG write runs in SaveThread.
                    Bitmap bmpMask = com.galberio.collagephoto.Util.getBitmapFromAsset(EditNewPhotoActivity.this, "mask/mask_face.png");
                    Bitmap after = com.galberio.lib.Util.stackMaskingProcess(mGPUImage.getBitmapWithFilterApplied(), bmpMask);
                    new SaveThread(after, false).execute();
                } else {
                    // No filter used: the original face path goes back with no file written.
                    // getIntent() is reused as the result, so its incoming extras go back too.
                    Intent intent = getIntent();
                    intent.putExtra("face_edit", linkPhotoFace);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Rounds to the nearest pixel for positive values: 16dp at density 2.75 is 44.0 + 0.5,
     * truncated to 44; at density 2.8 it is 44.8 + 0.5 = 45.3, giving 45.
     */
    public int convertDipToPixels(float dips) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Back asks for confirmation instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showDiaglogYesNoDel();
    }

    public void showDiaglogYesNoDel() {
        final Dialog dialogTerm = new Dialog(this);
        dialogTerm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTerm.setContentView(R.layout.custom_show_music);
        // The dialog is 0.9 of the screen width and a third of that high, e.g. 972x324 on a
        // 1080-wide screen; the title strip and both buttons are 20% of that height.
        dialogTerm.getWindow().setLayout((int) (witdhScreen * 0.9), (int) ((witdhScreen * 0.9) / 3));
        int witdhDialog = (int) (witdhScreen * 0.9);
        int heightDialog = (int) ((witdhScreen * 0.9) / 3);
        FrameLayout layout_root_dialog = (FrameLayout) dialogTerm.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams lpRootDiaog = new FrameLayout.LayoutParams(witdhDialog, heightDialog);
        layout_root_dialog.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout layoutTitle = new FrameLayout(this);
        FrameLayout.LayoutParams lpLayoutTitle = new FrameLayout.LayoutParams(witdhDialog, (int) (heightDialog * 0.2));
        lpLayoutTitle.gravity = Gravity.TOP;
        layoutTitle.setLayoutParams(lpLayoutTitle);
        layoutTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
        layout_root_dialog.addView(layoutTitle);
        TextView textTitle = new TextView(this);
        FrameLayout.LayoutParams lpTextTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTextTitle.gravity = Gravity.LEFT | Gravity.CENTER;
        lpTextTitle.leftMargin = (int) (witdhDialog * 0.05);
        textTitle.setLayoutParams(lpTextTitle);
        textTitle.setText("Exit without save?");
        textTitle.setTextColor(Color.parseColor("#484747"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        layout_root_dialog.addView(textTitle);
        FrameLayout layoutCancel = new FrameLayout(this);
        FrameLayout.LayoutParams lpLayoutCancel = new FrameLayout.LayoutParams(witdhDialog / 2, (int) (heightDialog * 0.2));
        lpLayoutCancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(lpLayoutCancel);
        layout_root_dialog.addView(layoutCancel);
        ImageView imgCancel = com.galberio.lib.Util.createImageView(this, 0, 0, (int) (heightDialog * 0.18), (int) (heightDialog * 0.18));
        imgCancel.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(imgCancel);
        // Touch is handled by hand: down highlights this half, up restores the colour and acts.
        // Returning true claims the whole gesture, so the up action runs even if the finger slid
        // off the button.
        layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialogTerm.dismiss();
                        break;
                }
                return true;
            }
        });
        FrameLayout layoutOk = new FrameLayout(this);
        FrameLayout.LayoutParams lpLayoutOk = new FrameLayout.LayoutParams(witdhDialog / 2, (int) (heightDialog * 0.2));
        lpLayoutOk.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutOk.setLayoutParams(lpLayoutOk);
        layout_root_dialog.addView(layoutOk);
        ImageView imgOk = com.galberio.lib.Util.createImageView(this, 0, 0, (int) (heightDialog * 0.18), (int) (heightDialog * 0.18));
        layoutOk.addView(imgOk);
        RequestOptions option = new RequestOptions();
        option.dontAnimate();
        option.priority(Priority.HIGH);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok.png")).apply(option).into(imgOk);
        layoutOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutOk.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutOk.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialogTerm.dismiss();
                        // Finishing without setResult leaves the caller with RESULT_CANCELED.
                        finish();
                        break;
                }
                return true;
            }
        });
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing is skipped once the activity is finishing; called from the UI thread,
                // runOnUiThread runs this at once.
                if (!(EditNewPhotoActivity.this instanceof Activity) || !EditNewPhotoActivity.this.isFinishing()) {
                    dialogTerm.show();
                }
            }
        });
    }

    /**
     * Applies one slider value to the installed filter and previews the masked result. The loading
     * dialog appears as the task is created on the UI thread, and execute runs these tasks one at
     * a time, so releases are processed in the order they happened.
     */
    public class applyChangeSeebar extends AsyncTask<Void, Void, Void> {
        int value;
        Context context;
        Bitmap result;

        public applyChangeSeebar(Context context, int value) {
            this.value = value;
            this.context = context;
            DialogLoading.getNewIntast(EditNewPhotoActivity.this, "Processing..", false).show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            // The preview changes only when an adjuster exists and rendering succeeded; an
            // exception in the background leaves result null and the preview as it was.
            if (mFilterAdjuster != null) {
                if (result != null)
                    showFaceImage.setImageBitmap(result);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Without a GPU image nothing happens and result stays null; the mask asset is
                // loaded afresh on every run.
                if (mGPUImage != null) {
                    // value is in the slider's own range, e.g. -50..150 for saturation.
                    mFilterAdjuster.adjust(value);
                    mGPUImage.requestRender();
                    Bitmap bmpMask = com.galberio.collagephoto.Util.getBitmapFromAsset(context, "mask/mask_face.png");
                    result = com.galberio.lib.Util.stackMaskingProcess(mGPUImage.getBitmapWithFilterApplied(), bmpMask);
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Creates and installs the filter for the chosen type in the background, after a 500 ms pause.
     * Every type starts at adjust(50), the neutral middle its slider starts at. Failures are
     * swallowed; the dialog is still dismissed.
     */
    public class ApplyEffect extends AsyncTask<Void, Void, Void> {
        GPUImageFilterTools.FilterType type;

        /**
         * The dialog is shown when the task is created, before execute starts the background work.
         */
        public ApplyEffect(GPUImageFilterTools.FilterType type) {
            this.type = type;
            DialogLoading.getNewIntast(EditNewPhotoActivity.this, "Processing..", false).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(500);
                GPUImageFilter filter;
                // NONE gets the same pass-through shader pair that Cancel and reset use; any other
                // type comes from GPUImageFilterTools.
                if (type == GPUImageFilterTools.FilterType.NONE) {
                    filter = new GPUImageFilter("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}", "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");
                } else {
                    filter = GPUImageFilterTools.createFilterForType(EditNewPhotoActivity.this, type);
                }
                // A repeated type keeps its old same-class instance in switchFilterTo, so the
                // adjust(50) below is what returns its strength to the middle.
                switchFilterTo(filter);
                if (type == GPUImageFilterTools.FilterType.BRIGHTNESS) {
                    mFilterAdjuster.adjust(50);
                } else {
                    mFilterAdjuster.adjust(50);
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            if (mGPUImage != null) {
                // Only a render is requested; showFaceImage is not redrawn until a slider release
                // runs applyChangeSeebar.
                mGPUImage.requestRender();
            }
        }
    }

    /**
     * Needs mGPUImage to exist, as it does after initFace or reset.
     */
    private void handleImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void initDesign() {
        // The area starts below the 0.09 title bar and leaves 0.3 of the screen beneath it, the
        // 0.08 offset plus the 0.22 feature strip; on a 2000-high screen it spans y 180 to 1400.
        layoutDesign = com.galberio.collagephoto.Util.createFrameTop(this, 0, (int) (heightScreen * 0.09), witdhScreen, heightScreen - (int) (heightScreen * 0.3 + heightScreen * 0.09));
        layoutRoot.addView(layoutDesign);
    }

    /**
     * Writes a bitmap with savePhoto on a worker thread and, on success, returns its path in the
     * "face_edit" extra and finishes the activity.
     */
    public class SaveThread extends AsyncTask<Bitmap, Bitmap, Void> {
        Bitmap bitmap;
        private String linkSave = "";
        private boolean share;
        public ProgressDialog showLoading;

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
        }

        /**
         * The progress dialog is created on the first call and reused on later ones.
         */
        public void showDiaglog() {
            if (showLoading == null) {
                showLoading = new ProgressDialog(EditNewPhotoActivity.this);
                showLoading.setCancelable(false);
                showLoading.setTitle("Saving..");
            }
            showLoading.show();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewIntast(EditNewPhotoActivity.this, "Saving..", false).show();
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Bitmap... voids) {
            // Runs on a worker thread; savePhoto reports any failure as an empty string.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed in both outcomes; after a failed save the activity stays open
            // with no message.
            DialogLoading.dimissedDialog();
            // savePhoto returns an empty path when saving failed
            if (linkSave != null && !linkSave.isEmpty()) {
                Intent intent = getIntent();
                intent.putExtra("face_edit", linkSave);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    public String savePhoto(Bitmap bitmap) {
        // The output folder is emptied first, so each save replaces whatever an earlier save left
        // there; createAllFolderIfNotExit then recreates it.
        com.galberio.lib.Util.deleteDir(new File(AppUtil.pathFaceApplyEffect()));
        AppUtil.createAllFolderIfNotExit();
        // The file name is the time-based name, an underscore and the original face file's name.
        String name = com.galberio.lib.Util.createNameTime() + "_" + new File(linkPhotoFace).getName();
        File imagePath = new File(AppUtil.pathFaceApplyEffect() + "/" + name);
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            scanPhoto(imagePath.toString());
            // The bitmap is recycled after a successful write, so it must not be used afterwards;
            // on failure it is left as it is.
            com.galberio.lib.Util.recyleBitmap(bitmap);
            return imagePath.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string tells SaveThread the save failed.
            return "";
        }
    }


    public String fromInt(int value) {
        return String.valueOf(value);
    }

    public void scanPhoto(final String imageFileName) {
        // From API 19 only the new file is scanned; older versions broadcast a remount of the
        // whole external storage, which triggers a full rescan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(imageFileName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
}
