/*
 * Shows the saved face images from the face folder in a three-column grid, with an add tile first.
 * The grid sits between a title bar and a bottom bar, each a tenth of the screen height, and a
 * banner ad sits above the bottom bar. onCreate fixes the portrait screen size in static fields,
 * then builds the title, grid and bottom bar, which all size themselves from those fields. Tapping
 * a face stores its path in AppConst and starts ListDesignFaceActivity. Tapping the add tile
 * offers camera or gallery; both routes open a crop screen, and when pickStarted is set the
 * cropped file goes to CameraActivity as key_photo. Long-pressing a face deletes its file once the
 * user confirms.
 */
package com.galberio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galberio.adapter.AdapterFace;
import com.galberio.adapter.InforFace;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class LibraryFaceActivity extends AppCompatActivity {

    FrameLayout layoutBottom;
    FrameLayout layoutTitle;
    FrameLayout layoutRoot;
    /**
     * The adapter shares this list, so every change must be followed by notifyDataSetChanged.
     * Index 0 holds the add tile and each later entry holds one face file name.
     */
    ArrayList<InforFace> listItem = new ArrayList<InforFace>();
    /**
     * After onCreate, witdhScreen holds the shorter display side and heightScreen the longer, even
     * if the display reports landscape. These are static fields, and this class reads them through
     * its class name.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    AdapterFace adapterFrame;

    GridView gridView;
    /**
     * The camera, gallery and crop results share onActivityResult, so these codes must differ from
     * each other and from the crop request code 203.
     */
    final int CAMERA_PIC_REQUEST = 128;
    private static final int SELECT_PHOTO = 100;
    /**
     * takePic sets filename and imageUri. The camera writes its photo to imageUri, and
     * onActivityResult reads both fields when the camera returns.
     */
    String filename;
    Uri imageUri;
    boolean pickStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_met1);
        // The screen is locked to portrait on every API level except 26 (Android 8.0).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        // Swapping makes the sizes portrait whatever the current rotation is. For example, a
        // 1920x1080 report becomes witdhScreen 1080 and heightScreen 1920.
        if (witdhScreen > heightScreen) {
            int temp = witdhScreen;
            witdhScreen = heightScreen;
            heightScreen = temp;
        }
        layoutRoot = findViewById(R.id.main_content);

        AppConst.messe_error += ">ListFace";
        // layoutRoot must be found before these calls, because each one adds its view to it. The
        // banner is added after them, so it is drawn above the grid.
        initTitle();
        initGridview();
        initBottom();

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);

        FrameLayout.LayoutParams paramsAd = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAd.gravity = Gravity.BOTTOM;
        // The margin lifts the banner above the bottom bar, which is also 10% of the height. With
        // heightScreen 1920 the margin is 192 px.
        paramsAd.bottomMargin = (int) (LibraryFaceActivity.heightScreen * 0.1);
        adView.setLayoutParams(paramsAd);

        layoutRoot.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // shrink the grid so the banner fits between it and the bottom bar
                FrameLayout.LayoutParams paramsGrid = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						LibraryFaceActivity.heightScreen - (int) (LibraryFaceActivity.heightScreen * 0.2) - convertDipToPixels(AdSize.BANNER.getHeight()) - com.galberio.lib.Util.getStatusBarHeight(LibraryFaceActivity.this));
                // With heightScreen 1920, density 3.0 and a 72 px status bar, the height is 1920 -
                // 384 - 150 - 72 = 1314 px. That is 150 px, the 50 dp AdSize.BANNER height, less
                // than in initGridview.
                paramsGrid.gravity = Gravity.TOP;
                paramsGrid.topMargin = (int) (LibraryFaceActivity.heightScreen * 0.1);

                LibraryFaceActivity.this.gridView.setLayoutParams(paramsGrid);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");

            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });


    }


    AdView adView;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 50 dp at density
     * 2.75 gives 137.5 + 0.5, which becomes 138.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is always created in onCreate, so it is set by the time this runs.
        adView.destroy();
    }


    public void initBottom() {
        // The bar's height, 10% of heightScreen, matches the space that the grid height and the
        // banner margin leave free at the bottom.
        layoutBottom = com.galberio.collagephoto.Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layoutBottom.setBackgroundColor(Color.parseColor("#f2f2f2"));


        layoutRoot.addView(layoutBottom);
        TextView tv = com.galberio.collagephoto.Util.createTextViewCentral(this, 0 * witdhScreen, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tv.setTextColor(Color.BLACK);
        tv.setText("TAP AND HOLD FACE TO DELETE");
        layoutBottom.addView(tv);

    }

    public void initGridview() {

        gridView = new GridView(this);
        // The height removes both bars (20%) and the status bar. The top margin places the grid
        // under the title bar. With heightScreen 1920 and a 72 px status bar, the grid is 1464 px
        // high and starts at 192 px.
        FrameLayout.LayoutParams paramsGrid = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LibraryFaceActivity.heightScreen - (int) (LibraryFaceActivity.heightScreen * 0.2) - com.galberio.lib.Util.getStatusBarHeight(this));
        paramsGrid.gravity = Gravity.TOP;
        paramsGrid.topMargin = (int) (LibraryFaceActivity.heightScreen * 0.1);
        gridView.setLayoutParams(paramsGrid);
        gridView.setNumColumns(3);

        layoutRoot.addView(gridView);
        // Each tile is a third of the width, for example 360x360 px on a 1080 px wide screen.
        adapterFrame = new AdapterFace(this, listItem, witdhScreen / 3,
                witdhScreen / 3);

        gridView.setAdapter(adapterFrame);


        // The adapter must be attached before loading, because loadFaceFromSdcard calls
        // adapterFrame.notifyDataSetChanged for each face it adds.
        loadFaceFromSdcard();
        layoutRoot.setBackgroundColor(Color.parseColor("#d6d6d6"));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the add tile that loadFaceFromSdcard puts first. Every
                // other position maps straight to listItem.
                if (position != 0) {
                    // The path is not put in the intent. The next screen only gets it through the
                    // static AppConst.link_current_face1, which is set here even when the file
                    // turns out to be missing.
                    AppConst.link_current_face1 = AppUtil.getFaceSource() + "/" + listItem.get(position).source_link;
                    if (com.galberio.lib.Util.checkExitFile(AppConst.link_current_face1)) {
                        Intent intent = new Intent(LibraryFaceActivity.this, ListDesignFaceActivity.class);
                        startActivity(intent);

                    } else {
                        Toast.makeText(LibraryFaceActivity.this, "Can't pick this face", Toast.LENGTH_SHORT).show();
                        new UpdateError("can't pic this face").execute();
                    }

                } else {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // BUTTON_POSITIVE is the "Camera" button and BUTTON_NEGATIVE is the
                            // "Photo" button, which opens the gallery picker.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
//                                     	===============================Camera=============================
                                    try {
                                        // No camera app, or a path the file provider refuses: the
                                        // dialog closes with a message.
                                        takePic();
                                    } catch (Exception e) {
                                        Toast.makeText(LibraryFaceActivity.this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
//                                     	===============================Gallary===========================
                                    pickPhoto();
                                    break;
                            }
                        }
                    };


                    AlertDialog.Builder builder = new AlertDialog.Builder(LibraryFaceActivity.this);
                    builder.setMessage("Select photo from?")
                            .setPositiveButton("Camera", dialogClickListener)
                            .setNegativeButton("Photo", dialogClickListener).show();

                }
            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


                // The add tile has nothing to delete, so the long press is left unconsumed and no
                // dialog appears.
                if (position == 0) { // add
                    return false;
                }


                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                try {
                                    // position was captured when the long press happened. The file
                                    // at that index is deleted first, and the entry leaves the
                                    // list only if no exception was thrown. If one was thrown, the
                                    // list and the grid stay as they were.
                                    com.galberio.lib.Util.deleteDir(new File(AppUtil.getFaceSource() + "/" + listItem.get(position).source_link));
                                    listItem.remove(position);
                                    adapterFrame.notifyDataSetChanged();
                                } catch (Exception e) {

                                }
                                break;
                            }
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(LibraryFaceActivity.this);
                builder.setMessage("Delete this face?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

                // Returning true consumes the long press that opened the delete dialog.
                return true;
            }
        });


    }

    public void loadFaceFromSdcard() {
        String path = AppUtil.getFaceSource();
        File folder = new File(path);
        // mkdir creates only the last folder of the path. If a parent is missing, listFiles
        // returns null, and the null check below leaves only the add tile.
        folder.mkdir();
        File[] listFolder = folder.listFiles();
        // The thumbnail size is 20% of the width, capped at 1080 first. For example, width 1440
        // becomes 1080, and the compound assignment truncates 1080 * 0.2 to 216.
        int sizeThum = LibraryFaceActivity.witdhScreen;
        if (sizeThum > 1080) {
            sizeThum = 1080;
        }
        sizeThum *= 0.2;
        // The add tile is added before any face, which keeps it at index 0 as the click handlers
        // expect.
        InforFace infor = new InforFace("faceadd");
        listItem.add(infor);

        if (listFolder == null || listFolder.length <= 0) {
        } else {

            for (int i = 0; i < listFolder.length; i++) {
                String name = listFolder[i].getName();
                // The extension test matches anywhere in the name, so a name such as "a.jpg.tmp"
                // also passes.
                if (name.contains(".png") || name.contains(".jpg")) {
                    // undecodable files are removed from the library
                    Bitmap bmThumb = com.galberio.collagephoto.Util.decodeFile(new File(listFolder[i].getPath()), sizeThum);
                    // The decoded bitmap only shows that the file is readable. The list entry
                    // keeps just the file name.
                    if (bmThumb != null) {
                        infor = new InforFace(listFolder[i].getName());
                        listItem.add(infor);

                        adapterFrame.notifyDataSetChanged();
                    } else {
                        com.galberio.lib.Util.deleteDir(new File(listFolder[i].getPath()));
                    }
                }
            }


        }

    }


    public void initTitle() {
        // The title bar takes the top 10% of heightScreen, which the grid's top margin leaves
        // free.
        layoutTitle = com.galberio.collagephoto.Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layoutTitle.setBackgroundColor(Color.parseColor("#f2f2f2"));
        layoutRoot.addView(layoutTitle);

        ImageView imBack = new ImageView(this);
        com.bumptech.glide.Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_cirle.png")).into(imBack);
        // The back button is a square 4.5% of the height, for example 86 px when heightScreen is
        // 1920. Its left margin is a thirtieth of the width, 36 px on a 1080 px screen.
        FrameLayout.LayoutParams parambt = new FrameLayout.LayoutParams((int) (heightScreen * 0.045), (int) (heightScreen * 0.045));
        parambt.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        parambt.leftMargin = witdhScreen / 30;
        imBack.setLayoutParams(parambt);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LibraryFaceActivity.this.finish();
            }
        });
        layoutTitle.addView(imBack);

//		====================================================
        TextView tv = com.galberio.collagephoto.Util.createTextViewLeft(this,
                (int) (witdhScreen * 0.28), 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextAppearance(tv, this, android.R.style.TextAppearance_Large);
        tv.setTextColor(Color.WHITE);
        tv.setText("Face Library");
        // This later color call is the one that takes effect, so the title text is black.
        tv.setTextColor(Color.BLACK);
        layoutTitle.addView(tv);


    }

    public void setTextAppearance(TextView tv, Context context, int resId) {
        // Below API 23 the two-argument form is used, because the one-argument setTextAppearance
        // exists only from API 23.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            tv.setTextAppearance(context, resId);
        } else {
            tv.setTextAppearance(resId);
        }
    }


    /**
     * Sets pickStarted just after launching the picker, so it is true when the result arrives. A
     * fresh activity instance would still hold false.
     */
    public void pickPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        pickStarted = true;
    }

    private void takePic() {
        // The temp folder is cleared before each capture, which removes earlier temp photos.
        // createAllFolderIfNotExit then recreates the folders so the camera has a place to write.
        com.galberio.lib.Util.deleteDir(new File(AppUtil.getPath_DataTemp()));
        AppUtil.createAllFolderIfNotExit();
        filename = AppUtil.getPath_DataTemp() + "/" + com.galberio.lib.Util.createNameTime() + ".jpg";
        File imagePath = new File(filename);
        // The authority must match a FileProvider declared for this app. If it doesn't, or the
        // path is outside that provider's paths, getUriForFile throws, and the caller's catch
        // shows a toast.
        imageUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), imagePath);
        Intent takePictureFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureFromCamera, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture opens a 1:1 crop on the saved file. pickStarted is set so the crop
        // result is passed on to CameraActivity.
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK) {

            if (requestCode == CAMERA_PIC_REQUEST && filename != null) {

                pickStarted = true;
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(this);


            }
        }

        // 203 is the request code that CropImage.activity(...).start(this) uses, so this branch
        // receives the crop screen's result.
        if (requestCode == 203)// crop result
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String path = resultUri.getPath();
                // The crop result is passed on only when pickStarted is set. It is set by the
                // camera route and by pickPhoto; a gallery crop that started while it was false
                // goes nowhere.
                if (path != null && pickStarted) {

                    Intent intent = new Intent(LibraryFaceActivity.this, CameraActivity.class);
                    intent.putExtra("key_photo", path);
                    // These flags clear the task, so this screen and its back stack are gone.
                    // Pressing back in CameraActivity does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }


            }
        }
//		=============================Gallary==============================
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            // When pickStarted is false, the gallery image is cropped with no fixed aspect ratio.
            // The crop branch above then does not pass that result on.
            if (!pickStarted) {
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            } else {
                if (data != null) {
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(1, 1)
                            .start(this);
                } else {
                    Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
                }


            }

        }
        // The super call comes last so the base class still receives every result, including the
        // ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
