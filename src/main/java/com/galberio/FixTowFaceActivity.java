/*
 * Lets the user fill two face slots, left and right, over a two-face mask and returns RESULT_OK
 * only once both are set. onCreate measures the screen as portrait and then builds the title bar,
 * the design area and the bottom strip in that order, each added to layoutRoot. The chosen file
 * paths live in the static AppConst.link_current_face_number1 and link_current_face_number2, and
 * CURRENT_SELECT decides which slot a thumbnail tap or a new face fills. A new face goes from
 * camera or gallery through CropImage to CameraActivity; its result fills the current slot and the
 * thumbnail strip is rebuilt from the face folder.
 */
package com.galberio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galberio.collagephoto.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Arrays;

public class FixTowFaceActivity extends AppCompatActivity {

    /**
     * Portrait dimensions shared statically: after the swap in onCreate, witdhScreen always holds
     * the shorter side and heightScreen the longer one, and every size on this screen is derived
     * from them.
     */
    public static int witdhScreen;
    public static int heightScreen;

    FrameLayout layoutTitle;
    FrameLayout layoutDesign;
    FrameLayout layoutRoot;
    FrameLayout layoutBottom;

    LinearLayout layoutBoder;

    ImageView next_btn;

    ImageView IMAGE_FACE_ONE;
    ImageView IMAGE_FACE_TWO;

    ImageView leftChoice;
    ImageView rightChoice;


    /**
     * Only 1 and 2 are ever assigned; 1 is the left slot (IMAGE_FACE_ONE), 2 the right slot
     * (IMAGE_FACE_TWO).
     */
    int CURRENT_SELECT = 1;   //1 choice 1 left;  2 choice 2 right
    /**
     * Set on the first Next tap so a quick second tap cannot call setResult and finish again;
     * cleared when the check fails so the user can retry.
     */
    boolean nextPressed = false;

    /**
     * Request code for CameraActivity, which returns the new face path in the "link_new_face"
     * extra.
     */
    public static int KEY_ADD_MORE_FACE = 0x301;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // requestWindowFeature must run before setContentView, otherwise the window rejects the
        // feature request.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);


        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except O (26), where the orientation is left as
        // declared elsewhere.
        if (currentapiVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        // Swap so the layout math stays portrait even if the activity starts in landscape: a
        // 1920x1080 display gives witdhScreen 1080 and heightScreen 1920.
        if (witdhScreen > heightScreen) {
            int tmp = witdhScreen;
            witdhScreen = heightScreen;
            heightScreen = tmp;
        }
        // Must be found before the init calls, since each of them adds its frame to layoutRoot.
        layoutRoot = findViewById(R.id.main_content);

        initTitle();
        initDesign();
        initBottom();


    }


    public void initDesign() {

        // Design area sits just below the 10% title bar and keeps a 720:540 ratio: a 1080 px width
        // gives 1080 * 540 / 720 = 810 px of height.
        layoutDesign = Util.createFrameTop(this, 0, (int) (heightScreen * 0.1), witdhScreen, witdhScreen * 540 / 720);

        layoutRoot.addView(layoutDesign);


        ImageView image = Util.createImageView(this, 0, 0, witdhScreen, witdhScreen * 540 / 720);
        layoutDesign.addView(image);
        // Shared load options: full disk caching, high priority, no fade animation, memory cache
        // kept on.
        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .skipMemoryCache((false));

        image.setImageResource(R.drawable.mask_two_face);


        // Small marker icons over the two slots showing which one is active; 5% of the width with
        // a 40:45 ratio, so 1080 px wide gives 54 x 60 (60.75 truncated).
        leftChoice = Util.createImageViewLeftTOP(this, (int) (witdhScreen * 0.24), (int) (heightScreen * 0.01), (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.05 * 45 / 40));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/current.png"))
                .into(leftChoice);


        rightChoice = Util.createImageViewRightTOP(this, (int) (witdhScreen * 0.26), (int) (heightScreen * 0.01), (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.05 * 45 / 40));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/current.png"))
                .into(rightChoice);


        layoutDesign.addView(leftChoice);
        layoutDesign.addView(rightChoice);

        // Only the left marker shows at start because CURRENT_SELECT starts at 1.
        rightChoice.setVisibility(View.INVISIBLE);


        // Slot 1 is prefilled from link_current_face1 and slot 2 is cleared, so the user must
        // choose a second face every time this screen opens before Next succeeds.
        AppConst.link_current_face_number1 = AppConst.link_current_face1;
        AppConst.link_current_face_number2 = null;


        // Square face view, 60% of the width, nudged 2% of the width past the left edge and 4% of
        // the height down; IMAGE_FACE_TWO mirrors it on the right.
        IMAGE_FACE_ONE = Util.createImageViewLeftTOP(this, -(int) (witdhScreen * 0.02), (int) (heightScreen * 0.04), (int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6));
        layoutDesign.addView(IMAGE_FACE_ONE);

        // With no current face the slot shows the mask_none placeholder and stays null, which Next
        // treats as unfilled.
        if (AppConst.link_current_face_number1 != null) {

            Glide.with(this).load(Uri.fromFile(new File(AppConst.link_current_face_number1)))
                    .apply(myOptions)
                    .into(IMAGE_FACE_ONE);

        } else {

            Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/mask_none.png")).apply(myOptions)
                    .into(IMAGE_FACE_ONE);
            AppConst.link_current_face_number1 = null;

        }

        IMAGE_FACE_TWO = Util.createImageViewRightTOP(this, -(int) (witdhScreen * 0.02), (int) (heightScreen * 0.04), (int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6));
        layoutDesign.addView(IMAGE_FACE_TWO);

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/mask_none.png")).apply(myOptions)
                .into(IMAGE_FACE_TWO);


        // Tapping a face view only switches the active slot and its marker; the face itself
        // changes when a thumbnail is tapped or a new face comes back.
        IMAGE_FACE_ONE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CURRENT_SELECT = 1;

                leftChoice.setVisibility(View.VISIBLE);
                rightChoice.setVisibility(View.INVISIBLE);


            }
        });


        IMAGE_FACE_TWO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CURRENT_SELECT = 2;

                leftChoice.setVisibility(View.INVISIBLE);
                rightChoice.setVisibility(View.VISIBLE);

            }
        });

        // Optional "parent" folder; its sub1.png and sub2.png, if present, are drawn at the same
        // spots as the two face views, and because they are added after them they sit on top.
        String link=getIntent().getStringExtra("parent");

        if(link!=null){

           if(com.galberio.lib.Util.checkExitFile(link+"/sub1.png")){

               ImageView sub1 = Util.createImageViewLeftTOP(this, -(int) (witdhScreen * 0.02), (int) (heightScreen * 0.04), (int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6));
               layoutDesign.addView(sub1);

               Glide.with(this).load(Uri.fromFile(new File(link+"/sub1.png")))
                       .apply(myOptions)
                       .into(sub1);

           }
            if(com.galberio.lib.Util.checkExitFile(link+"/sub2.png")){

                ImageView sub2 = Util.createImageViewRightTOP(this, -(int) (witdhScreen * 0.02), (int) (heightScreen * 0.04), (int) (witdhScreen * 0.6), (int) (witdhScreen * 0.6));
                layoutDesign.addView(sub2);

                Glide.with(this).load(Uri.fromFile(new File(link+"/sub2.png")))
                        .apply(myOptions)
                        .into(sub2);

            }



        }

    }


    public void initBottom() {
        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .skipMemoryCache((false));

        // Bottom strip takes what remains under the title and design area: for 1080x1920 that is
        // 1920 - 192 - 810 = 918 px.
        layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen - heightScreen * 0.1 - witdhScreen * 540 / 720));
        layoutBottom.setBackgroundColor(Color.parseColor("#303b6a"));
        layoutRoot.addView(layoutBottom);


        HorizontalScrollView
                bodderscroll = new HorizontalScrollView(this);
        bodderscroll.setHorizontalScrollBarEnabled(false);

        // Horizontal row of thumbnails, 22% of the height tall, inside a scroll view so any number
        // of faces fits.
        layoutBoder = new LinearLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (heightScreen * 0.22));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        layoutBoder.setLayoutParams(params);
        bodderscroll.addView(layoutBoder);
        layoutBottom.addView(bodderscroll);


        String link = AppUtil.getFaceSource();


        // mkdir makes sure the face folder exists; listFiles can still return null, which the
        // check below handles.
        File dir = new File(link);

        dir.mkdir();
        File[] listfile = dir.listFiles();

        // The add button goes in first so it always stays at the left end of the strip.
        addButtonADD(layoutBoder);

        if (listfile != null && listfile.length > 0) {

            // Ascending sort then a backwards loop, so thumbnails appear in descending name order:
            // a.png, b.png, c.png show as c, b, a.
            Arrays.sort(listfile);

            for (int i = listfile.length - 1; i >= 0; i--) {

                String name = listfile[i].getName();
                // A substring test, not an extension test: a name such as face.png.tmp also
                // passes.
                if(name.contains(".png")||name.contains(".jpg")) {

                    // Entries that fail checkExitFile are deleted instead of shown.
                    if(com.galberio.lib.Util.checkExitFile(listfile[i].getPath())){
                        addButtonFace(layoutBoder, listfile[i].getPath());
                    }else{
                        com.galberio.lib.Util.deleteDir(new File(listfile[i].getPath()));
                    }

                }
            }
        }

        // Next button is 8% of the height tall with a 120:400 ratio: 1920 px height gives about
        // 153 px tall and 512 px wide.
        next_btn = Util.createImageViewBottom(this, 0, (int) (heightScreen * 0.04), (int) (heightScreen * 0.08 * 400 / 120), (int) (heightScreen * 0.08));
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_next.png")).apply(myOptions)
                .into(next_btn);
        layoutBottom.addView(next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(nextPressed)return;
                nextPressed =true;


                // Success needs both static slot paths set; the result carries no data, so the
                // caller reads the chosen faces from AppConst.
                if (AppConst.link_current_face_number1 != null && AppConst.link_current_face_number2 != null) {

                    FixTowFaceActivity.this.setResult(RESULT_OK);
                    FixTowFaceActivity.this.finish();

                } else {
                    Toast.makeText(FixTowFaceActivity.this, "Please select 2 face!", Toast.LENGTH_SHORT).show();
                    nextPressed =false;

                    // On failure the first empty slot becomes active, slot 1 before slot 2, so the
                    // next thumbnail tap fills it.
                    if (AppConst.link_current_face_number1 == null) {

                        CURRENT_SELECT = 1;

                        leftChoice.setVisibility(View.VISIBLE);
                        rightChoice.setVisibility(View.INVISIBLE);

                    } else if (AppConst.link_current_face_number2 == null) {
                        CURRENT_SELECT = 2;

                        leftChoice.setVisibility(View.INVISIBLE);
                        rightChoice.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        nextPressed =false;


    }

    /**
     * Adds the leading tile: a square cell 22% of the height wide holding a smaller 12% add icon
     * that opens a Camera or Photo chooser.
     */
    public void addButtonADD(LinearLayout layoutBoder) {

        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));

        ImageView IMAGE = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.12),
                (int) (heightScreen * 0.12));

        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .skipMemoryCache((false));

        Glide.with(this).load(Uri.parse("file:///android_asset/mask/icon_add_face.png"))
                .into(IMAGE);

        layer.addView(IMAGE);
        layoutBoder.addView(layer);

        IMAGE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {

                            case DialogInterface.BUTTON_POSITIVE:
                                // Failures while preparing the camera intent, such as a path the
                                // FileProvider does not cover, end in a toast instead of a crash.
                                try {
                                takePic();
                                } catch (Exception e) {
                                    Toast.makeText(FixTowFaceActivity.this, "Can't pick this photo", Toast.LENGTH_SHORT).show();

                                }

                                break;


                            case DialogInterface.BUTTON_NEGATIVE:
                                pickPhoto();

                                break;


                        }

                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(FixTowFaceActivity.this);
                builder.setMessage("Select photo from?").setPositiveButton("Camera", dialogClickListener)
                        .setNegativeButton("Photo", dialogClickListener).show();

            }
        });


    }
    /**
     * Request code for the gallery pick handled in onActivityResult.
     */
    private static final int SELECT_PHOTO = 100;

    /**
     * Set by pickPhoto and by a camera result; the crop result is forwarded to CameraActivity only
     * when it is true.
     */
    boolean pickStarted = false;

    /**
     * Opens any content picker for images; the chosen Uri comes back under SELECT_PHOTO and goes
     * to the cropper.
     */
    public void pickPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        pickStarted = true;
    }

    String filename;

    final int CAMERA_PIC_REQUEST = 128;
    Uri imageUri;


    /**
     * Empties the temp folder, recreates the folders, then points the camera at a new time-named
     * jpg there through a FileProvider Uri, since the capture app writes into that Uri.
     */
    private void takePic() {
        com.galberio.lib.Util.deleteDir(new File(AppUtil.getPath_DataTemp()));
        // Must follow deleteDir, which removes the temp folder the new file path lives in.
        AppUtil.createAllFolderIfNotExit();
        filename = AppUtil.getPath_DataTemp() + "/" + com.galberio.lib.Util.createNameTime() + ".jpg";
        File newfile = new File(filename);
        imageUri = FileProvider.getUriForFile(
                FixTowFaceActivity.this,
                getString(R.string.file_provider_authority),
                newfile);


        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);


    }


    /**
     * Each request code is checked in turn, so one call can pass through several blocks; the flow
     * is camera or gallery, then crop, then CameraActivity, then back under KEY_ADD_MORE_FACE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        if (requestCode == KEY_ADD_MORE_FACE && resultCode == RESULT_OK ) {

        // Reads the returned intent without a null check; a RESULT_OK from CameraActivity is
        // expected to carry it.
        String link = imageReturnedIntent.getStringExtra("link_new_face");

            if (link != null && com.galberio.lib.Util.checkExitFile(link) ) {

                // The new face goes into whichever slot is active and is shown there at once.
                if (CURRENT_SELECT ==1) {

                    RequestOptions myOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                            .dontAnimate()
                            .skipMemoryCache((false));

                    AppConst.link_current_face_number1 = link;
                    Glide.with(this).load(Uri.fromFile(new File(AppConst.link_current_face_number1)))
                            .apply(myOptions)
                            .into(IMAGE_FACE_ONE);

                }
                if (CURRENT_SELECT == 2) {

                    RequestOptions myOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                            .dontAnimate()
                            .skipMemoryCache((false));

                    AppConst.link_current_face_number2 = link;
                    Glide.with(this).load(Uri.fromFile(new File(AppConst.link_current_face_number2)))
                            .apply(myOptions)
                            .into(IMAGE_FACE_TWO);

                }

            }


            // The strip is rebuilt whether or not a valid link came back, so faces CameraActivity
            // saved into the face folder appear, in the same order and filtering as initBottom.
            String link3 = AppUtil.getFaceSource();

            layoutBoder.removeAllViews();
            addButtonADD(layoutBoder);

            File dir2 = new File(link3);

            dir2.mkdir();
            File[] listfile2 = dir2.listFiles();


            if (listfile2 != null && listfile2.length > 0) {

                Arrays.sort(listfile2);

                for (int i = listfile2.length - 1; i >= 0; i--) {

                    String name = listfile2[i].getName();

                    if(name.contains(".png")||name.contains(".jpg")) {
                        if (com.galberio.lib.Util.checkExitFile(listfile2[i].getPath())) {
                            addButtonFace(layoutBoder, listfile2[i].getPath());
                        }else{
                            com.galberio.lib.Util.deleteDir(new File(listfile2[i].getPath()));
                        }

                    }

                }
            }


        }


        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
            // The camera wrote to imageUri, so that Uri is cropped to a 1:1 square.
            if (requestCode == CAMERA_PIC_REQUEST && filename != null) {
                pickStarted = true;
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1,1)
                        .start(this);
            }
        }

        // CropImage reports its result under its own request code; the cropped file path is sent
        // to CameraActivity, and request_result asks it to report back under KEY_ADD_MORE_FACE.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String link = resultUri.getPath();
                // The crop output is forwarded only once pickStarted has been set by a camera or
                // gallery pick.
                if (link != null && pickStarted) {

                    Intent intent = new Intent(FixTowFaceActivity.this, CameraActivity.class);
                    intent.putExtra("key_photo", link);
                    intent.putExtra("request_result", true);
                    startActivityForResult(intent, KEY_ADD_MORE_FACE);

                }

            }
        }

        // The branch taken depends on pickStarted; the else branch crops to 1:1 and shows a toast
        // when no intent came back.
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!pickStarted) {
                Uri uri_photo = imageReturnedIntent.getData();
                CropImage.activity(uri_photo)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            } else {

                if (imageReturnedIntent != null) {
                    Uri uri_photo = imageReturnedIntent.getData();
                    CropImage.activity(uri_photo)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(1,1)
                            .start(this);
                } else {
                    Toast.makeText(FixTowFaceActivity.this, "Can't pick this photo", Toast.LENGTH_SHORT).show();

                }

            }

        }

        // Called last, after this activity has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    }

    /**
     * Adds a square thumbnail 22% of the height for one face file; tapping it puts linkicon into
     * the active slot and stores it in the matching AppConst field.
     */
    public void addButtonFace(LinearLayout layoutBorder, final String linkicon) {

        FrameLayout layer = com.galberio.lib.Util.createLayerLin(this, 0, 0, (int) (heightScreen * 0.22), (int) (heightScreen * 0.22));

        ImageView IMAGE = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.22),
                (int) (heightScreen * 0.22));

        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .skipMemoryCache((false));


        Glide.with(this).load(Uri.fromFile(new File(linkicon)))
                .into(IMAGE);


        layer.addView(IMAGE);
        layoutBorder.addView(layer);

        IMAGE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (CURRENT_SELECT == 1) {
                    RequestOptions myOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                            .dontAnimate()
                            .skipMemoryCache((false));

                    AppConst.link_current_face_number1 = linkicon;
                    Glide.with(FixTowFaceActivity.this).load(Uri.fromFile(new File(AppConst.link_current_face_number1)))
                            .apply(myOptions)
                            .into(IMAGE_FACE_ONE);

                }


                if (CURRENT_SELECT == 2) {
                    RequestOptions myOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                            .dontAnimate()
                            .skipMemoryCache((false));

                    AppConst.link_current_face_number2 = linkicon;

                    Glide.with(FixTowFaceActivity.this).load(Uri.fromFile(new File(AppConst.link_current_face_number2)))
                            .apply(myOptions)
                            .into(IMAGE_FACE_TWO);

                }


            }
        });

    }


    /**
     * Title bar 10% of the height tall; the back icon is 3% of the height square with a left
     * margin of a thirtieth of the width (36 px at 1080), and it closes with RESULT_CANCELED.
     */
    public void initTitle() {

        layoutTitle = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));

        layoutTitle.setBackgroundColor(Color.parseColor("#0e3179"));
        layoutRoot.addView(layoutTitle);


        ImageView backbtn = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_back_white.png"))
                .into(backbtn);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (heightScreen * 0.03), (int) (heightScreen * 0.03));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = witdhScreen / 30;
        backbtn.setLayoutParams(params);
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FixTowFaceActivity.this.setResult(RESULT_CANCELED);
                FixTowFaceActivity.this.finish();

            }
        });
        layoutTitle.addView(backbtn);

        TextView title = Util.createTextViewCentral(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextAppearance(title, this, android.R.style.TextAppearance_Large);
        title.setTextColor(Color.WHITE);
        title.setText("CHOICE FACE");
        layoutTitle.addView(title);

    }

    /**
     * Below API 23 only the Context-taking setTextAppearance exists; from 23 the single-argument
     * form is used, and the lint suppression covers that guarded call.
     */
    @SuppressLint("NewApi")
    public void setTextAppearance(TextView textview, Context context, int id) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textview.setTextAppearance(context, id);
        } else {
            textview.setTextAppearance(id);
        }
    }

}
