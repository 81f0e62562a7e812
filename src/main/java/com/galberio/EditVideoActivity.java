/*
 * An Android screen for editing a square video before export. It can add a border image, an
 * animated frame-sequence theme (stored, or listed by a server and downloaded on tap), an effect
 * clip, text stickers, background music and a per-photo duration. UI callbacks write the choices
 * into the static VIDEO_INFOR_CONTAIN, which the preview, onResume and the export paths read back.
 * ShowAni collects a theme's d<i>.png paths on a worker thread and then starts a Timer whose
 * TickClass posts to MyHandler every 60 ms; MyHandler draws the frame at _index on the main
 * thread. Exports and previews build lists of ffmpeg argument arrays that RunFFmpeg runs in order
 * in the background.
 */
package com.galberio;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galberio.editext.EditTextViewActivity;
import com.galberio.fragment.DownloadFileBorder4;
import com.galberio.fragment.InforBorder;
import com.galberio.ladyload.JSONParser;
import com.galberio.lib.ItemDuration;
import com.galberio.lib.ItemEffect;
import com.galberio.view.BubbleTextView;
import com.galberio.view.InforEditTextView;
import com.galberio.view.StickerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditVideoActivity extends Activity {
    /**
     * Root of the screen. Every panel built by the init methods is added straight into it, so the
     * title bar, the square video area, the feature bar and the bottom panels are placed by
     * computed pixel offsets. Panels that share the same slot overlap and are switched by
     * visibility alone.
     */
    public FrameLayout layoutRoot;
    /**
     * layoutMusicTheme, layoutTheme and layoutTheme_Ani all start at witdhScreen +
     * 0.18*heightScreen, so they cover the same area. The feature-bar handlers hide the other two
     * before toggling one, so at most one is visible after any tap.
     */
    FrameLayout videoLayout, featureLayout, titleLayout,
            videoEffectLayout, layoutMusicTheme, layoutSaveBitmap,
            layoutTheme, bordervideoLayout, layoutTheme_Ani, buttonMusic;
    /**
     * myVideo shows the current video file through Glide. butImageAnimation is the frame view of
     * an animated theme and is replaced each time ShowAni finishes. saveButton and nameText swap
     * icons depending on whether a text sticker is being edited.
     */
    ImageView myVideo, image_duration, image_music, image_theme,
            image_theme_ani, saveButton, nameText, backButton, playbtn,
            butImageAnimation, icon_delete_music;
    SeekBar seekBar;
    TextView nameTextMusic;
    MediaPlayer mediaPlayer;

    /**
     * Timer task of the running animated theme. It is set together with _timer in
     * ShowAni.onPostExecute and cleared together with it wherever playback is stopped, so null
     * means no animation is running. onPause, showLayoutDuration and saveVideo test it before
     * cancelling.
     */
    TickClass tickClass;
    // the timer thread increments it and the handler resets it, each under the activity's lock
    private volatile int _index;
    /**
     * Background timer that runs TickClass every 60 ms. It is always cancelled before a new one is
     * made, so two tick streams never feed MyHandler at once.
     */
    private Timer _timer;
    /**
     * Created in onCreate on the main thread, so its messages, and therefore all frame drawing,
     * run on the main thread even though TickClass fires on the timer's own thread.
     */
    private MyHandler handler;
    /**
     * Interstitial ad, requested once in onCreate with the unit id from AppConst.
     */
    private InterstitialAd mInterstitialAd;

    LinearLayout layoutEffectContain, layoutBoder, layoutBoder_Ani;
    /**
     * InforBorder records of the online animated themes. Each LoadOnlineTheme clears the list in
     * its constructor and appends one record per listed theme when its request returns.
     */
    ArrayList<InforBorder> listBor = new ArrayList<InforBorder>();
    // ShowAni adds on its worker thread while the handler reads on the main thread
    java.util.List<String> listFileBitmap = java.util.Collections.synchronizedList(new ArrayList<String>());
    /**
     * Toggled by playbtn: true means the next press stops the music, false means it builds a new
     * player and starts it. The duration dialog sets it to false when it stops playback.
     */
    boolean playing = true;
    /**
     * MyHandler draws frames only while this is true. It is cleared while ThemeAniActivity or a
     * download dialog is in front, and set again when the download dialog closes or when ShowAni
     * restarts the animation.
     */
    boolean allow_running = true;
    /**
     * Edit state read by this class and by the export: the original, current and effect-free video
     * paths, the music path, the chosen border, the animated theme and the effect. Being static,
     * it outlives the activity for as long as the process lives, and onCreate replaces it with a
     * fresh reset instance.
     */
    public static VideoContainInfor VIDEO_INFOR_CONTAIN;
    /**
     * Seconds each photo is shown. It comes from the KEY_DURATION extra, or 1 when that extra is
     * absent, and is changed by the duration dialog; changeDuration builds its ffmpeg input frame
     * rate from it.
     */
    public static float DURATION_FRAME = 1;
    String nameOutPutTotal;
    ValueAnimator colorAnimation;
    /**
     * Screen size in pixels, read once in onCreate. The video area is a witdhScreen square, and
     * nearly every other size is a fraction of these two. On a 1080x1920 screen the title bar is
     * (int)(1920*0.09) = 172 px tall.
     */
    public static int witdhScreen;
    public static int heightScreen;
    boolean flag1 = false;
    int currentEditImage = 0;
    /**
     * Text stickers in list order. onTop moves one to the end, and results from the text editor
     * put the new sticker back at the index of the one it replaces, so order is kept across edits.
     */
    public static ArrayList<StickerView> listItemSticker = new ArrayList<StickerView>();
    /**
     * Text view in edit. setCurrentEdit and onEdit take it out of edit mode before a sticker
     * becomes the current one.
     */
    public static BubbleTextView mCurrentEditTextView;
    /**
     * Sticker being edited, or null when none is. saveButton and nameText branch on it: null means
     * export and new text, non-null means apply and edit the selected text.
     */
    StickerView mCurrentView;
    /**
     * Single shared progress dialog. Each task creates it only when it is null, shows it if it is
     * hidden, and sets it back to null once dismissed, so tasks started back to back share one
     * dialog.
     */
    public ProgressDialog progressStatus;
    /**
     * Request code compared in onActivityResult; a result under it replaces both the original and
     * current video with its "linksave" path and reloads myVideo.
     */
    final int KEY_EDIT_PHOTO = 272;
    /**
     * Passed as "colorbk" to the text editor when an existing sticker is edited.
     */
    int colorBACKGROUND = Color.BLACK;
    // clock
    int second, minute, hour, lenght;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen and no title are requested before setContentView. requestWindowFeature
        // throws once content has been set, so this order cannot change.
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_edit_video);
        // The screen size must be known before any init method runs, because they all size and
        // place their views from witdhScreen and heightScreen.
        Display display = getWindowManager().getDefaultDisplay();
        handler = new MyHandler();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        // A missing extra gives 1 second per photo.
        DURATION_FRAME = getIntent().getFloatExtra("KEY_DURATION", 1);
        // The shared state is rebuilt and reset before initVideoView, which checks that
        // linkOgrinal exists and loads linkCurrentVideo into myVideo.
        VIDEO_INFOR_CONTAIN = new VideoContainInfor();
        VIDEO_INFOR_CONTAIN.reset();

        // All three links start at the same incoming video. linkVideoNoEffect stays the base every
        // effect is rendered from, linkCurrentVideo follows each render, and linkOgrinal is what
        // choosing an empty effect returns to.
        VIDEO_INFOR_CONTAIN.linkOgrinal = getIntent().getStringExtra(
                "KEY_LINK_VIDEO");
        VIDEO_INFOR_CONTAIN.linkCurrentVideo = getIntent().getStringExtra(
                "KEY_LINK_VIDEO");
        VIDEO_INFOR_CONTAIN.linkVideoNoEffect = getIntent().getStringExtra(
                "KEY_LINK_VIDEO");
        // Order matters. initVideoView creates myVideo and the border layer, initSeebar creates
        // playbtn, initTitle creates saveButton, and initLayoutTheme creates nameText, all before
        // the listener below or any user action can use them.
        initFeature();
        initVideoView();
        initSeebar();
        initTitle();
        initLayoutTheme();
        initAniTheme();
        initMusicLayout();
        layoutRoot.setBackgroundColor(Color.parseColor("#212121"));
        // Interstitial loaded with the ad unit id from AppConst.
        mInterstitialAd = new InterstitialAd(EditVideoActivity.this);
        mInterstitialAd.setAdUnitId(AppConst.id_full_admob1);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        // Tapping the border layer ends sticker editing. Every sticker leaves edit mode,
        // mCurrentView becomes null, and the save and new-text icons return, the same result as
        // the apply branch of saveButton.
        bordervideoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (int k = 0; k < listItemSticker.size(); k++) {

                    if (listItemSticker.get(k) != null) {
                        listItemSticker.get(k).setInEdit(false);
                    }
                }

                mCurrentView = null;
                Glide.with(EditVideoActivity.this)
                        .load(Uri.parse("file:///android_asset/icon/icon_save_blue.png"))
                        .into(saveButton);
                Glide.with(EditVideoActivity.this)
                        .load(Uri.parse("file:///android_asset/icon/icon_new_text.png"))
                        .into(nameText);
            }
        });
    }

    /**
     * Music panel below the feature bar. It starts at witdhScreen + 0.18*heightScreen and takes
     * the rest of the screen: on 1080x1920 that is y = 1425 and height (int)(1920-1080-345.6) =
     * 494. It starts hidden, and the music button of the feature bar toggles it.
     */
    public void initMusicLayout() {
        layoutMusicTheme = com.galberio.lib.Util.createLayerTop(
                EditVideoActivity.this, 0,
                (int) (witdhScreen + heightScreen * 0.18), witdhScreen,
                (int) (heightScreen - witdhScreen - (heightScreen * 0.18)));
        layoutMusicTheme.setBackgroundColor(Color.parseColor("#fafafa"));
        layoutRoot.addView(layoutMusicTheme);
        layoutMusicTheme.setVisibility(View.INVISIBLE);

        ImageView buttonIMusic = com.galberio.collagephoto.Util.createImageViewLeft(
                EditVideoActivity.this, (int) (witdhScreen * 0.03), 0,
                (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_tone.png"))
                .into(buttonIMusic);
        layoutMusicTheme.addView(buttonIMusic);

        // Shows the current music file name, or a prompt when there is none; tapping it opens the
        // music picker.
        nameTextMusic = com.galberio.collagephoto.Util.createTextViewLeft(EditVideoActivity.this,
                (int) (witdhScreen * 0.16), 0, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameTextMusic.setTextAppearance(EditVideoActivity.this,
                android.R.style.TextAppearance_Medium);
        nameTextMusic.setTextColor(Color.parseColor("#585858"));
        layoutMusicTheme.addView(nameTextMusic);

        icon_delete_music = com.galberio.collagephoto.Util.createImageViewRight(EditVideoActivity.this,
                (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.06),
                (int) (heightScreen * 0.06));
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_delete_music.png"))
                .into(icon_delete_music);

        layoutMusicTheme.addView(icon_delete_music);

        // Removing the music releases the player and clears linkMusic, so the save paths skip
        // their audio steps and onResume starts nothing.
        icon_delete_music.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;

                    nameTextMusic.setText("Tap to add music");
                    icon_delete_music.setVisibility(View.GONE);
                    VIDEO_INFOR_CONTAIN.linkMusic = null;

                } catch (Exception e) {
                }
            }
        });

        // Long names keep only their last 20 characters: a 25-character name becomes substring(5).
        // A name of exactly 21 characters is shown whole, because the test is > 21.
        if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
            File file = new File(VIDEO_INFOR_CONTAIN.linkMusic);
            String name = file.getName();
            if (name.length() > 21) {
                name = name.substring(name.length() - 20);
            }
            nameTextMusic.setText(name);
            icon_delete_music.setVisibility(View.VISIBLE);
        } else {
            nameTextMusic.setText("Tap to add music");
            icon_delete_music.setVisibility(View.GONE);

        }

        // Returns true for every event so the view keeps the whole gesture. Press shrinks the text
        // to 80%; release restores it and opens ScanMusicActivity, whose "link_audio" result is
        // handled under KEY_ADD_MUSIC.
        nameTextMusic.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nameTextMusic.setScaleX(0.8f);
                    nameTextMusic.setScaleY(0.8f);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    nameTextMusic.setScaleX(1);
                    nameTextMusic.setScaleY(1);
                    startActivityForResult(new Intent(EditVideoActivity.this, ScanMusicActivity.class), KEY_ADD_MUSIC);

                }
                return true;
            }
        });

    }

    /**
     * Cancelling the timer and clearing pending messages stops MyHandler from drawing into views
     * that are being torn down. unbindDrawables then detaches drawables and empties the tree, and
     * the LOADERCACHE instance used for the effect icons is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (_timer != null) {
            _timer.cancel();
            handler.removeCallbacksAndMessages(null);
            _timer = null;
        }
        // The border layer's background is cleared before the tree walk.
        bordervideoLayout.setBackground(null);
        unbindDrawables(layoutRoot);
        LOADERCACHE.getInstance(EditVideoActivity.this).clearCache();
    }

    /**
     * Border panel, with the same top as the music panel. Its height also leaves 0.12*heightScreen
     * free at the bottom: on 1080x1920, (int)(1920 - (172.8 + 1080) - 230.4) = 436 px. It starts
     * hidden, and the theme button of the feature bar toggles it.
     */
    public void initLayoutTheme() {

        layoutTheme = com.galberio.lib.Util.createLayerTop(
                EditVideoActivity.this, 0,
                (int) (witdhScreen + heightScreen * 0.09f + heightScreen * 0.09),
                witdhScreen,
                (int) (heightScreen - (heightScreen * 0.09 + witdhScreen) - heightScreen * 0.12));
        layoutRoot.addView(layoutTheme);
        layoutTheme.setVisibility(View.INVISIBLE);

        // Text button on the left 30% of the width; its icon switches between new text and edit
        // text with the sticker selection.
        nameText = com.galberio.collagephoto.Util.createImageView(EditVideoActivity.this,
                (int) (witdhScreen * 0), 0, (int) (witdhScreen * 0.3),
                LayoutParams.WRAP_CONTENT);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_new_text.png"))
                .into(nameText);
        layoutTheme.addView(nameText);
        ((FrameLayout.LayoutParams) nameText.getLayoutParams()).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Border row in a horizontal scroll on the right 70%. Buttons go in a fixed order: none,
        // each stored border, then download. onActivityResult rebuilds the row in the same order
        // after a download.
        HorizontalScrollView scrollBoder = new HorizontalScrollView(EditVideoActivity.this);
        layoutBoder = new LinearLayout(EditVideoActivity.this);
        scrollBoder.addView(layoutBoder);
        layoutTheme.addView(scrollBoder, new FrameLayout.LayoutParams((int) (witdhScreen * 0.7),
                LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        addButtonBorderNONE(layoutBoder, R.drawable.icon_none, 0);
        loadBorderFromSdcard(layoutBoder);
        addButtonBorderDownload(layoutBoder);

        // Both branches open the text editor under request code 18. With no sticker selected it
        // starts a new text, and onActivityResult then sees index -1. Otherwise it passes the
        // selected sticker's index and the background colour, so the result replaces that sticker
        // in place.
        nameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentView == null) {
                    DialogLoading
                            .getNewIntast(EditVideoActivity.this,
                                    "Please wait..", false).show();
                    Intent intent = new Intent(EditVideoActivity.this,
                            EditTextViewActivity.class);
                    intent.putExtra("background",
                            VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                    startActivityForResult(intent, 18);
                } else {
                    int index = listItemSticker.indexOf(mCurrentView);
                    DialogLoading
                            .getNewIntast(EditVideoActivity.this,
                                    "Please wait..", false).show();
                    Intent intent = new Intent(EditVideoActivity.this,
                            EditTextViewActivity.class);
                    intent.putExtra("colorbk", colorBACKGROUND);
                    intent.putExtra("background",
                            VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                    intent.putExtra("index_sticker", index);
                    startActivityForResult(intent, 18);
                }

            }
        });

    }

    /**
     * Animated theme panel, with the same position and size as the music panel. No visibility is
     * set here, so it is the panel shown at start, which is why its feature-bar icon is loaded
     * pressed.
     */
    public void initAniTheme() {

        layoutTheme_Ani = com.galberio.lib.Util.createLayerTop(
                EditVideoActivity.this, 0,
                (int) (witdhScreen + heightScreen * 0.18), witdhScreen,
                (int) (heightScreen - witdhScreen - (heightScreen * 0.18)));
        layoutRoot.addView(layoutTheme_Ani);

        // Top row: more, none and the stored themes. Once LoadOnlineTheme finishes its network
        // call, a button for each listed theme not yet downloaded is appended at the end.
        HorizontalScrollView myScroll = new HorizontalScrollView(
                EditVideoActivity.this);
        myScroll.setHorizontalScrollBarEnabled(false);

        layoutBoder_Ani = new LinearLayout(EditVideoActivity.this);
        // Row height fills the panel: heightScreen - 0.18*heightScreen - witdhScreen, which is 494
        // px on 1080x1920.
        FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (heightScreen
                - (heightScreen * 0.18) - witdhScreen));
        lpp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutBoder_Ani.setLayoutParams(lpp);

        myScroll.addView(layoutBoder_Ani);
        layoutTheme_Ani.addView(myScroll);

        addButtonBorderAniMORE(layoutBoder_Ani);
        addButtonBorderAniNONE(layoutBoder_Ani, R.drawable.icon_none, 0);
        loadBorder_Ani_FromSdcard(layoutBoder_Ani);
        LoadOnlineTheme loader = new LoadOnlineTheme(EditVideoActivity.this);
        loader.execute();

        // Effect row pinned to the bottom of the same panel. It is filled first from stored effect
        // clips and then by LoadInforEffect.
        HorizontalScrollView scrollEffect = new HorizontalScrollView(EditVideoActivity.this);
        layoutEffectContain = new LinearLayout(EditVideoActivity.this);
        scrollEffect.addView(layoutEffectContain);
        layoutTheme_Ani.addView(scrollEffect, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        loadEffectFromSdcard(layoutEffectContain);
        new LoadInforEffect(EditVideoActivity.this, layoutEffectContain, true).execute();

    }

    /**
     * Square button, 0.16*heightScreen on each side, that opens ThemeAniActivity.
     */
    public void addButtonBorderAniMORE(LinearLayout addlayout) {
        final FrameLayout addButtonBorder = com.galberio.collagephoto.Util
                .createLayerFrameContainofLine(EditVideoActivity.this, 0, 0,
                        (int) (heightScreen * 0.16), (int) (heightScreen * 0.16));
        ImageView image = com.galberio.collagephoto.Util.createImageView(EditVideoActivity.this, 0, 0,
                (int) (heightScreen * 0.16), (int) (heightScreen * 0.16));

        Glide.with(EditVideoActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_more2.png")).into(image);
        addButtonBorder.addView(image);
        addlayout.addView(addButtonBorder);

        // Frames stop drawing and the music player is released before the other screen opens.
        // onActivityResult under KEY_DOWNLOAD_BORTHER_ANI rebuilds the row, and onResume restarts
        // animation and music from the shared state.
        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                allow_running = false;
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                } catch (Exception e) {
                }
                Intent intent = new Intent(
                        EditVideoActivity.this, ThemeAniActivity.class);
                startActivityForResult(intent, KEY_DOWNLOAD_BORTHER_ANI);
            }
        });

    }

    /**
     * Adds a button for one theme listed by the server. The icon comes from the server at once,
     * while the theme's frames are downloaded only on the first tap. Exceptions while building the
     * button are caught and logged under "x".
     */
    public void addButtonBorderOnline(LinearLayout addlayout, final String link,
                                      final String iconName) {

        try {
            final FrameLayout addButtonBorder = com.galberio.collagephoto.Util
                    .createLayerFrameContainofLine(EditVideoActivity.this, 0, 0,
                            (int) (heightScreen * 0.16), (int) (heightScreen * 0.16));

            // The icon keeps a 300:368 width-to-height ratio. On a 1920 px tall screen the height
            // is (int)307.2 = 307 and the width is (int)(307.2*300/368) = 250.
            final ImageView image = com.galberio.collagephoto.Util.createImageView(EditVideoActivity.this,
                    0, 0, (int) ((heightScreen * 0.16) * 300 / 368), (int) (heightScreen * 0.16));

            File file = new File(link);

            addButtonBorder.addView(image);

            addlayout.addView(addButtonBorder);

            // download mark
            final ImageView imageDownloadMark = new ImageView(EditVideoActivity.this);

            // The download mark and the spinner are stacked over the icon in the same frame. The
            // spinner hides when the icon arrives, and the mark hides once the download completes.
            FrameLayout.LayoutParams lpDownloadMark = new FrameLayout.LayoutParams(
                    (int) ((heightScreen * 0.16) * 300 / 368), (int) (heightScreen * 0.16));
            lpDownloadMark.gravity = Gravity.CENTER;
            imageDownloadMark.setLayoutParams(lpDownloadMark);

            Glide.with(EditVideoActivity.this)
                    .load(Uri
                            .parse("file:///android_asset/icon/icon_download_mark.png"))
                    .into(imageDownloadMark);
            addButtonBorder.addView(imageDownloadMark);

            final SpinKitView spinKit = new SpinKitView(EditVideoActivity.this);
            FrameLayout.LayoutParams layoutP1 = new FrameLayout.LayoutParams(
                    (int) ((heightScreen * 0.07)),
                    (int) ((heightScreen * 0.07)));
            layoutP1.gravity = Gravity.CENTER;
            spinKit.setLayoutParams(layoutP1);

            Sprite drawable = new Circle();
            spinKit.setIndeterminateDrawable(drawable);
            addButtonBorder.addView(spinKit);

            String pathIcon = AppUtil.getURL_SEVER_ICON_THEME_ANIMATION(link,
                    iconName);

            // Hand-written Glide target that asks for the original size and reacts only to
            // success. On failure the spinner keeps turning and the icon stays empty. getRequest
            // always returns null, so this target holds no request of its own.
            Target<Bitmap> target = new Target<Bitmap>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {

                    image.setImageBitmap(resource);
                    spinKit.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {
                    cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {

                }

                @Override
                public void setRequest(@Nullable Request request) {

                }

                @Nullable
                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {

                }

            };
            // The icon URL is built by AppUtil from the theme link and icon name.
            Glide.with(EditVideoActivity.this).asBitmap().load(pathIcon).into(target);


            // A theme counts as downloaded when d1.png, or d1.pn, exists in its folder for the
            // current style. Otherwise the tap downloads it, and only a later tap applies it.
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!com.galberio.lib.Util.checkExitFile(AppUtil
                            .getPath_Ani_Theme(link,
                                    "style" + AppConst.CURRENT_STYLE) + "/d" + 1
                            + ".png")
                            && !com.galberio.lib.Util.checkExitFile(AppUtil
                            .getPath_Ani_Theme(link,
                                    "style" + AppConst.CURRENT_STYLE) + "/d" + 1
                            + ".pn")) {
                        // Frames stop drawing while the download dialog is up; both outcomes of
                        // the dismiss listener set allow_running back to true.
                        allow_running = false;

                        final ProgressDialog mProgressDialog = new ProgressDialog(
                                EditVideoActivity.this);
                        mProgressDialog
                                .setMessage("Downloading file. Please wait...");
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setMax(100);
                        mProgressDialog
                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(true);

                        String pathZip = AppUtil
                                .getURL_SEVER_DATA_THEME_ANIMATION(link);
                        // DownloadFileBorder4 drives mProgressDialog itself; the listener below
                        // only reads its finished state when the dialog closes.
                        final DownloadFileBorder4 dow = new DownloadFileBorder4(
                                EditVideoActivity.this, mProgressDialog, pathZip, link);
                        dow.execute();
                        mProgressDialog
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        // Closing the dialog before the download finished cancels
                                        // it and deletes the partly written theme folder, so the
                                        // existence check above will not see a partial theme as
                                        // stored. A finished download only hides the mark.
                                        if (!dow.isFinish()) {
                                            dow.cancelDow();
                                            Toast.makeText(
                                                    EditVideoActivity.this,
                                                    "Download is canceled",
                                                    Toast.LENGTH_SHORT).show();
                                            File fileDel = new File(AppUtil
                                                    .getPath_Ani_Theme(link,
                                                            "style"
                                                                    + AppConst.CURRENT_STYLE));
                                            com.galberio.lib.Util.deleteDir(fileDel);
                                            allow_running = true;
                                        } else {
                                            imageDownloadMark.setVisibility(View.INVISIBLE);
                                            allow_running = true;

                                        }

                                    }
                                });

                    } else {
                        // Applying a theme empties the effect layer, drops the current music and
                        // resizes the video image to the theme's opening through getPar_Ani_Video.
                        try {
                            videoEffectLayout.removeAllViews();
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = null;
                            VIDEO_INFOR_CONTAIN.linkMusic = null;

                            File fileCheckBorther = new File(
                                    AppUtil.getPath_Ani_Theme(link, "style"
                                            + AppConst.CURRENT_STYLE));

                            // The folder name with "theme" removed must be a number: "theme7"
                            // gives 7. Any other name throws NumberFormatException, and the catch
                            // below ends the apply after the layer and music were already cleared.
                            int style = Integer
                                    .parseInt(new File(AppUtil
                                            .getPath_Ani_Theme(link, "style"
                                                    + AppConst.CURRENT_STYLE))
                                            .getName().replace("theme", ""));
                            PaddingVideoInfor paAni = CalulaterLayoutView
                                    .getPar_Ani_Video(EditVideoActivity.this,
                                            style, witdhScreen, witdhScreen);
                            myVideo.setLayoutParams(paAni.pa);

                            File[] themeFiles = fileCheckBorther.listFiles();
                            // An empty or unreadable folder leaves the theme unapplied, with the
                            // music already cleared.
                            if (themeFiles != null && themeFiles.length != 0) {

                                // A theme may carry its own music.mp3, which plays looped and
                                // becomes linkMusic, so the export mixes it in. A failure while
                                // preparing the player is swallowed, and linkMusic is then left
                                // null.
                                if (com.galberio.lib.Util
                                        .checkExitFile(AppUtil
                                                .getPath_Ani_Theme(link,
                                                        "style"
                                                                + AppConst.CURRENT_STYLE)
                                                + "/music.mp3")) {
                                    try {
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(AppUtil
                                                .getPath_Ani_Theme(link, "style"
                                                        + AppConst.CURRENT_STYLE)
                                                + "/music.mp3");
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        mediaPlayer.setLooping(true);
                                        VIDEO_INFOR_CONTAIN.linkMusic = AppUtil
                                                .getPath_Ani_Theme(link, "style"
                                                        + AppConst.CURRENT_STYLE)
                                                + "/music.mp3";

                                        File file = new File(
                                                VIDEO_INFOR_CONTAIN.linkMusic);
                                        String name = file.getName();
                                        if (name.length() > 21) {
                                            name = name.substring(name
                                                    .length() - 20);
                                        }
                                        nameTextMusic.setText(name);
                                        icon_delete_music
                                                .setVisibility(View.VISIBLE);

                                    } catch (Exception e) {
                                    }
                                } else {
                                    VIDEO_INFOR_CONTAIN.linkMusic = null;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    mediaPlayer = null;
                                }

                                // A fresh frame view is added now so the layer is not empty while
                                // ShowAni scans; ShowAni replaces it when it finishes.
                                butImageAnimation = com.galberio.collagephoto.Util
                                        .createImageView(EditVideoActivity.this, 0, 0,
                                                witdhScreen, witdhScreen);
                                videoEffectLayout.addView(butImageAnimation);
                                butImageAnimation.clearAnimation();

                                ShowAni showAni = new ShowAni(AppUtil
                                        .getPath_Ani_Theme(link, "style"
                                                + AppConst.CURRENT_STYLE));
                                showAni.execute();
                                // themeAnInfor marks an animated theme as active. onResume, the
                                // duration dialog and saveVideo all branch on it, and the export
                                // reads its folder for the frame pattern.
                                VIDEO_INFOR_CONTAIN.themeAnInfor = new ThemeAnInfor(
                                        AppUtil.getPath_Ani_Theme(link, "style"
                                                + AppConst.CURRENT_STYLE),
                                        themeFiles.length);
                            }

                        } catch (Exception e) {
                        }
                    }


                }
            });
        } catch (Exception e) {
            Log.d("x", String.valueOf(e.getMessage()));
        }

    }

    /**
     * Adds a button for each stored animated theme. Entries whose name contains "_MA" or "nomedia"
     * are deleted instead. A folder gets a button only when it holds icon_<folder name>.png:
     * folder theme7 needs theme7/icon_theme7.png.
     */
    public void loadBorder_Ani_FromSdcard(LinearLayout addlayout) {
        String dirStr = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE);
        File rootFd = new File(dirStr);
        // mkdir makes sure the root exists on first run. listFiles returns null when the folder
        // still cannot be read, which the check below covers.
        rootFd.mkdir();
        File[] currentDirFiles = rootFd.listFiles();
        if (currentDirFiles != null && currentDirFiles.length > 0) {
            for (int i = 0; i < currentDirFiles.length; i++) {
                String nameFolder = currentDirFiles[i].getName();
                if (nameFolder.contains("_MA")
                        || nameFolder.contains("nomedia")) {
                    com.galberio.lib.Util.deleteDir(currentDirFiles[i]);
                } else {
                    String sourceBither = currentDirFiles[i].getPath()
                            + "/icon_" + nameFolder + ".png";
                    if (com.galberio.lib.Util.checkExitFile(sourceBither)) {
                        addButtonBorder_Ani_BitmapSdcard(addlayout,
                                nameFolder, currentDirFiles[i].getPath());
                    }

                }
            }
        }

    }

    /**
     * Button for a stored theme. The tap applies it the same way as the apply branch of
     * addButtonBorderOnline, with sourceSet as the theme folder and no download check.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout addlayout,
                                                 final String nameTheme, final String sourceSet) {
        FrameLayout addButtonBorder = com.galberio.collagephoto.Util.createLayerFrameContainofLine(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.16),
                (int) (heightScreen * 0.16));
        ImageView image = com.galberio.collagephoto.Util
                .createImageView(EditVideoActivity.this, 0, 0,
                        (int) ((heightScreen * 0.16) * 300 / 368), (int) (heightScreen * 0.16));
        Glide.with(EditVideoActivity.this)
                .load(sourceSet + "/icon_" + nameTheme + ".png").into(image);

        addButtonBorder.addView(image);

        addlayout.addView(addButtonBorder);

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    videoEffectLayout.removeAllViews();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    VIDEO_INFOR_CONTAIN.linkMusic = null;

                    File fileCheckBorther = new File(sourceSet);
                    // The last name of sourceSet with "theme" removed must parse as an int.
                    // Otherwise the catch drops the tap after the effect layer and music were
                    // cleared.
                    int style = Integer.parseInt(new File(sourceSet).getName()
                            .replace("theme", ""));
                    PaddingVideoInfor paAni = CalulaterLayoutView
                            .getPar_Ani_Video(EditVideoActivity.this, style,
                                    witdhScreen, witdhScreen);
                    myVideo.setLayoutParams(paAni.pa);

                    File[] themeFiles = fileCheckBorther.listFiles();
                    if (themeFiles != null && themeFiles.length != 0) {

                        if (com.galberio.lib.Util
                                .checkExitFile(sourceSet + "/music.mp3")) {
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(sourceSet
                                        + "/music.mp3");
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                mediaPlayer.setLooping(true);
                                VIDEO_INFOR_CONTAIN.linkMusic = sourceSet
                                        + "/music.mp3";

                                File file = new File(
                                        VIDEO_INFOR_CONTAIN.linkMusic);
                                String name = file.getName();
                                if (name.length() > 21) {
                                    name = name.substring(name.length() - 20);
                                }
                                nameTextMusic.setText(name);
                                icon_delete_music.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                            }
                        } else {
                            VIDEO_INFOR_CONTAIN.linkMusic = null;
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = null;
                        }

                        ShowAni showAni = new ShowAni(sourceSet);
                        showAni.execute();
                        VIDEO_INFOR_CONTAIN.themeAnInfor = new ThemeAnInfor(
                                sourceSet, themeFiles.length);
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * "None" button for animated themes. The tap stops the timer and drops pending frame messages,
     * empties the effect layer, and clears themeAnInfor and linkMusic, so saveVideo takes a
     * non-animated path with no music.
     */
    public void addButtonBorderAniNONE(LinearLayout addlayout, int background,
                                       int i) {
        FrameLayout addButtonBorder = com.galberio.collagephoto.Util
                .createLayerFrameContainofLine(EditVideoActivity.this, 0, 0,
                        (int) (heightScreen * 0.16), (int) (heightScreen * 0.16));
        ImageView image = com.galberio.collagephoto.Util.createImageView(EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.16),
                (int) (heightScreen * 0.16));
        Glide.with(EditVideoActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_none2.png")).into(image);
        addButtonBorder.addView(image);

        addlayout.addView(addButtonBorder);

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The timer only exists while an animation runs, and tickClass is set with it,
                    // so both are cancelled and nulled together to keep the pair in step for
                    // onPause and ShowAni.
                    if (_timer != null) {
                        _timer.cancel();
                        handler.removeCallbacksAndMessages(null);
                        _timer = null;
                        tickClass.cancel();
                        tickClass = null;
                    }

                } catch (Exception e) {
                }
                videoEffectLayout.removeAllViews();
                VIDEO_INFOR_CONTAIN.themeAnInfor = null;
                VIDEO_INFOR_CONTAIN.linkMusic = null;
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();

                    }
                    mediaPlayer = null;

                    nameTextMusic.setText("Tap to add music");
                    icon_delete_music.setVisibility(View.GONE);

                } catch (Exception e) {
                }

                VIDEO_INFOR_CONTAIN.themeAnInfor = null;

            }
        });

    }

    /**
     * Removes the border. The border layer is emptied, themeBorder is cleared so saveVideo takes
     * the plain path, and myVideo gets the layout getParVideo gives for index 0. Text stickers are
     * children of the same layer, so their views go too, while listItemSticker keeps them.
     */
    public void addButtonBorderNONE(LinearLayout addlayout, int background,
                                    int i) {
        FrameLayout addButtonBorder = com.galberio.lib.Util.createLayerLin(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.15),
                (int) (heightScreen * 0.15));
        Button image = com.galberio.lib.Util.createImageViewButton(EditVideoActivity.this, 0, 0,
                (int) (heightScreen * 0.14), (int) (heightScreen * 0.14));

        image.setBackgroundResource(background);
        addButtonBorder.addView(image);

        addlayout.addView(addButtonBorder);

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                bordervideoLayout.removeAllViews();
                VIDEO_INFOR_CONTAIN.themeBorder = null;
                PaddingVideoInfor paVideo = CalulaterLayoutView.getParVideo(
                        EditVideoActivity.this, 0, witdhScreen, witdhScreen);
                myVideo.setLayoutParams(paVideo.pa);

            }
        });

    }

    /**
     * Keeps entries whose name contains "bother", does not contain "icon_", and contains ".png" or
     * ".jpg". A border is listed only when its file and the icon_<name> file next to it both
     * exist; otherwise the entry and a companion "_tst" entry are deleted. For "bother12.png" the
     * icon is "icon_bother12.png" and the companion "bother12_tst"; a ".jpg" name keeps its
     * suffix, giving "bother3.jpg_tst".
     */
    public void loadBorderFromSdcard(LinearLayout addlayout) {
        String dirStr = AppUtil.get_Path_Border_Theme();
        File rootFd = new File(dirStr);
        rootFd.mkdir();
        File[] currentDirFiles = rootFd.listFiles();
        if (currentDirFiles != null && currentDirFiles.length > 0) {
            for (int i = 0; i < currentDirFiles.length; i++) {
                String nameFolder = currentDirFiles[i].getName();
                if (nameFolder.contains("bother")
                        && !nameFolder.contains("icon_")) {
                    if (nameFolder.contains(".png") || nameFolder.contains(".jpg")) {

                        String sourceBither = currentDirFiles[i].getParent()
                                + "/icon_" + nameFolder;

                        if (com.galberio.lib.Util
                                .checkExitFile(AppUtil
                                        .get_Path_Border_Theme("" + nameFolder))
                                && com.galberio.lib.Util
                                .checkExitFile(sourceBither)) {
                            addButtonBorderBitmapSdcard(addlayout,
                                    sourceBither, currentDirFiles[i].getPath());
                        } else {
                            com.galberio.lib.Util.deleteDir(new File(
                                    currentDirFiles[i].getPath()));
                            nameFolder = nameFolder.replace(".png", "") + "_tst";
                            com.galberio.lib.Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(nameFolder)));
                        }

                    }

                }
            }
        }

    }

    /**
     * Border button: a white 0.12*heightScreen square behind the icon, inside a 0.13 frame, with a
     * wave spinner shown until Glide delivers the icon at its original size.
     */
    public void addButtonBorderBitmapSdcard(LinearLayout addlayout,
                                            final String sourceIcon, final String sourceSet) {
        FrameLayout addButtonBorder = com.galberio.lib.Util.createLayerLin(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.13),
                (int) (heightScreen * 0.13));
        FrameLayout addButtonBorderShaop = com.galberio.lib.Util
                .createLayer(EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.12),
                        (int) (heightScreen * 0.12));
        addButtonBorderShaop.setBackgroundColor(Color.parseColor("#ffffff"));
        addButtonBorder.addView(addButtonBorderShaop);

        final ImageView image = com.galberio.lib.Util.createImageView(EditVideoActivity.this, 0,
                0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));

        addButtonBorder.addView(image);

        // progress
        final SpinKitView spinKit = new SpinKitView(EditVideoActivity.this);
        FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.07), (int) (heightScreen * 0.07));
        layoutP.gravity = Gravity.CENTER;
        spinKit.setLayoutParams(layoutP);

        Sprite drawable = new Wave();
        spinKit.setIndeterminateDrawable(drawable);
        addButtonBorder.addView(spinKit);

        Target<Bitmap> target = new Target<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {  image.setImageBitmap(resource);
                spinKit.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }

            @Override
            public void setRequest(@Nullable Request request) {

            }

            @Nullable
            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
        Glide.with(EditVideoActivity.this).asBitmap().load(sourceIcon).into(target);


        addlayout.addView(addButtonBorder);

        // The tap draws the border file as a full-size image over the video, records it in
        // themeBorder, and resizes myVideo to the border's opening.
        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                bordervideoLayout.removeAllViews();

                ImageView temp = com.galberio.lib.Util.createImageView(EditVideoActivity.this, 0,
                        0, witdhScreen, witdhScreen);
                bordervideoLayout.addView(temp);

                // A scaled decode bounded by 720 is tried first, then readSdCard. If both fail,
                // the tap ends with the border layer holding only an empty image view and
                // themeBorder unchanged.
                Bitmap bitmap = com.galberio.collagephoto.Util.decodeFile(new File(sourceSet), 720);

                if (bitmap == null) {
                    bitmap = com.galberio.collagephoto.Util.readSdCard(sourceSet);
                }
                if (bitmap == null) {
                    return;
                }
                temp.setImageBitmap(bitmap);

                // The border index is read from the file name after its 6-character prefix and
                // before its 4-character extension: "bother12.png" gives substring(6, 8) = "12". A
                // name whose middle is not a number throws here.
                int start = sourceSet.lastIndexOf("/");
                String name = sourceSet.substring(start + 1);
                int indexSate = Integer.parseInt(name.substring(6,
                        name.length() - 4));

                // Source type 2 marks a file path, which getCommandAddTheme decodes from disk;
                // type 1 is read from assets.
                VIDEO_INFOR_CONTAIN.themeBorder = new BorderThemInfro(
                        sourceSet, indexSate, 2);
                PaddingVideoInfor paVideo = CalulaterLayoutView.getParVideo(
                        EditVideoActivity.this, indexSate, witdhScreen, witdhScreen);
                myVideo.setLayoutParams(paVideo.pa);
            }
        });

    }

    /**
     * Effect clips are stored as icon_X.png next to X.mp4, so "icon_rain.png" maps to "rain.mp4".
     * A clip that exists but cannot be opened by MediaPlayer is deleted together with its icon. An
     * icon with no clip is left alone and gets no button.
     */
    public void loadEffectFromSdcard(LinearLayout addlayout) {
        String dirStr = AppUtil.get_Path_Effect_Video();
        File rootFd = new File(dirStr);
        rootFd.mkdir();
        File[] currentDirFiles = rootFd.listFiles();
        if (currentDirFiles != null && currentDirFiles.length > 0) {
            for (int i = 0; i < currentDirFiles.length; i++) {
                String nameFolder = currentDirFiles[i].getName();
                String sourceNameVideo = null;
                if (nameFolder.contains(".png")) {
                    sourceNameVideo = nameFolder
                            .substring(0, nameFolder.length() - 4);
                    sourceNameVideo = sourceNameVideo.replace("icon_", "");
                    sourceNameVideo += ".mp4";

                    if (com.galberio.lib.Util.checkExitFile(dirStr + "/"
                            + sourceNameVideo)) {
                        MediaPlayer player = MediaPlayer.create(
                                EditVideoActivity.this, Uri
                                        .parse(dirStr + "/" + sourceNameVideo));
                        if (player != null) {
                            // Duration in whole seconds by integer division: 4700 ms gives 4, and
                            // anything under one second gives 0.
                            final int duration = player.getDuration() / 1000;
                            player.release();
                            final ItemEffect item = new ItemEffect(duration, 0,
                                    sourceNameVideo);
                            addButtonEffectFromSDcard(addlayout,
                                    currentDirFiles[i].getPath(), item);
                        } else {
                            com.galberio.lib.Util.deleteDir(new File(dirStr
                                    + "/" + sourceNameVideo));
                            com.galberio.lib.Util.deleteDir(new File(
                                    currentDirFiles[i].getPath()));
                        }

                    }
                }
            }
        }

    }

    /**
     * Effect button; its icon is shown through LOADERCACHE at 0.1*witdhScreen.
     */
    public void addButtonEffectFromSDcard(LinearLayout addlayout,
                                          final String url, final ItemEffect item) {
        FrameLayout addButtonBorder = com.galberio.lib.Util.createLayerLin(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.1),
                (int) (heightScreen * 0.1));
        ImageView image = com.galberio.lib.Util.createImageView(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.09),
                (int) (heightScreen * 0.09));
        addButtonBorder.addView(image);

        addlayout.addView(addButtonBorder);
        LOADERCACHE.getInstance(EditVideoActivity.this).DisplayImage(url,
                image, (int) (witdhScreen * 0.1));

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // An item whose lenght is 0 acts as "no effect": the current video goes back to
                // linkOgrinal and effectItem is cleared, without reloading myVideo. Otherwise the
                // render starts and effectItem is recorded at once, before the render has
                // finished.
                if (item.lenght != 0) {
                    addEffectToVideo(item);
                    VIDEO_INFOR_CONTAIN.effectItem = item;
                } else {
                    VIDEO_INFOR_CONTAIN.linkCurrentVideo = VIDEO_INFOR_CONTAIN.linkOgrinal;
                    VIDEO_INFOR_CONTAIN.effectItem = null;

                }
            }
        });

    }

    /**
     * Renders an effect clip onto the effect-free video in the background. A missing or unopenable
     * clip returns silently. Creating a MediaPlayer and releasing it at once only checks that the
     * clip can be read.
     */
    public void addEffectToVideo(ItemEffect effect) {
        String path = AppUtil.get_Path_Effect_Video(effect.linkVideo);
        if (!com.galberio.lib.Util.checkExitFile(path)) {

            return;
        }
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(EditVideoActivity.this, Uri.parse(path));
            if (player == null) {

                return;
            }
        } catch (Exception e) {
        }

        if (player == null) {
            return;
        }

        player.release();

        // Shares progressStatus; RunFFmpeg.onPostExecute dismisses it and sets it back to null.
        if (progressStatus == null) {
            progressStatus = ProgressDialog.show(EditVideoActivity.this, "Add Effect..",
                    "", true);
        }
        if (!progressStatus.isShowing()) {
            progressStatus.show();
        }
        ArrayList<String[]> commands = new ArrayList<String[]>();
        int action = 0;

        // The input is always linkVideoNoEffect, so effects replace each other instead of
        // stacking. The output name effect.mp4 is reused every time, which is why RunFFmpeg
        // reloads it with a file-time signature.
        String link_output_temp = AppUtil.getPath_Out_Temp("effect.mp4");
        ArrayList<String> command = CalulatorRender.getCommandAddEffect(
                VIDEO_INFOR_CONTAIN.linkVideoNoEffect, link_output_temp, effect);

        for (int i = 0; i < command.size(); i++) {
            // Each command string is split on single spaces into ffmpeg arguments, so no path or
            // value inside it may contain a space.
            String commandArgs[] = command.get(i).split(" ");
            commands.add(commandArgs);
        }

        // With save=false the result becomes linkCurrentVideo and is shown in myVideo.
        execFFmpegBinary(action, commands, link_output_temp);

    }

    /**
     * Two passes over the same file. The first, with inJustDecodeBounds, only fills outWidth and
     * outHeight without allocating pixels; the second decodes with the sample size computed from
     * them.
     */
    public Bitmap decodeScaledBitmapFromSdCard(String filePath, int reqWidth,
                                               int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The sample size is the smaller of the two rounded side ratios, so at least one side stays
     * near the requested size. For 4000x3000 into 1000x1000 the height ratio is 3 and the width
     * ratio 4, giving 3, which BitmapFactory rounds down to the power of two 2. Images within both
     * bounds keep 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Download tile, 0.15*heightScreen square, whose whole frame opens ThemeAniActivity under
     * KEY_DOWNLOAD_BORTHER_ANI. The icon's size is set to the frame size after it is added.
     */
    public void addButtonBorder_Ani_Download(LinearLayout addlayout) {
        FrameLayout addButtonBorder = com.galberio.lib.Util.createLayerLin(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.15),
                (int) (heightScreen * 0.15));

        addButtonBorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        EditVideoActivity.this, ThemeAniActivity.class);
                startActivityForResult(intent, KEY_DOWNLOAD_BORTHER_ANI);

            }
        });

        ImageView image = new ImageView(EditVideoActivity.this);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_download.png"))
                .into(image);

        FrameLayout.LayoutParams lppre = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lppre.gravity = Gravity.CENTER;
        image.setLayoutParams(lppre);

        addButtonBorder.addView(image);

        image.getLayoutParams().width = (int) (heightScreen * 0.15);
        image.getLayoutParams().height = (int) (heightScreen * 0.15);

        addlayout.addView(addButtonBorder);

    }

    /**
     * Blue 0.12*heightScreen tile with a 0.06 download icon centred on it, placed last in the
     * border row. It opens ThemeActivity under KEY_DOWNLOAD_BORTHER, and an OK result makes
     * onActivityResult rebuild the row so new borders appear.
     */
    public void addButtonBorderDownload(LinearLayout addlayout) {
        FrameLayout addButtonBorder = com.galberio.lib.Util.createLayerLin(
                EditVideoActivity.this, 0, 0, (int) (heightScreen * 0.15),
                (int) (heightScreen * 0.15));
        Button image = com.galberio.lib.Util.createImageViewButton(EditVideoActivity.this, 0, 0,
                (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
        image.setBackgroundColor(Color.parseColor("#269bd8"));
        addButtonBorder.addView(image);

        addlayout.addView(addButtonBorder);

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditVideoActivity.this,
                        ThemeActivity.class);
                startActivityForResult(intent, KEY_DOWNLOAD_BORTHER);
            }
        });

        ImageView image2 = new ImageView(EditVideoActivity.this);
        image2.setBackgroundResource(R.drawable.icon_download_online);
        FrameLayout.LayoutParams lppre = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lppre.gravity = Gravity.CENTER;
        image2.setLayoutParams(lppre);
        addButtonBorder.addView(image2);

        image2.getLayoutParams().width = (int) (heightScreen * 0.06);
        image2.getLayoutParams().height = (int) (heightScreen * 0.06);
    }

    /**
     * Same two-pass decode as decodeScaledBitmapFromSdCard, reading a resource id instead of a
     * file.
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Walks the tree depth first. Background callbacks and image drawables are detached so they no
     * longer hold views, and each plain ViewGroup is emptied after its children are handled.
     */
    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            // AdapterView throws on removeAllViews, so adapter-backed views are left as they are,
            // children included.
            if (view instanceof AdapterView) {
                return;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (view instanceof AbsSpinner) {

            } else if (view instanceof AbsListView) {

            } else {
                ((ViewGroup) view).removeAllViews();
            }
        }

    }

    /**
     * Square video area of witdhScreen just below the title bar. layoutSaveBitmap holds myVideo
     * with the border layer above it, and the export snapshots that frame, so the video image,
     * border and stickers are baked into the still video. The effect layer with the animation sits
     * outside it and is added by ffmpeg instead.
     */
    public void initVideoView() {
        videoLayout = com.galberio.lib.Util.createLayerTop(
                EditVideoActivity.this, 0, (int) (heightScreen * 0.09),
                witdhScreen, witdhScreen);
        videoLayout.setBackgroundColor(Color.BLUE);
        layoutRoot.addView(videoLayout);

        layoutSaveBitmap = com.galberio.lib.Util.createLayer(
                EditVideoActivity.this, 0, 0, witdhScreen,
                witdhScreen);
        videoLayout.addView(layoutSaveBitmap);

        myVideo = com.galberio.lib.Util.createImageView(
                EditVideoActivity.this, 0, 0, witdhScreen,
                witdhScreen);
        layoutSaveBitmap.addView(myVideo);

        bordervideoLayout = com.galberio.lib.Util.createLayer(
                EditVideoActivity.this, 0, 0, witdhScreen,
                witdhScreen);
        layoutSaveBitmap.addView(bordervideoLayout);

        videoEffectLayout = com.galberio.lib.Util.createLayer(
                EditVideoActivity.this, 0, 0, witdhScreen,
                witdhScreen);
        videoLayout.addView(videoEffectLayout);

        // finish only schedules the close; the rest of onCreate still runs, so all views are built
        // anyway.
        if (!com.galberio.lib.Util
                .checkExitFile(VIDEO_INFOR_CONTAIN.linkOgrinal)) {
            Toast.makeText(EditVideoActivity.this, "Video can't create",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        Glide.with(EditVideoActivity.this)
                .load(VIDEO_INFOR_CONTAIN.linkCurrentVideo).into(myVideo);

    }

    /**
     * super is not called, so back never closes the screen directly; it only opens the confirm
     * dialog.
     */
    @Override
    public void onBackPressed() {

        showDiaglogYesNoDel();

    }

    /**
     * Exit dialog 0.9*witdhScreen wide and a third of that high, 972x324 on a 1080 px wide screen.
     * The two buttons share the bottom 40% of the height, cancel on the left and OK on the right.
     */
    public void showDiaglogYesNoDel() {
        final Dialog dialog = new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (witdhScreen * 0.90),
                (int) ((witdhScreen * 0.9) / 3));
        int with = (int) (witdhScreen * 0.90);
        int height = (int) ((witdhScreen * 0.9) / 3);

        // root layout

        FrameLayout layout = (FrameLayout) dialog
                .findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout lay_top = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams lp_top = new FrameLayout.LayoutParams(with,
                (int) (height * 0.2));
        lp_top.gravity = Gravity.TOP;
        lay_top.setLayoutParams(lp_top);
        lay_top.setBackgroundColor(Color.parseColor("#ece8ed"));
        layout.addView(lay_top);

        TextView textTitle = new TextView(EditVideoActivity.this);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.gravity = Gravity.TOP | Gravity.LEFT;
        lpTitle.leftMargin = (int) (with * 0.05);
        textTitle.setLayoutParams(lpTitle);
        textTitle.setText("Exit without save?");
        textTitle.setTextColor(Color.parseColor("#484747"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        layout.addView(textTitle);

        final FrameLayout layoutCancel = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK1 = new FrameLayout.LayoutParams(
                with / 2, (int) (height * 0.4));
        layParmBK1.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(layParmBK1);
        layout.addView(layoutCancel);

        ImageView icon_back = com.galberio.lib.Util
                .createImageView(EditVideoActivity.this, 0, 0,
                        (int) (height * 0.23), (int) (height * 0.23));
        icon_back.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(icon_back);

        // Returning true keeps the gesture so ACTION_UP arrives. Down tints the button; up
        // restores it and acts.
        layoutCancel.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();

                }

                return true;
            }
        });

        final FrameLayout layoutOK = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK2 = new FrameLayout.LayoutParams(with / 2,
                (int) (height * 0.4));
        layParmBK2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutOK.setLayoutParams(layParmBK2);
        layout.addView(layoutOK);

        ImageView icon_Ok = com.galberio.lib.Util
                .createImageView(EditVideoActivity.this, 0, 0,
                        (int) (height * 0.23), (int) (height * 0.23));

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_ok.png"))
                .apply(options).into(icon_Ok);

        layoutOK.addView(icon_Ok);

        layoutOK.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();

                    // Leaving discards everything. The shared state is reset, the input images and
                    // temp outputs are deleted, and ListDesignFaceActivity starts as a new task
                    // that replaces this one.
                    VIDEO_INFOR_CONTAIN.reset();
                    com.galberio.lib.Util
                            .deleteDir(new File(AppUtil.get_PathInput_Image()));
                    com.galberio.lib.Util.deleteDir(new File(AppUtil
                            .getPath_Out_Temp()));
                    Intent intent = new Intent(EditVideoActivity.this,
                            ListDesignFaceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                return true;
            }
        });

        dialog.show();
    }

    /**
     * Makes one sticker the only one in edit mode and switches the save icon to apply and the text
     * icon to edit. Callers must pass a non-null sticker.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);

        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_apply.png"))
                .into(saveButton);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_edit_text.png"))
                .into(nameText);
    }

    /**
     * Wraps a rendered text bitmap in a StickerView that keeps inforEditTextView so the text can
     * be reopened, adds it full size to the border layer and selects it. It does not put it in
     * listItemSticker; the caller does that.
     */
    private final StickerView addStickerTextView(Bitmap bitmap,
                                                 final InforEditTextView inforEditTextView, int index) {
        final StickerView stickerView = new StickerView(
                EditVideoActivity.this, inforEditTextView, true);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Removes the sticker from both the list and the layer, keeping the two in step.
                listItemSticker.remove(stickerView);
                bordervideoLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                Glide.with(EditVideoActivity.this)
                        .load(Uri.parse("file:///android_asset/icon/icon_apply.png"))
                        .into(saveButton);
                Glide.with(EditVideoActivity.this)
                        .load(Uri.parse("file:///android_asset/icon/icon_edit_text.png"))
                        .into(nameText);
            }

            @Override
            public void onEditText(StickerView stickerView) {

                // Uses the index of mCurrentView, the sticker in edit. The text editor returns it
                // as "index_sticker" so its result replaces that sticker.
                int index = listItemSticker.indexOf(mCurrentView);
                DialogLoading.getNewIntast(EditVideoActivity.this,
                        "Please wait..", false).show();
                Intent intent = new Intent(EditVideoActivity.this,
                        EditTextViewActivity.class);
                intent.putExtra("colorbk", colorBACKGROUND);
                intent.putExtra("background",
                        VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                intent.putExtra("index_sticker", index);
                startActivityForResult(intent, 18);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of listItemSticker; one that is already last stays
                // in place.
                int position = listItemSticker.indexOf(stickerView);
                if (position == listItemSticker.size() - 1) {
                    return;
                }
                StickerView stickerTemp = listItemSticker.remove(position);
                listItemSticker.add(listItemSticker.size(), stickerTemp);
            }
        });
        bordervideoLayout.addView(stickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setCurrentEdit(stickerView);
        return stickerView;
    }

    /**
     * Feature bar directly under the video: y = witdhScreen + 0.09*heightScreen, height
     * 0.09*heightScreen, with a 2 px line at its bottom. Four quarter-width buttons follow:
     * duration, border, animated theme and music. Their icons are witdhScreen/4 wide and 2/5 of
     * that high, 270x108 on a 1080 px wide screen.
     */
    public void initFeature() {

        featureLayout = com.galberio.lib.Util.createLayerTop(EditVideoActivity.this, 0, witdhScreen
                        + (int) (heightScreen * 0.09), witdhScreen,
                (int) (heightScreen * 0.09));
        featureLayout.setBackgroundColor(Color.parseColor("#212121"));
        layoutRoot.addView(featureLayout);
        // divider line at the bottom
        FrameLayout frameBot = com.galberio.collagephoto.Util.createFrameBottom(EditVideoActivity.this, 0, 0,
                witdhScreen, 2);
        frameBot.setBackgroundColor(Color.parseColor("#368ec1"));
        featureLayout.addView(frameBot);

        FrameLayout popupDuration = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK1 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (int) (heightScreen * 0.09));
        layParmBK1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        popupDuration.setLayoutParams(layParmBK1);

        image_duration = new ImageView(EditVideoActivity.this);
        FrameLayout.LayoutParams lppre = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        lppre.gravity = Gravity.CENTER;
        image_duration.setLayoutParams(lppre);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png"))
                .into(image_duration);

        popupDuration.addView(image_duration);
        featureLayout.addView(popupDuration);

        // On release it resets the other icons, hides every panel and opens the duration dialog
        // instead of a panel.
        popupDuration.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // do when button is pressed

                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_duration_press.png"))
                                .into(image_duration);

                        break;
                    case MotionEvent.ACTION_UP:
                        // do when button is released
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_duration.png"))
                                .into(image_duration);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_theme.png"))
                                .into(image_theme);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_ani_theme.png"))
                                .into(image_theme_ani);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_music.png"))
                                .into(image_music);

                        layoutTheme.setVisibility(View.INVISIBLE);
                        layoutMusicTheme.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);
                        showLayoutDuration();

                        break;
                }
                return true;
            }
        });

        FrameLayout popupTheme = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK2 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        layParmBK2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layParmBK2.leftMargin = witdhScreen / 4;
        popupTheme.setLayoutParams(layParmBK2);

        image_theme = new ImageView(EditVideoActivity.this);
        FrameLayout.LayoutParams lppre2 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        lppre2.gravity = Gravity.CENTER;
        image_theme.setLayoutParams(lppre2);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png"))
                .into(image_theme);

        popupTheme.addView(image_theme);
        featureLayout.addView(popupTheme);

        // Hides the music and animated panels, then toggles the border panel and its pressed icon.
        popupTheme.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // do when button is released

                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_duration.png"))
                                .into(image_duration);

                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_ani_theme.png"))
                                .into(image_theme_ani);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_music.png"))
                                .into(image_music);

                        layoutMusicTheme.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);

                        if (layoutTheme.getVisibility() == View.VISIBLE) {
                            layoutTheme.setVisibility(View.INVISIBLE);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_theme.png"))
                                    .into(image_theme);
                        } else {
                            layoutTheme.setVisibility(View.VISIBLE);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_theme_press.png"))
                                    .into(image_theme);
                        }

                        break;
                }
                return true;
            }
        });

        FrameLayout popupEffect = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK3 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        layParmBK3.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layParmBK3.rightMargin = witdhScreen / 4;
        popupEffect.setLayoutParams(layParmBK3);

        image_theme_ani = new ImageView(EditVideoActivity.this);
        FrameLayout.LayoutParams lppre3 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        lppre3.gravity = Gravity.CENTER;
        image_theme_ani.setLayoutParams(lppre3);
        Glide.with(EditVideoActivity.this)
                .load(Uri
                        .parse("file:///android_asset/icon_menu/icon_ani_theme_press.png"))
                .into(image_theme_ani);

        popupEffect.addView(image_theme_ani);
        featureLayout.addView(popupEffect);

        // Same toggle for the animated theme panel. Its icon was loaded pressed because that panel
        // starts visible.
        popupEffect.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        try {

                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_theme.png"))
                                    .into(image_theme);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_duration.png"))
                                    .into(image_duration);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_music.png"))
                                    .into(image_music);

                            layoutMusicTheme.setVisibility(View.INVISIBLE);
                            layoutTheme.setVisibility(View.INVISIBLE);

                            if (layoutTheme_Ani.getVisibility() == View.VISIBLE) {
                                layoutTheme_Ani.setVisibility(View.INVISIBLE);
                                Glide.with(EditVideoActivity.this)
                                        .load(Uri
                                                .parse("file:///android_asset/icon_menu/"
                                                        + "icon_ani_theme.png"))
                                        .into(image_theme_ani);

                            } else {

                                layoutTheme_Ani.setVisibility(View.VISIBLE);
                                Glide.with(EditVideoActivity.this)
                                        .load(Uri
                                                .parse("file:///android_asset/icon_menu/"
                                                        + "icon_ani_theme_press.png"))
                                        .into(image_theme_ani);

                            }
                        } catch (Exception e) {
                        }

                        break;
                }
                return true;
            }
        });

        FrameLayout frameMusic = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK4 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        layParmBK4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        frameMusic.setLayoutParams(layParmBK4);

        image_music = new ImageView(EditVideoActivity.this);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon_menu/icon_music.png"))
                .into(image_music);

        FrameLayout.LayoutParams lppre4 = new FrameLayout.LayoutParams(
                witdhScreen / 4, (witdhScreen / 4 * 200 / 500));
        lppre4.gravity = Gravity.CENTER;
        image_music.setLayoutParams(lppre4);
        frameMusic.addView(image_music);

        // The listener sits on the icon rather than frameMusic. It resets every icon, its own
        // included, before toggling, and loads the pressed music icon only when the panel opens.
        // The test is for INVISIBLE, the only hidden state these handlers set.
        image_music.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // do when button is released
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_ani_theme.png"))
                                .into(image_theme_ani);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/icon_theme.png"))
                                .into(image_theme);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/"
                                                + "icon_duration.png"))
                                .into(image_duration);
                        Glide.with(EditVideoActivity.this)
                                .load(Uri
                                        .parse("file:///android_asset/icon_menu/"
                                                + "icon_music.png"))
                                .into(image_music);

                        layoutTheme.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);
                        if (layoutMusicTheme.getVisibility() == View.INVISIBLE) {

                            layoutMusicTheme.setVisibility(View.VISIBLE);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_music_press.png"))
                                    .into(image_music);
                        } else {
                            layoutMusicTheme.setVisibility(View.INVISIBLE);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon_menu/"
                                                    + "icon_music.png"))
                                    .into(image_music);

                        }
                        break;
                }
                return true;
            }
        });
        featureLayout.addView(frameMusic);

    }

    /**
     * Title bar at the top, 0.09*heightScreen high. The save button is 0.057*heightScreen high
     * with a 450:224 ratio, (int)(1920*0.057*450/224) = 219 by 109 px on a 1920 px tall screen.
     */
    public void initTitle() {
        titleLayout = com.galberio.lib.Util.createLayerTop(EditVideoActivity.this, 0,
                0, witdhScreen, (int) (heightScreen * 0.09));
        titleLayout.setBackgroundColor(Color.parseColor("#1d1d1d"));
        layoutRoot.addView(titleLayout);
        // save button
        FrameLayout buttonSaveLayout = com.galberio.collagephoto.Util.createFrameRight(EditVideoActivity.this,
                (int) (witdhScreen * 0.02), 0,
                (int) (heightScreen * 0.057 * 450 / 224),
                (int) (heightScreen * 0.057));
        titleLayout.addView(buttonSaveLayout);

        saveButton = new ImageView(EditVideoActivity.this);
        FrameLayout.LayoutParams lpTextView = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.057 * 450 / 224),
                (int) (heightScreen * 0.057));
        lpTextView.gravity = Gravity.CENTER;
        saveButton.setLayoutParams(lpTextView);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_save_blue.png"))
                .into(saveButton);

        buttonSaveLayout.addView(saveButton);
        // With no sticker selected, release opens the export dialog. With one selected it acts as
        // "apply": every sticker leaves edit mode and the save and new-text icons come back.
        saveButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // do when button is released

                        if (mCurrentView == null) {
                            showDialogSave();

                        } else {

                            for (int k = 0; k < listItemSticker.size(); k++) {

                                if (listItemSticker.get(k) != null) {
                                    listItemSticker.get(k).setInEdit(false);
                                }
                            }

                            mCurrentView = null;
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon/"
                                                    + "icon_save_blue.png"))
                                    .into(saveButton);
                            Glide.with(EditVideoActivity.this)
                                    .load(Uri
                                            .parse("file:///android_asset/icon/"
                                                    + "icon_new_text.png"))
                                    .into(nameText);

                        }

                        break;
                }
                return true;
            }
        });
        // back button
        backButton = new ImageView(EditVideoActivity.this);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_back_cirle.png"))
                .into(backButton);
        FrameLayout.LayoutParams lpIcon = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
        lpIcon.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lpIcon.leftMargin = witdhScreen / 30;
        backButton.setLayoutParams(lpIcon);
        // Same confirm dialog as the back key.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showDiaglogYesNoDel();

            }
        });
        titleLayout.addView(backButton);

    }

    /**
     * Export confirm dialog, 0.94*witdhScreen wide and 1/2.2 of that high, 1015x461 on a 1080 px
     * wide screen. It has a 2 px divider at 48% of its height and two half-width buttons in the
     * bottom third.
     */
    public void showDialogSave() {
        final Dialog dialog = new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (witdhScreen * 0.94),
                (int) ((witdhScreen * 0.94) / 2.2));
        int with = (int) (witdhScreen * 0.94);
        int height = (int) ((witdhScreen * 0.94) / 2.2);

        FrameLayout layout = (FrameLayout) dialog
                .findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout lay_top = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams lp_top = new FrameLayout.LayoutParams(with,
                2);
        lp_top.gravity = Gravity.TOP;
        lp_top.topMargin = (int) (height * 0.48);
        lay_top.setLayoutParams(lp_top);
        lay_top.setBackgroundColor(Color.parseColor("#000000"));
        layout.addView(lay_top);

        TextView textTitle = new TextView(EditVideoActivity.this);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lpTitle.topMargin = (int) (height * 0.1);
        textTitle.setLayoutParams(lpTitle);
        textTitle.setText("Export Video");
        textTitle.setTextColor(Color.parseColor("#484747"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layout.addView(textTitle);

        final FrameLayout layoutCancel = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK1 = new FrameLayout.LayoutParams(
                with / 2, (height / 3));
        layParmBK1.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(layParmBK1);
        layout.addView(layoutCancel);

        ImageView icon_back = com.galberio.lib.Util
                .createImageViewCenter(EditVideoActivity.this, 0, 0,
                        (int) (height * 0.18), (int) (height * 0.18));
        icon_back.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(icon_back);

        layoutCancel.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();

                }

                return true;
            }
        });

        final FrameLayout layoutOK = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK2 = new FrameLayout.LayoutParams(with / 2,
                (height / 3));
        layParmBK2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutOK.setLayoutParams(layParmBK2);
        layout.addView(layoutOK);
        ImageView icon_Ok = com.galberio.lib.Util
                .createImageViewCenter(EditVideoActivity.this, 0, 0,
                        (int) (height * 0.18), (int) (height * 0.18));

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.priority(Priority.HIGH);
        Glide.with(EditVideoActivity.this)
                .load(Uri.parse("file:///android_asset/icon/icon_ok.png"))
                .apply(options).into(icon_Ok);

        layoutOK.addView(icon_Ok);

        layoutOK.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                    // The dialog is dismissed first, so it is gone before saveVideo opens its own
                    // progress dialog.
                    saveVideo();

                }

                return true;
            }
        });

        dialog.show();

    }

    /**
     * Request codes for the screens this activity starts. onActivityResult tells results apart by
     * them and by the literal 18 used for the text editor, so each must stay distinct.
     */
    final int KEY_ADD_MUSIC = 1;
    final int KEY_DOWNLOAD_BORTHER = 3;
    final int KEY_DOWNLOAD_BORTHER_ANI = 5;
    final String KEY_INDEX_NAME = "index_name";
    final int SELECT_PHOTO_SAVE = 2;

    /**
     * Non-cancelable confirm dialog built on custom_dialog. Yes starts GalleryActivity as a new
     * task that clears this one; No only closes the dialog.
     */
    public void initDialogYesNoExit() {
        final Dialog dialog = new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        TextView textMessage = (TextView) dialog.findViewById(R.id.message);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button bt_next = (Button) dialog.findViewById(R.id.button2);
        Button bt_cancel = (Button) dialog.findViewById(R.id.next_button);
        RelativeLayout layoutnam_dialog = (RelativeLayout) dialog
                .findViewById(R.id.rlmain);
        title.setText(bold("Exit Without Save"));

        textMessage.setText("Confirm Exit ?");
        dialog.show();

        bt_next.setText(bold("Yes"));
        bt_cancel.setText(bold("No"));

        bt_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(EditVideoActivity.this,
                        GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Bold and underline spans over the whole string, with no span flags.
     */
    public SpannableString bold(String string) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                spannableString.length(), 0);
        spannableString.setSpan(new UnderlineSpan(), 0,
                spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Only OK results are handled. Each request code matches at most one branch below, and the
     * returns inside the border branches end the method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);

        if (resultCode == RESULT_OK) {

            // "link" is the image file of the rendered text, and "index_sticker" is the sticker it
            // replaces, or -1 for a new text.
            if (requestCode == 18 && resultCode == RESULT_OK) {

                String path = Data.getStringExtra("link");
                int index = Data.getIntExtra("index_sticker", -1);
                // For an existing sticker the old view is removed and its inforEditTextView
                // carried over. The new sticker goes back at the same index, so list order stays
                // the same.
                if (index != -1) {
                    bordervideoLayout.removeView(listItemSticker.get(index));
                    InforEditTextView mInforEditTextView = listItemSticker
                            .get(index).inforEditTextView;
                    final StickerView stickerView = addStickerTextView(
                            BitmapFactory.decodeFile(path), mInforEditTextView,
                            index);
                    listItemSticker.remove(index);
                    listItemSticker.add(index, stickerView);
                } else {
                    // For a new text, the last list entry is taken as the text just made. Its
                    // inforEditTextView is reused, and the entry is replaced by a StickerView for
                    // the rendered image.
                    InforEditTextView mInforEditTextView = listItemSticker
                            .get(listItemSticker.size() - 1).inforEditTextView;
                    listItemSticker.remove(listItemSticker.size() - 1);
                    final StickerView stickerView = addStickerTextView(
                            BitmapFactory.decodeFile(path), mInforEditTextView,
                            index);
                    listItemSticker.add(stickerView);
                }
            }

            if (requestCode == KEY_EDIT_PHOTO) {
                VIDEO_INFOR_CONTAIN.linkOgrinal = Data
                        .getStringExtra("linksave");
                VIDEO_INFOR_CONTAIN.linkCurrentVideo = Data
                        .getStringExtra("linksave");
                Glide.with(EditVideoActivity.this)
                        .load(VIDEO_INFOR_CONTAIN.linkOgrinal).into(myVideo);

            }

            // A picked file that exists starts playing looped and its name is shown. Failures
            // while setting up playback are swallowed.
            if (requestCode == KEY_ADD_MUSIC) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                VIDEO_INFOR_CONTAIN.linkMusic = Data
                        .getStringExtra("link_audio");
                if (com.galberio.lib.Util
                        .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);

                        File file = new File(VIDEO_INFOR_CONTAIN.linkMusic);
                        String name = file.getName();
                        if (name.length() > 21) {
                            name = name.substring(name.length() - 20);
                        }
                        nameTextMusic.setText(name);
                        icon_delete_music.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                    }
                }

                // Taken again from the result after playback has started. linkMusic is set even
                // when the file check above failed.
                VIDEO_INFOR_CONTAIN.linkMusic = Data
                        .getStringExtra("link_audio");

            }

            // After the border screen, the row is rebuilt from disk in the order initLayoutTheme
            // uses, so newly stored borders get buttons.
            if (requestCode == KEY_DOWNLOAD_BORTHER) {
                if (layoutBoder == null) {
                    return;
                }
                layoutBoder.removeAllViews();
                addButtonBorderNONE(layoutBoder, R.drawable.icon_none, 0);
                loadBorderFromSdcard(layoutBoder);
                addButtonBorderDownload(layoutBoder);
            }

            // Same rebuild for animated themes, including a new server request whose buttons are
            // appended when it returns.
            if (requestCode == KEY_DOWNLOAD_BORTHER_ANI) {
                if (layoutBoder_Ani == null) {
                    return;
                }
                layoutBoder_Ani.removeAllViews();
                addButtonBorderAniMORE(layoutBoder_Ani);
                addButtonBorderAniNONE(layoutBoder_Ani, R.drawable.icon_none,
                        0);
                loadBorder_Ani_FromSdcard(layoutBoder_Ani);
                // Load from server

                LoadOnlineTheme loader = new LoadOnlineTheme(
                        EditVideoActivity.this);
                loader.execute();

            }
        }

    }

    /**
     * onPause stops both the animation and the music, so they are started again from the shared
     * state. ShowAni rescans the theme folder and restarts the timer, and the music file, if it
     * still exists, plays looped from the start.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
            ShowAni showAni = new ShowAni(
                    VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme);
            showAni.execute();
        }
        if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (VIDEO_INFOR_CONTAIN.linkMusic != null
                    && com.galberio.lib.Util
                    .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stops the animation timer, drops queued frame messages and releases the music player. The
     * timer pair is set to null so later code sees no animation running. Any exception is
     * swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null && handler != null
                    && tickClass != null) {
                tickClass.cancel();

                handler.removeCallbacksAndMessages(null);
                _timer.cancel();
                _timer = null;
                tickClass.cancel();
                tickClass = null;
            }
            if (mediaPlayer != null) {

                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stops animation and music the same way as onPause, then shows a square dialog,
     * 0.9*witdhScreen on each side, listing photo durations.
     */
    public void showLayoutDuration() {

        try {
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null && handler != null
                    && tickClass != null) {
                tickClass.cancel();

                handler.removeCallbacksAndMessages(null);
                _timer.cancel();
                _timer = null;
                tickClass.cancel();
                tickClass = null;
            }
            if (mediaPlayer != null) {

                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }

        playbtn.setBackgroundResource(R.drawable.icon_play);
        playing = false;
        final Dialog dialog = new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (witdhScreen * 0.90),
                (int) (witdhScreen * 0.90));
        int with = (int) (witdhScreen * 0.90);
        int height = (int) (witdhScreen * 0.90);

        // root layout

        FrameLayout layout = (FrameLayout) dialog
                .findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout lay_top = com.galberio.lib.Util.createLayer(EditVideoActivity.this,
                0, -height / 2 + (int) (height * 0.12), with,
                (int) (height * 0.005));
        lay_top.setBackgroundColor(Color.parseColor("#da566f"));
        layout.addView(lay_top);

        TextView textTitle = com.galberio.lib.Util.createTextView(EditVideoActivity.this,
                with / 30, height / 40, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        textTitle.setText("Set Duration for photo");
        textTitle.setTextColor(Color.BLACK);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(textTitle);

        ListView listDuration = new ListView(EditVideoActivity.this);
        FrameLayout.LayoutParams lpList = new FrameLayout.LayoutParams(
                (int) (with * 1), (int) (height * 0.77));
        lpList.gravity = Gravity.CENTER;
        lpList.topMargin = (int) (height * 0.01);
        listDuration.setLayoutParams(lpList);
        layout.addView(listDuration);

        // Labels and listValues must stay index-aligned, because the chosen row's value is read by
        // position.
        final ArrayList<ItemDuration> list = new ArrayList<ItemDuration>();
        list.add(new ItemDuration("0.1 Seconds", false));
        list.add(new ItemDuration("0.2 Seconds", false));
        list.add(new ItemDuration("0.3 Seconds", false));
        list.add(new ItemDuration("0.4 Seconds", false));
        list.add(new ItemDuration("0.5 Seconds", false));
        list.add(new ItemDuration("0.6 Seconds", false));

        list.add(new ItemDuration("1 Seconds", false));
        list.add(new ItemDuration("1.5 Seconds", false));
        list.add(new ItemDuration("2 Seconds", false));
        list.add(new ItemDuration("2.5 Seconds", false));
        list.add(new ItemDuration("3 Seconds", false));
        list.add(new ItemDuration("3.5 Seconds", false));
        list.add(new ItemDuration("4 Seconds", false));
        list.add(new ItemDuration("5 Seconds", false));
        final float[] listValues = new float[]{0.1f, 0.2f, 0.3f, 0.4f,
                0.5f, 0.6f, 1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f, 5f};
        // The current duration is matched by exact float comparison: 1.0 checks index 6, "1
        // Seconds". A value not in the list, such as 0.75, checks the last row, "5 Seconds".
        int currentIndex = -1;

        for (int i = 0; i < listValues.length; i++) {
            if (listValues[i] == DURATION_FRAME) {
                currentIndex = i;
            }
        }
        if (currentIndex != -1) {
            list.get(currentIndex).check = true;
        } else {
            list.get(list.size() - 1).check = true;
        }

        AdpaterDuration adapter = new AdpaterDuration(EditVideoActivity.this, list);
        listDuration.setAdapter(adapter);
        listDuration.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A tap only moves the check flag in the data list; the value is read when Apply is
        // confirmed.
        listDuration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).check = false;
                }
                list.get(position).check = true;
            }
        });

        final FrameLayout buttonCanel = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBK11 = new FrameLayout.LayoutParams(
                with / 2, (int) (height * 0.1));
        layParmBK11.gravity = Gravity.BOTTOM | Gravity.LEFT;
        buttonCanel.setLayoutParams(layParmBK11);
        buttonCanel.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layout.addView(buttonCanel);

        // Cancel closes the dialog and restarts animation and music from the shared state, undoing
        // the stop above.
        buttonCanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
                if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
                    ShowAni showAni = new ShowAni(
                            VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme);
                    showAni.execute();
                }
                if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    if (VIDEO_INFOR_CONTAIN.linkMusic != null
                            && com.galberio.lib.Util
                            .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer
                                    .setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mediaPlayer.setLooping(true);

                        } catch (Exception e) {
                        }
                    }
                }

            }
        });

        TextView tv2cancel = new TextView(EditVideoActivity.this);
        FrameLayout.LayoutParams lplp2cancel = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lplp2cancel.gravity = Gravity.CENTER;
        tv2cancel.setLayoutParams(lplp2cancel);
        tv2cancel.setText("Cancel");
        tv2cancel.setTextColor(Color.WHITE);
        tv2cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        buttonCanel.addView(tv2cancel);

        FrameLayout buttonOK = new FrameLayout(EditVideoActivity.this);
        FrameLayout.LayoutParams layParmBKOK = new FrameLayout.LayoutParams(
                with / 2, (int) (height * 0.1));
        layParmBKOK.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonOK.setLayoutParams(layParmBKOK);
        buttonOK.setBackgroundColor(Color.parseColor("#419ea9"));

        TextView tv2ok = new TextView(EditVideoActivity.this);
        FrameLayout.LayoutParams lplp2ok = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lplp2ok.gravity = Gravity.CENTER;
        tv2ok.setLayoutParams(lplp2ok);
        tv2ok.setText("Apply");
        tv2ok.setTextColor(Color.WHITE);
        tv2ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        buttonOK.addView(tv2ok);
        layout.addView(buttonOK);

        // Apply asks for confirmation because a new duration rebuilds the video and resets the
        // shared state in changeDuration. Yes with a changed value resets myVideo to the full
        // square and renders. Yes with the same value only sets the play icon and leaves animation
        // and music stopped. No restarts both.
        buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                int currentIndex = -1;

                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).check) {
                                        currentIndex = i;
                                    }
                                }
                                if (currentIndex != -1) {
                                    if (DURATION_FRAME != listValues[currentIndex]) {
                                        DURATION_FRAME = listValues[currentIndex];
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                witdhScreen, witdhScreen);
                                        myVideo.setLayoutParams(lp);
                                        changeDuration(DURATION_FRAME);
                                    } else {
                                        playbtn.setBackgroundResource(R.drawable.icon_play);

                                    }
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                playbtn.setBackgroundResource(R.drawable.icon_play);
                                if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
                                    ShowAni showAni = new ShowAni(
                                            VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme);
                                    showAni.execute();
                                }
                                if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    if (VIDEO_INFOR_CONTAIN.linkMusic != null
                                            && com.galberio.lib.Util
                                            .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                                        try {
                                            mediaPlayer = new MediaPlayer();
                                            mediaPlayer
                                                    .setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                                            mediaPlayer.prepare();
                                            mediaPlayer.start();
                                            mediaPlayer.setLooping(true);

                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                break;
                        }
                    }

                };
                AlertDialog.Builder builder = new AlertDialog.Builder(EditVideoActivity.this);
                builder.setMessage("Reset all setting?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        dialog.show();

        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Strip with a thumbless seek bar near the top, plus the play button over the lower left of
     * the video. Its top margin is witdhScreen + 0.09*heightScreen - 0.14*witdhScreen: on
     * 1080x1920, (int)(1080 + 172.8 - 151.2) = 1101, so the 129 px button ends about 22 px above
     * the bottom of the video.
     */
    public void initSeebar() {
        FrameLayout layoutSeekBar = com.galberio.collagephoto.Util.createFrameTop(EditVideoActivity.this,
                0, (int) (heightScreen * 0.08), witdhScreen,
                LayoutParams.WRAP_CONTENT);
        layoutSeekBar.setBackgroundColor(Color.parseColor("#e6f1f1"));
        layoutRoot.addView(layoutSeekBar);

        seekBar = new SeekBar(EditVideoActivity.this);
        FrameLayout.LayoutParams lpSE = new FrameLayout.LayoutParams(
                witdhScreen, LayoutParams.WRAP_CONTENT);

        lpSE.gravity = Gravity.CENTER;
        seekBar.setLayoutParams(lpSE);
        seekBar.setProgressDrawable(EditVideoActivity.this.getResources()
                .getDrawable(R.drawable.progress_drawable));
        seekBar.setThumb(null);
        layoutSeekBar.addView(seekBar);

        playbtn = new ImageView(EditVideoActivity.this);
        FrameLayout.LayoutParams lppp = new FrameLayout.LayoutParams(
                (int) (witdhScreen * 0.12), (int) (witdhScreen * 0.12));
        playbtn.setAlpha(0.3f);
        playbtn.setBackgroundResource(R.drawable.icon_play);
        playbtn.getBackground().setDither(true);
        lppp.gravity = Gravity.TOP | Gravity.LEFT;
        lppp.leftMargin = (int) (witdhScreen * 0.02);
        lppp.topMargin = (int) (witdhScreen + heightScreen * 0.09 - witdhScreen
                * 0.14);
        playbtn.setLayoutParams(lppp);
        layoutRoot.addView(playbtn);

        // Toggles music only; the animation keeps running. When playing is true the player is
        // released and the pause icon shown. Otherwise a new looping player is built from
        // linkMusic. Both branches flip playing.
        playbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (playing) {
                    playbtn.setBackgroundResource(R.drawable.icon_pause);
                    playbtn.setAlpha(0.8f);
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                } else {
                    try {
                        playbtn.setBackgroundResource(R.drawable.icon_play);
                        playbtn.setAlpha(0.8f);

                        if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer
                                    .setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mediaPlayer.setLooping(true);
                        }
                    } catch (Exception e) {
                    }

                }
                playing = !playing;
            }
        });

    }

    /**
     * Once posted, updateTimeTask reposts itself every millisecond on the main thread until its
     * callbacks are removed. updateProgressBar posts it after 10 ms.
     */
    private Handler mHandler = new Handler();
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            mHandler.postDelayed(this, 1);
        }
    };
    int position = 0;

    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 10);
    }

    /**
     * Duration in milliseconds, read from the file's metadata. Any failure, including a missing
     * duration entry that makes parseInt throw, returns 0, which the save paths treat as unusable
     * music. The retriever is released in every case.
     */
    public long getDurationAudio(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(path);
            retriever.setDataSource(EditVideoActivity.this, uri);

            return Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return 0;

    }

    /**
     * Preview render: RunFFmpeg with save=false.
     */
    private void execFFmpegBinary(final int action,
                                  final ArrayList<String[]> commands, final String linkSaveOut) {
        new RunFFmpeg(commands, linkSaveOut, false).execute();
    }

    /**
     * Export render: RunFFmpeg with save=true, whose result is copied out and opened in
     * SaveActivity.
     */
    private void execFFmpegBinarySave(final int action,
                                      final ArrayList<String[]> commands, final String linkSaveOut) {
        new RunFFmpeg(commands, linkSaveOut, true).execute();
    }

    /**
     * Runs each command (ffmpeg's arguments without the program name) in order with the machine's
     * ffmpeg, overwriting the reused output names, and stops at the first failure. An export is
     * then copied into the album folder under a new name and opened in SaveActivity; an effect or
     * a new duration is shown in the editor.
     */
    public class RunFFmpeg extends AsyncTask<Void, Void, String> {
        /**
         * Argument arrays run in list order. Later steps read files written by earlier ones, so
         * the order the caller chooses is part of the job.
         */
        ArrayList<String[]> commands;
        String linkSaveOut;
        boolean save;

        /**
         * linkSaveOut must be the file written by the last command.
         */
        public RunFFmpeg(ArrayList<String[]> commands, String linkSaveOut, boolean save) {
            this.commands = commands;
            this.linkSaveOut = linkSaveOut;
            this.save = save;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // One buffer serves both for draining ffmpeg's log and for copying the result.
                byte[] buffer = new byte[8192];
                for (int i = 0; i < commands.size(); i++) {
                    ArrayList<String> args = new ArrayList<String>();
                    args.add("ffmpeg");
                    args.add("-y");
                    args.addAll(java.util.Arrays.asList(commands.get(i)));
                    // Error output is merged and read to the end before waitFor. ffmpeg writes its
                    // progress there, and an undrained pipe could fill and stall the child. A
                    // nonzero exit code from any step ends the whole run with null.
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    java.io.InputStream log = process.getInputStream();
                    while (log.read(buffer) != -1) {
                    }
                    if (process.waitFor() != 0) {
                        Log.d("ffmpeg", "failed: " + args);
                        return null;
                    }
                }
                if (!save) {
                    return linkSaveOut;
                }
                // The export is copied under a time-based name into a fixed folder at the root of
                // external storage, so the reused temp output can be overwritten by the next
                // export without losing this one.
                File dir = new File(Environment.getExternalStorageDirectory(), "Face swap CS");
                dir.mkdirs();
                File fileSave = new File(dir, com.galberio.lib.Util.createNameTime() + ".mp4");
                java.io.InputStream in = new java.io.FileInputStream(linkSaveOut);
                FileOutputStream out = new FileOutputStream(fileSave);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
                return fileSave.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a missing output file, returns null, which onPostExecute
                // shows as a message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The shared dialog is dismissed and set to null whatever the result.
            if (progressStatus != null) {
                progressStatus.dismiss();
                progressStatus = null;
            }
            if (result == null) {
                Toast.makeText(EditVideoActivity.this, save ? "Can't export video" : "Video can't create",
                        Toast.LENGTH_SHORT).show();
            } else if (save) {
                Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
                intent.putExtra("KEY_LINK_VIDEO", result);
                startActivity(intent);
            } else {
                VIDEO_INFOR_CONTAIN.linkCurrentVideo = result;
                // Preview outputs reuse fixed names, so the file's modification time is passed to
                // Glide as part of the cache key; without it Glide could show the frame it cached
                // for the previous file at the same path.
                Glide.with(EditVideoActivity.this).load(result)
                        .signature(new com.bumptech.glide.signature.ObjectKey(new File(result).lastModified())).into(myVideo);
            }
        }
    }

    /**
     * Collects the frame paths of an animated theme folder on a worker thread, then starts the
     * timer that shows them in butImageAnimation.
     */
    public class ShowAni extends AsyncTask<Void, Integer, Void> {

        String fileParent;
        /**
         * Entry count of the folder, used as the base of the percentage.
         */
        int lenght = 1;

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            try {
                // Percentage is the frame number over the folder's entries: frame 10 of 12 entries
                // shows 83%. progressStatus may already be null here, and the catch covers that.
                if (values != null && lenght != 0) {
                    int frame = values[0];
                    progressStatus.setMessage("Load " + (frame * 100) / lenght
                            + "%");
                }
            } catch (Exception e) {
            }

        }

        /**
         * Runs on the caller's thread, which must be the main thread because it shows a dialog.
         * Clearing listFileBitmap here stops MyHandler from drawing frames of the previous theme
         * while the scan runs.
         */
        public ShowAni(String fileParent) {
            super();
            this.fileParent = fileParent;
            if (listFileBitmap != null && listFileBitmap.size() > 0) {
                listFileBitmap.clear();
            }
            if (progressStatus == null) {
                progressStatus = ProgressDialog.show(EditVideoActivity.this,
                        "Load Theme..", "", true);
            }
            if (!progressStatus.isShowing()) {
                progressStatus.show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                if (progressStatus != null && progressStatus.isShowing()) {
                    progressStatus.dismiss();
                }
            } catch (Exception e) {
            } finally {
                progressStatus = null;
            }

            // When no frames were found, the old frame view and timer state are left as they were.
            if (listFileBitmap.size() == 0) {
                return;
            }
            videoEffectLayout.removeAllViews();
            butImageAnimation = com.galberio.collagephoto.Util.createImageView(EditVideoActivity.this, 0, 0,
                    witdhScreen, witdhScreen);
            videoEffectLayout.addView(butImageAnimation);
            butImageAnimation.clearAnimation();

            // Any previous timer is stopped first so only one TickClass feeds MyHandler.
            if (_timer != null) {
                _timer.cancel();
                handler.removeCallbacksAndMessages(null);
                _timer = null;
                tickClass.cancel();
                tickClass = null;
            }
            // Playback restarts at frame 0, with the first tick after 60 ms and then one every 60
            // ms, about 16 frames a second.
            allow_running = true;
            _index = 0;
            _timer = new Timer();
            _timer.schedule(tickClass = new TickClass(), 60, 60);

        }

        /**
         * Frames are d1.png, d2.png and so on. Indices are tried up to the number of entries in
         * the folder, so other files such as the icon or music.mp3 only add tries, and missing
         * numbers are skipped rather than ending the scan. A folder with d1..d10.png, an icon and
         * music.mp3 gives 12 tries and 10 frames.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            File folder = new File(fileParent);

            File[] list = folder.listFiles();

            lenght = list.length;
            for (int i = 1; i <= list.length; i++) {
                if (com.galberio.lib.Util.checkExitFile(fileParent + "/d" + i
                        + ".png")) {
                    publishProgress(i);
                    listFileBitmap.add(fileParent + "/d" + i + ".png");
                }

            }

            return null;
        }

    }

    /**
     * Export path for an animated theme. The background step only scans the folder; the commands
     * are built and started in onPostExecute.
     */
    public class CopyAndDecyPhoto extends AsyncTask<Void, Integer, Void> {

        String fileParent;
        int lenght = 0;

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            if (lenght != 0) {
                progressStatus.setMessage("Copying " + (values[0] * 100)
                        / lenght + "%");
            }

        }

        /**
         * Creates the app folders and shows, or reuses, the shared dialog with the title
         * "Copying..".
         */
        public CopyAndDecyPhoto(String fileParent) {
            super();
            this.fileParent = fileParent;
            AppUtil.createAllFolderIfNotExit();

            if (progressStatus == null) {
                progressStatus = ProgressDialog.show(EditVideoActivity.this,
                        "Copying..", "", true);
            }
            if (!progressStatus.isShowing()) {
                progressStatus.show();
            }

        }

        /**
         * Runs on the main thread after the scan. It opens a new "Saving Video..." dialog, empties
         * the input and temp folders, then saves a 640x640 snapshot of layoutSaveBitmap twice, as
         * images 0 and 1.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                if (progressStatus != null && progressStatus.isShowing()) {
                    progressStatus.dismiss();
                }
            } catch (Exception e) {
            } finally {
                progressStatus = null;
            }

            progressStatus = ProgressDialog.show(EditVideoActivity.this,
                    "Saving Video...", "", true);
            progressStatus.show();

            AppUtil.createAllFolderIfNotExit();

            com.galberio.lib.Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));

            com.galberio.lib.Util.deleteDir(new File(AppUtil
                    .get_PathInput_Image()));
            Bitmap bitmap = com.galberio.collagephoto.Util.getBitmapFromView(layoutSaveBitmap,
                    EditVideoActivity.this);

            bitmap = com.galberio.collagephoto.Util.getResizedBitmap(bitmap, 640, 640);
            if (bitmap == null) {
                return;
            }
            savePhoto(bitmap, 0, AppUtil.get_PathInput_Image());
            savePhoto(bitmap, 1, AppUtil.get_PathInput_Image());

            com.galberio.lib.Util.recyleBitmap(bitmap);

            String path = AppUtil.getPrefixInputImage();
            String out1 = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
            VIDEO_INFOR_CONTAIN.linkCurrentVideo = out1;
            // Step one turns the saved images into the still video out1 at 24 fps and 640x640.
            // With -framerate 1/12 each image stands for 12 seconds, and -start_number 0 matches
            // the first image, saved with index 0.
            String cmdArr[] = ("-framerate 1/12 -start_number 0" + " -i "
                    + path + " -vcodec mpeg4 -q:v 1 "
                    + "-r 24 -preset ultrafast -pix_fmt yuv420p "
                    + "-vf scale=640x640 " + out1).split(" ");

            ArrayList<String[]> listCommad = new ArrayList<>();


            String link = VIDEO_INFOR_CONTAIN.linkCurrentVideo;

            listCommad.add(cmdArr);

            // With a border, the snapshot already holds it with the photo in its hole, as the screen
            // shows them, so the animation is drawn straight over the still video.

            if (VIDEO_INFOR_CONTAIN.linkMusic != null
                    && com.galberio.lib.Util
                    .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                // With music, step two overlays the animation into a temp outfinal.mp4, and step
                // three adds the audio into the collage folder's outfinal.mp4, which is the
                // exported file.
                String nameOutPutOriginal = AppUtil
                        .getPath_Out_Temp("outfinal.mp4");
                ArrayList<String> cmdAdd = getCommandAddAnimationTheme(link,
                        nameOutPutOriginal);
                if (cmdAdd == null) {
                    Toast.makeText(EditVideoActivity.this, "Can't export video",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] commandArgs = cmdAdd.get(0).split(" ");
                listCommad.add(commandArgs);
                // audio
                String nameOutPutAudio = AppUtil
                        .getPaht_Out_Collage("outfinal.mp4");

                // A music file with no readable duration stops the export with a message before
                // any command runs.
                long time = getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);

                if (time == 0) {
                    Toast.makeText(EditVideoActivity.this,
                            "Can't use this music, please choice again!",
                            Toast.LENGTH_LONG).show();
                    progressStatus.dismiss();
                    progressStatus = null;

                    return;
                }

                // Audio of 12 s or more is added directly. Shorter audio is repeated with ffmpeg's
                // concat protocol i times, where i is the smallest count from 2 upward with i*time
                // >= 12000: 5000 ms gives i = 3 and "concat:a|a|a", and 7000 ms gives i = 2.
                if (12 * 1000 <= time) {
                    listCommad.add(CalulatorRender.getCommandAddAudio(nameOutPutOriginal,
                            VIDEO_INFOR_CONTAIN.linkMusic, nameOutPutAudio,
                            12 * 1000, time));
                    execFFmpegBinarySave(0, listCommad, nameOutPutAudio);
                } else {
                    // repeat the audio until it covers the 12 second video
                    long timeLoop = 0;
                    int i = 1;
                    do {
                        i++;
                        timeLoop = i * time;

                    } while (timeLoop < 12 * 1000);

                    String uri = "concat:" + VIDEO_INFOR_CONTAIN.linkMusic;
                    for (int j = 2; j <= i; j++) {
                        uri += "|" + VIDEO_INFOR_CONTAIN.linkMusic;

                    }
                    String nameOutPutAudioLoop = AppUtil
                            .getPath_Out_Temp("outfinal.mp3");
                    String command = "-i " + uri + " -c copy "
                            + nameOutPutAudioLoop;
                    String[] loop = command.split(" ");

                    String[] commandAdd = CalulatorRender.getCommandAddAudio(
                            nameOutPutOriginal, nameOutPutAudioLoop,
                            nameOutPutAudio, 12 * 1000, timeLoop);

                    listCommad.add(loop);
                    listCommad.add(commandAdd);
                    execFFmpegBinarySave(0, listCommad, nameOutPutAudio);

                }

            } else {

                // Without music, the overlay step writes straight to the exported file.
                String nameOutPutOriginal = AppUtil
                        .getPaht_Out_Collage("outfinal.mp4");

                ArrayList<String> cmdAdd = getCommandAddAnimationTheme(link,
                        nameOutPutOriginal);
                if (cmdAdd == null) {
                    Toast.makeText(EditVideoActivity.this, "Can't export video",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] commandArgs = cmdAdd.get(0).split(" ");
                listCommad.add(commandArgs);

                execFFmpegBinarySave(0, listCommad, nameOutPutOriginal);

            }

        }

        /**
         * Only counts the folder's entries and probes each d<i>.png. Nothing from the probes is
         * kept, and a missing folder returns at once.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            File folder = new File(fileParent);

            File[] list = folder.listFiles();
            if (list == null) {
                return null;
            }

            lenght = list.length;
            for (int i = 1; i <= list.length; i++) {
                com.galberio.lib.Util.checkExitFile(fileParent + "/d" + i
                        + ".png");

            }

            return null;
        }

    }

    /**
     * One ffmpeg command that lays the theme frames over the still video. Input 0 is the video;
     * input 1 is the d%d.png sequence, looped and cut to 12 seconds at 24 fps. A 640x640 blank
     * base gets the video, scaled to width 640 with an even height, and then the frames scaled to
     * 640x640, both at the top left. nullsrc has no end, so shortest=1 ends the first overlay with
     * the video.
     */
    public ArrayList<String> getCommandAddAnimationTheme(String inputPath,
                                                         String outPutPath) {
        ArrayList<String> list = new ArrayList<String>();

        try {

            String sourceTheme = VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme
                    + "/d%d.png";

            // (0 + 12*1000)/1000 = 12 seconds, the same 12 seconds used for the still video and
            // the audio steps.
            int timeDuration = (0 + (12 * (1000))) / 1000;
            String command = "-i " + inputPath
                    + " -loop 1 -t "
                    + timeDuration
                    + " -r 24 -i "
                    + sourceTheme
                    + " -filter_complex nullsrc=size=640x640"
                    + "[base];[0:v]setpts=PTS-STARTPTS,scale=640"
                    + ":-2[upperleft];[1:v]setpts=PTS-STARTPTS,scale=640:640"
                    + "[upperright];[base][upperleft]overlay=shortest=1:x=0:y=0[tmp1];"
                    + "[tmp1][upperright]overlay=shortest=0:x=0:y=0"

                    + " -vcodec mpeg4 -q:v 3 -acodec copy " + outPutPath;
            // Returned as a one-element list. The result is null when building throws, as it does
            // when no animated theme is set.
            list.add(command);

        } catch (Exception e) {
            list = null;
        }

        return list;

    }

    /**
     * Builds a border overlay step. The border image is loaded by typeSOURCE, 1 from assets and 2
     * from a file with readSdCard as a second try, then resized to 640x640, saved as borther.png
     * in the input image folder, and laid over the video at 0,0. The list holds the command and
     * then its output path; null when no image could be loaded.
     */
    public ArrayList<String> getCommandAddTheme(String inputUR, String outPutPath) {
        ArrayList<String> list = new ArrayList<String>();

        Bitmap image = null;
        if (VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE == 1) {
            image = com.galberio.collagephoto.Util.readAssets(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE,
                    EditVideoActivity.this);

        }
        if (VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE == 2) {
            image = com.galberio.collagephoto.Util.decodeFile(
                    new File(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE), 640);

            if (image == null) {
                image = com.galberio.collagephoto.Util
                        .readSdCard(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE);
            }
        }
        if (image == null) {
            return null;
        }

        Bitmap border = com.galberio.lib.Util.getResizedBitmap(image, 640, 640);
        com.galberio.lib.Util.savePhotoBitmap(border, AppUtil.get_PathInput_Image(),
                "borther.png");

        String pathBorther = AppUtil.get_PathInput_Image() + "/borther.png";

        String command = "-i " + inputUR + " -i " + pathBorther
                + " -filter_complex [0:v][1:v]overlay=0:0"
                + " -vcodec mpeg4 -q:v 3 -acodec copy " + outPutPath;
        list.add(command);

        list.add(outPutPath);
        return list;

    }

    /**
     * Writes the bitmap as a PNG named sate followed by AppConst.prefixImagePNG inside dir and
     * returns the path, or "" on failure. PNG is lossless, so the quality value 100 has no effect.
     */
    public String savePhoto(Bitmap bm, int sate, String dir) {
        AppUtil.createAllFolderIfNotExit();

        File myDir = new File(dir);

        File file = new File(myDir, sate
                + AppConst.prefixImagePNG);
        String path = file.toString();
        try {

            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            return path;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Rebuilds the base video with the new per-photo duration and a slow zoom, from the numbered
     * input images found at getPrefixInputImage.
     */
    public void changeDuration(float duration) {
        if (duration != DURATION_FRAME) {
            DURATION_FRAME = duration;
        }
        ArrayList<String[]> listCommad = new ArrayList<>();


        progressStatus = ProgressDialog.show(EditVideoActivity.this,
                "Change Duration", "", true);

        if (!progressStatus.isShowing()) {
            progressStatus.show();
        }

        String path = AppUtil.getPrefixInputImage();

        String out1 = AppUtil.getPath_Out_Temp("temp_durtion.mp4");

        // "1/" + DURATION_FRAME uses Java's float-to-string, so 0.5f gives "1/0.5" (two images a
        // second) and 1.5f gives "1/1.5". zoompan turns each input image into d frames at its 25
        // fps, DURATION_FRAME seconds (at least one frame), zooming in by 0.002 per frame, at
        // 640x640. The quotes around the zoom expression are read by ffmpeg's filter parser, since
        // no shell is involved.
        String cmdArr[] = ("-framerate 1/" + DURATION_FRAME + " -start_number 0"
                + " -i " + path + " -vcodec mpeg4 -q:v 1 "
                + "-r 15 -preset ultrafast -pix_fmt yuv420p "
                + "-filter_complex zoompan=z='zoom+0.002':d=" + Math.max(1, Math.round(DURATION_FRAME * 25)) + ":s=640x640 "
                + out1).split(" ");

        // After the reset, all three links point at the new video, so later effects and exports
        // start from it. The border layer is cleared and the music stopped to match.
        VIDEO_INFOR_CONTAIN.reset();
        VIDEO_INFOR_CONTAIN.linkOgrinal = out1;
        VIDEO_INFOR_CONTAIN.linkVideoNoEffect = out1;
        VIDEO_INFOR_CONTAIN.linkCurrentVideo = out1;
        bordervideoLayout.removeAllViews();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        listCommad.add(cmdArr);
        // With save=false the result replaces myVideo's image once the render ends.
        execFFmpegBinary(0, listCommad, out1);

    }

    /**
     * Fetches the list of animated themes from the server and adds a download button for each one
     * not yet stored.
     */
    public class LoadOnlineTheme extends AsyncTask<String, String, String> {

        Context context;

        // JSON IDs:
        public static final String TAG_SUCCESS = "success";
        public static final String TAG_TABLE_THEMES = "table_video_status";
        public static final String TAG_PID = "id";
        public static final String TAG_LINK = "link";
        public static final String TAG_ICON = "icon";
        // themes JSONArray
        JSONArray table_themes = null;
        JSONParser jParser = new JSONParser();
        public ArrayList<HashMap<String, String>> themeList;

        // url to get the online theme list
        private String url_themes;

        /**
         * Runs on the main thread and clears listBor, so each request starts from an empty list.
         */
        public LoadOnlineTheme(Activity context) {

            this.context = context;
            this.url_themes = AppUtil.getURL_SEVER_THEME_ANI_PHP();
            listBor.clear();
        }

        protected void onProgressUpdate(String... progress) {

            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the main thread. themeList was created in doInBackground before any return, so
         * it is never null here.
         */
        protected void onPostExecute(String result) {
            // add a button for each theme not yet downloaded
            if (themeList.size() == 0) {
                return;
            }
            for (int i = 0; i < themeList.size(); i++) {
                String link = themeList.get(i).get(TAG_LINK);
                String icon = themeList.get(i).get(TAG_ICON);

                InforBorder infor = new InforBorder(link, icon, 0, 0, 0, 0);

                listBor.add(infor);
                addButtonBorderOnline(layoutBoder_Ani, link, icon);
            }
        }

        /**
         * getting the theme list from url
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            themeList = new ArrayList<HashMap<String, String>>();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            // A plain GET with no parameters. A null reply leaves themeList empty, so onPostExecute
            // adds nothing.
            JSONObject json = jParser.makeHttpRequest(url_themes, "GET",
                    params);

            if (json == null) {

                return "";
            }
            // Check your log cat for JSON reponse
            Log.d("All Products: ", json.toString());

            try {

                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // The expected reply is {"success":1,"table_video_status":[{"id","icon","link"},
                // ...]}. Any other success value leaves the list empty, and a JSON error keeps the
                // themes read before it.
                if (success == 1) {
                    table_themes = json.getJSONArray(TAG_TABLE_THEMES);

                    String packageName = context.getPackageName();
                    String pathSdACr = Environment
                            .getExternalStorageDirectory().getPath();

                    for (int i = 0; i < table_themes.length(); i++) {
                        JSONObject c = table_themes.getJSONObject(i);// get Index i
                        // Storing each json item in variable
                        String id = c.getString(TAG_PID);
                        String icon = c.getString(TAG_ICON);
                        String link = c.getString(TAG_LINK);

                        AppUtil.createAllFolderIfNotExit();

                        // A theme counts as stored when either d1.pn or d1.png exists in its
                        // folder for the current style. Only themes with neither file are listed.
                        if (!com.galberio.lib.Util.checkExitFile(AppUtil
                                .getPath_Ani_Theme(link + "/d" + 1 + ".pn",
                                        "style" + AppConst.CURRENT_STYLE))) {
                            if (!com.galberio.lib.Util.checkExitFile(AppUtil
                                    .getPath_Ani_Theme(link + "/d" + 1 + ".png",
                                            "style" + AppConst.CURRENT_STYLE))) {

                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();

                                // adding each child node to HashMap key =>
                                // value
                                map.put(TAG_PID, id);
                                map.put(TAG_ICON, icon);
                                map.put(TAG_LINK, link);

                                // adding HashList to ArrayList
                                themeList.add(map);
                            }
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is not read by onPostExecute.
            return null;
        }
    }

    // Save video

    public void saveVideo() {
        // Stops the animation and pauses, rather than releases, the music, then shows the "Saving
        // Video..." dialog and picks one of the export paths.
        try {
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null && handler != null
                    && tickClass != null) {
                tickClass.cancel();

                handler.removeCallbacksAndMessages(null);
                _timer.cancel();
                _timer = null;
                tickClass.cancel();
                tickClass = null;
            }
            if (mediaPlayer != null) {

                mediaPlayer.pause();

            }
        } catch (Exception e) {
        }

        progressStatus = ProgressDialog.show(EditVideoActivity.this,
                "Saving Video...", "", true);
        progressStatus.show();

        ArrayList<String[]> listCommad = new ArrayList<>();

        // There are three export paths: an animated theme goes through CopyAndDecyPhoto, a border
        // through the bordered snapshot, and otherwise the plain video with its texts is used.
        if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
            // With an animated theme, CopyAndDecyPhoto first reuses this dialog, then replaces it
            // with its own when it builds the commands.
            CopyAndDecyPhoto copyPto = new CopyAndDecyPhoto(VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme);
            copyPto.execute();

        } else {

            // With a border, the snapshot already contains it, so only the still video and the
            // audio steps are needed.
            if (VIDEO_INFOR_CONTAIN.themeBorder != null) {
                AppUtil.createAllFolderIfNotExit();

                String nameOutFinal = AppUtil
                        .getPaht_Out_Collage("outfinal.mp4");
                com.galberio.lib.Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));

                com.galberio.lib.Util.deleteDir(new File(AppUtil
                        .get_PathInput_Image()));

                Bitmap bitmap = com.galberio.collagephoto.Util.getBitmapFromView(
                        layoutSaveBitmap, EditVideoActivity.this);
                bitmap = com.galberio.collagephoto.Util.getResizedBitmap(bitmap, 640, 640);
                if (bitmap == null) {
                    return;
                }
                savePhoto(bitmap, 0, AppUtil.get_PathInput_Image());
                savePhoto(bitmap, 1, AppUtil.get_PathInput_Image());

                com.galberio.lib.Util.recyleBitmap(bitmap);

                String path = AppUtil.getPrefixInputImage();
                String out1 = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
                VIDEO_INFOR_CONTAIN.linkCurrentVideo = out1;

                String cmdArr[] = ("-framerate 1/12 -start_number 0" + " -i "
                        + path + " -vcodec mpeg4 -q:v 1 "
                        + "-r 24 -preset ultrafast -pix_fmt yuv420p "
                        + "-vf scale=640x640 " + out1).split(" ");

                listCommad.add(cmdArr);

                // The snapshot already holds the border, so the still video is the input for the
                // audio step below.
                String link = out1;

                // With music, the audio goes straight onto the still video. Without music, the
                // still video itself is exported, silent.
                if (VIDEO_INFOR_CONTAIN.linkMusic != null
                        && com.galberio.lib.Util
                        .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                    nameOutFinal = AppUtil.getPaht_Out_Collage("outfinal.mp4");

                    long time = getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);

                    if (time == 0) {
                        Toast.makeText(
                                EditVideoActivity.this,
                                "Can't use this music, please choice again!",
                                Toast.LENGTH_LONG).show();
                        progressStatus.dismiss();
                        progressStatus = null;
                        return;
                    }

                    if (12 * 1000 <= time) {
                        listCommad.add(CalulatorRender.getCommandAddAudio(
                                link,
                                VIDEO_INFOR_CONTAIN.linkMusic, nameOutFinal,
                                12 * 1000, time));
                        execFFmpegBinarySave(0, listCommad, nameOutFinal);
                    } else {
                        // repeat the audio until it covers the 12 second video
                        long timeLoop = 0;
                        int i = 1;
                        do {
                            i++;
                            timeLoop = i * time;

                        } while (timeLoop < 12 * 1000);

                        // Repeat count as in CopyAndDecyPhoto. Here the concat command is built as
                        // an argument array, so it is not split on spaces, and its temp output is
                        // "finalMer" plus the music file name, e.g. "finalMersong.mp3".
                        String uri = "concat:"
                                + VIDEO_INFOR_CONTAIN.linkMusic;
                        for (int j = 2; j <= i; j++) {
                            uri += "|" + VIDEO_INFOR_CONTAIN.linkMusic;

                        }
                        String nameOutPutAudio = new File(
                                VIDEO_INFOR_CONTAIN.linkMusic).getName();
                        String nameOutPutAudioLoop = AppUtil
                                .getPath_Out_Temp("finalMer" + nameOutPutAudio);
                        String commandLoop[] = {"-i", uri, "-c", "copy",
                                nameOutPutAudioLoop};
                        String[] commandAdd = CalulatorRender.getCommandAddAudio(
                                link, nameOutPutAudioLoop,
                                nameOutFinal, 12 * 1000, timeLoop);

                        listCommad.add(commandLoop);

                        listCommad.add(commandAdd);

                        execFFmpegBinarySave(0, listCommad, nameOutFinal);

                    }

                } else {
                    // With no music, the still video out1 is the exported file.
                    execFFmpegBinarySave(0, listCommad, link);
                }

            } else {

                // without border theme
                String link = VIDEO_INFOR_CONTAIN.linkCurrentVideo;
                AppUtil.createAllFolderIfNotExit();

                String nameOutFinal = AppUtil
                        .getPaht_Out_Collage("outfinal.mp4");
                com.galberio.lib.Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));

                com.galberio.lib.Util.deleteDir(new File(AppUtil
                        .get_PathInput_Image()));

                // Without a border, layoutSaveBitmap holds the video image and the text stickers.
                Bitmap bitmap = com.galberio.collagephoto.Util.getBitmapFromView(
                        layoutSaveBitmap, EditVideoActivity.this);
                bitmap = com.galberio.collagephoto.Util.getResizedBitmap(bitmap, 640, 640);
                if (bitmap == null) {
                    return;
                }
                savePhoto(bitmap, 0, AppUtil.get_PathInput_Image());
                savePhoto(bitmap, 1, AppUtil.get_PathInput_Image());

                com.galberio.lib.Util.recyleBitmap(bitmap);

                String path = AppUtil.getPrefixInputImage();
                String out1 = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
                VIDEO_INFOR_CONTAIN.linkCurrentVideo = out1;

                String cmdArr[] = ("-framerate 1/12 -start_number 0" + " -i "
                        + path + " -vcodec mpeg4 -q:v 1 "
                        + "-r 24 -preset ultrafast -pix_fmt yuv420p "
                        + "-vf scale=640x640 " + out1).split(" ");
                listCommad.add(cmdArr);

                // With music, the same audio steps run on the still video. Without music, no
                // export happens: the dialog closes and only a message is shown.
                if (VIDEO_INFOR_CONTAIN.linkMusic != null
                        && com.galberio.lib.Util
                        .checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                    String nameOutPutOriginal = AppUtil
                            .getPath_Out_Temp("outfinal.mp4");
                    nameOutFinal = AppUtil.getPaht_Out_Collage("outfinal.mp4");

                    long time = getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);

                    if (time == 0) {
                        Toast.makeText(
                                EditVideoActivity.this,
                                "Can't use this music, please choice again!",
                                Toast.LENGTH_LONG).show();
                        progressStatus.dismiss();
                        progressStatus = null;
                        return;
                    }

                    if (12 * 1000 <= time) {
                        listCommad.add(CalulatorRender.getCommandAddAudio(
                                VIDEO_INFOR_CONTAIN.linkCurrentVideo, VIDEO_INFOR_CONTAIN.linkMusic,
                                nameOutFinal, 12 * 1000, time));
                        execFFmpegBinarySave(0, listCommad, nameOutFinal);
                    } else {
                        // repeat the audio until it covers the 12 second video
                        long timeLoop = 0;
                        int i = 1;
                        do {
                            i++;
                            timeLoop = i * time;

                        } while (timeLoop < 12 * 1000);

                        String uri = "concat:"
                                + VIDEO_INFOR_CONTAIN.linkMusic;
                        for (int j = 2; j <= i; j++) {
                            uri += "|" + VIDEO_INFOR_CONTAIN.linkMusic;

                        }
                        String nameOutPutAudio = new File(
                                VIDEO_INFOR_CONTAIN.linkMusic).getName();
                        String nameOutPutAudioLoop = AppUtil
                                .getPath_Out_Temp("finalMer" + nameOutPutAudio);
                        String commandLoop[] = {"-i", uri, "-c", "copy",
                                nameOutPutAudioLoop};
                        String[] commandAdd = CalulatorRender.getCommandAddAudio(
                                VIDEO_INFOR_CONTAIN.linkCurrentVideo, nameOutPutAudioLoop, nameOutFinal,
                                12 * 1000, timeLoop);

                        listCommad.add(commandLoop);

                        listCommad.add(commandAdd);

                        execFFmpegBinarySave(0, listCommad, nameOutFinal);

                    }

                } else {
                    try {
                        progressStatus.dismiss();
                        progressStatus = null;
                    } catch (Exception e) {
                    }
                    Toast.makeText(EditVideoActivity.this,
                            "_Apply Effect To Photo", Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Runs on the Timer thread every 60 ms and posts one message to MyHandler. The lock on the
     * activity keeps the increment from interleaving with MyHandler's reset to 0. The message's
     * what holds the index at send time, but MyHandler reads _index itself, which may already be
     * one higher.
     */
    private class TickClass extends TimerTask {

        @Override
        public void run() {

            synchronized (EditVideoActivity.this) {
                handler.sendEmptyMessage(_index);

                _index++;
            }

        }

    }

    /**
     * Shows one frame per message on the main thread. While the index is in range and frames are
     * allowed, the frame at _index is decoded: ".png" names through BitmapFactory, others through
     * readSdCard. Out of range, or while allow_running is false, the index goes back to 0, so the
     * sequence loops and resumes from its first frame. With 10 frames a pass takes roughly 11
     * ticks, about 660 ms.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                if (_index >= 0 && _index < listFileBitmap.size()
                        && allow_running) {
                    if (listFileBitmap.get(_index).contains(".png")) {
                        // A full-size decode on every tick; nothing is cached between passes.
                        Bitmap image = BitmapFactory
                                .decodeFile(listFileBitmap
                                        .get(_index));
                        if (butImageAnimation != null) {
                            butImageAnimation.setImageBitmap(image);
                        }
                    } else {
                        Bitmap image = com.galberio.collagephoto.Util.readSdCard(listFileBitmap
                                .get(_index));
                        if (butImageAnimation != null) {
                            butImageAnimation.setImageBitmap(image);
                        }
                    }
                } else {

                    synchronized (EditVideoActivity.this) {
                        _index = 0;
                    }

                }

                Log.v("Loaing Image: ", "" + _index);

            } catch (Exception e) {
                Log.v("Exception in Handler ", String.valueOf(e.getMessage()));
            }
        }

    }

    /**
     * Nothing of the edit is put into the bundle. It lives in VIDEO_INFOR_CONTAIN and the static
     * sticker list, which survive only as long as the process.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }
}
