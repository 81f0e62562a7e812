package com.galberio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galberio.lib.Util;
import com.galberio.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stickers on the photo saved by DesignFaceActivity (path in ShareActivity.LINK_PHOTO). The lower
 * strip holds the sticker types, those on storage and those the server offers (LoadMainSticker),
 * after a button that opens the sticker library. Choosing a type fills the upper strip with its
 * stickers, those on storage and those the server offers (LoadSubSticker); an offered sticker is
 * downloaded first (DownloadSubSticker), a stored one goes onto the photo as a StickerView. Save
 * writes the photo with its stickers as a JPEG into the album folder and opens ShareActivity;
 * Video writes it as the video editor's input image and opens EditVideoActivity.
 */
public class AddEffectPhotoActivity extends AppCompatActivity {
    final int KEY_LIBRARY_STICKER = 0x401;
    int witdhScreen, heightScreen;
    FrameLayout layoutRoot, layoutTitle, layoutSave;
    ImageView ivPhoto;
    LinearLayout layoutMain, layoutSub;
    String linkPhoto;
    String currentType;
    FrameLayout currentTypeButton;
    ArrayList<StickerView> listItemSticker = new ArrayList<StickerView>();
    StickerView mCurrentView;
    ProgressDialog savingProcessing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_met1);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = Math.min(display.getWidth(), display.getHeight());
        heightScreen = Math.max(display.getWidth(), display.getHeight());
        layoutRoot = (FrameLayout) findViewById(R.id.main_content);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        linkPhoto = getIntent().getStringExtra(ShareActivity.LINK_PHOTO);

        initTitle();
        initPhoto();
        initStrips();
        loadStickerMain();
    }

    /**
     * Title bar, 8% of the height: Back at the left, Video and Save at the right.
     */
    public void initTitle() {
        layoutTitle = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
        layoutRoot.addView(layoutTitle);

        TextView txtBack = createTitleButton("Back", Gravity.LEFT, 0);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtVideo = createTitleButton("Video", Gravity.RIGHT, witdhScreen / 4);
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotoWithSticker(true);
            }
        });
        TextView txtSave = createTitleButton("Save", Gravity.RIGHT, 0);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotoWithSticker(false);
            }
        });
    }

    private TextView createTitleButton(String text, int gravity, int margin) {
        TextView button = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen / 4,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        params.leftMargin = margin;
        params.rightMargin = margin;
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(Color.parseColor("#368ec1"));
        button.setText(text);
        layoutTitle.addView(button);
        return button;
    }

    /**
     * The photo keeps its ratio: screen width wide, or at most 60% of the height tall. A tap on
     * it outside every sticker ends the edit.
     */
    public void initPhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(linkPhoto, options);
        int maxHeight = (int) (heightScreen * 0.6);
        int w = witdhScreen;
        int h = witdhScreen;
        if (options.outWidth > 0 && options.outHeight > 0) {
            h = witdhScreen * options.outHeight / options.outWidth;
            if (h > maxHeight) {
                w = maxHeight * options.outWidth / options.outHeight;
                h = maxHeight;
            }
        }
        layoutSave = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (heightScreen * 0.09);
        layoutSave.setLayoutParams(params);
        layoutSave.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutSave);

        ivPhoto = new ImageView(this);
        ivPhoto.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = Util.getBitmapGallery(linkPhoto, witdhScreen);
        if (bitmap == null) {
            Toast.makeText(this, "Can't open photo", Toast.LENGTH_SHORT).show();
        }
        ivPhoto.setImageBitmap(bitmap);
        layoutSave.addView(ivPhoto);
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentEdit(null);
            }
        });
    }

    /**
     * Two strips at the bottom: stickers of the chosen type (12% of the height) over the types
     * (10%).
     */
    public void initStrips() {
        HorizontalScrollView scrollMain = new HorizontalScrollView(this);
        FrameLayout.LayoutParams paramsMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (heightScreen * 0.1));
        paramsMain.gravity = Gravity.BOTTOM;
        scrollMain.setLayoutParams(paramsMain);
        scrollMain.setBackgroundColor(Color.parseColor("#e4e4e4"));
        layoutMain = new LinearLayout(this);
        layoutMain.setOrientation(LinearLayout.HORIZONTAL);
        layoutMain.setGravity(Gravity.CENTER_VERTICAL);
        scrollMain.addView(layoutMain);
        layoutRoot.addView(scrollMain);

        HorizontalScrollView scrollSub = new HorizontalScrollView(this);
        FrameLayout.LayoutParams paramsSub = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (heightScreen * 0.12));
        paramsSub.gravity = Gravity.BOTTOM;
        paramsSub.bottomMargin = (int) (heightScreen * 0.1);
        scrollSub.setLayoutParams(paramsSub);
        layoutSub = new LinearLayout(this);
        layoutSub.setOrientation(LinearLayout.HORIZONTAL);
        layoutSub.setGravity(Gravity.CENTER_VERTICAL);
        scrollSub.addView(layoutSub);
        layoutRoot.addView(scrollSub);
    }

    /**
     * The library button, the types on storage (a folder with icon_style.png), then the types
     * the server offers.
     */
    public void loadStickerMain() {
        layoutMain.removeAllViews();
        currentTypeButton = null;
        addButtonLibrary(layoutMain);
        AppUtil.createAllFolderIfNotExit();
        File[] listType = new File(AppUtil.getPath_Main_Sticker()).listFiles();
        if (listType != null) {
            Arrays.sort(listType);
            for (int i = 0; i < listType.length; i++) {
                if (Util.checkExitFile(listType[i].getPath() + "/icon_style.png")) {
                    addButtonStickerMain(layoutMain,
                            new ItemTypeSticker("icon_style.png", listType[i].getName(), listType[i].getName()));
                }
            }
        }
        new LoadMainSticker(this, layoutMain, true).execute();
    }

    public void addButtonLibrary(LinearLayout lv) {
        int size = (int) (heightScreen * 0.08);
        FrameLayout button = Util.createLayerLin(this, size / 8, 0, size, size);
        ImageView image = Util.createImageView(this, 0, 0, size, size);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_more2.png")).into(image);
        button.addView(image);
        lv.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddEffectPhotoActivity.this, ThemeLibrarySticker.class);
                startActivityForResult(intent, KEY_LIBRARY_STICKER);
            }
        });
    }

    /**
     * A type button: its icon_style.png once stored, else the icon the server names, with its
     * name under it.
     */
    public void addButtonStickerMain(LinearLayout lv, final ItemTypeSticker item) {
        String iconStored = AppUtil.getPath_Main_Sticker() + "/" + item.type + "/icon_style.png";
        int size = (int) (heightScreen * 0.08);
        final FrameLayout button = Util.createLayerLin(this, size / 8, 0, size, size);
        ImageView image = Util.createImageView(this, 0, 0, size * 8 / 10, size * 8 / 10);
        ((FrameLayout.LayoutParams) image.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (Util.checkExitFile(iconStored)) {
            Glide.with(this).load(new File(iconStored)).into(image);
        } else {
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(item.icon)).into(image);
        }
        button.addView(image);
        TextView txtName = Util.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) txtName.getLayoutParams()).gravity = Gravity.BOTTOM;
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        txtName.setTextColor(Color.BLACK);
        txtName.setBackgroundColor(Color.parseColor("#e4e4e4"));
        txtName.setText(item.name);
        button.addView(txtName);
        lv.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(button, item.type);
            }
        });
    }

    /**
     * Marks the type's button and fills the sticker strip: stickers on storage, then those the
     * server offers.
     */
    public void selectType(FrameLayout button, String type) {
        if (currentTypeButton != null) {
            currentTypeButton.setBackgroundColor(Color.TRANSPARENT);
        }
        currentTypeButton = button;
        button.setBackgroundColor(Color.parseColor("#368ec1"));
        currentType = type;
        layoutSub.removeAllViews();
        File[] listSticker = new File(AppUtil.getPath_Sub_Sticker(type)).listFiles();
        if (listSticker != null) {
            Arrays.sort(listSticker);
            for (int i = 0; i < listSticker.length; i++) {
                String name = listSticker[i].getName();
                if (!name.equals("icon_style.png") && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                    addButtonSubMain(layoutSub, new ItemSubSticker(name, type));
                }
            }
        }
        new LoadSubSticker(this, layoutSub, type).execute();
    }

    /**
     * A sticker button. A stored sticker goes onto the photo; an offered one, marked, is
     * downloaded first and its mark hides once it is stored. On the server a sticker lies in its
     * group's folder, as <type>/<icon>.
     */
    public void addButtonSubMain(LinearLayout lv, final ItemSubSticker item) {
        // a list that arrives for a type no longer chosen is dropped
        if (!item.type.equals(currentType)) {
            return;
        }
        final String path = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
        int size = (int) (heightScreen * 0.1);
        FrameLayout button = Util.createLayerLin(this, size / 10, 0, size, size);
        ImageView image = Util.createImageView(this, 0, 0, size * 9 / 10, size * 9 / 10);
        button.addView(image);
        final ImageView mark = Util.createImageView(this, 0, 0, size, size);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_download_mark.png")).into(mark);
        button.addView(mark);
        if (Util.checkExitFile(path)) {
            Glide.with(this).load(new File(path)).into(image);
            mark.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(item.type + "/" + item.icon)).into(image);
        }
        lv.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.checkExitFile(path)) {
                    addSticker(path);
                    return;
                }
                ProgressDialog dialog = new ProgressDialog(AddEffectPhotoActivity.this);
                dialog.setMessage("Downloading file. Please wait...");
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setCancelable(true);
                final DownloadSubSticker task = new DownloadSubSticker(AddEffectPhotoActivity.this, mark, dialog,
                        AppUtil.getURL_SEVER_ICON_GROUP_STICKER(item.type + "/" + item.icon), item.type, item.icon);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        task.cancelDow();
                    }
                });
                task.execute();
            }
        });
    }

    /**
     * Puts the sticker file onto the photo, in edit.
     */
    public void addSticker(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this sticker", Toast.LENGTH_SHORT).show();
            return;
        }
        final StickerView stickerView = new StickerView(this, null, false);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listItemSticker.remove(stickerView);
                layoutSave.removeView(stickerView);
                if (mCurrentView == stickerView) {
                    mCurrentView = null;
                }
            }

            @Override
            public void onEdit(StickerView stickerView) {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onEditText(StickerView stickerView) {
                // an image sticker has no text
            }

            @Override
            public void onTop(StickerView stickerView) {
                listItemSticker.remove(stickerView);
                listItemSticker.add(stickerView);
            }
        });
        layoutSave.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listItemSticker.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Only one sticker is in edit at a time; null ends the edit.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        if (stickerView != null) {
            stickerView.setInEdit(true);
        }
    }

    /**
     * Captures the photo with its stickers (out of edit, so no frame is drawn) and writes it:
     * for a video as the editor's input image, else into the album.
     */
    public void savePhotoWithSticker(boolean video) {
        setCurrentEdit(null);
        Bitmap bitmap = Util.getBitmapFromView(layoutSave);
        if (bitmap == null) {
            Toast.makeText(this, "Can't save", Toast.LENGTH_SHORT).show();
            return;
        }
        new SaveThread(bitmap, video).execute();
    }

    /**
     * JPEG named by the time in <external storage>/Face swap CS, the folder MyVideoActivity
     * lists. Returns "" on failure.
     */
    public String savePhoto(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Face swap CS");
        dir.mkdirs();
        File fileSave = new File(dir, Util.createNameTime() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(fileSave);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(this, new String[]{fileSave.getPath()}, null, null);
            return fileSave.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The input image of the video editor, named as EditVideoActivity.savePhoto names image 0, and
     * a copy outside input_image, which every export rewrites, for the editor's effects to start
     * from. Returns the copy's path, or "" on failure.
     */
    public static String savePhotoVideo(Bitmap bitmap) {
        AppUtil.createAllFolderIfNotExit();
        Bitmap square = squareVideoPhoto(bitmap);
        Util.savePhotoBitmapFullPaht(square, AppUtil.get_PathInput_Image(), 0 + AppConst.prefixImagePNG);
        Util.savePhotoBitmapFullPaht(square, AppUtil.getPaht_Out_Collage(), "photo" + AppConst.prefixImagePNG);
        String path = AppUtil.getPaht_Out_Collage("photo" + AppConst.prefixImagePNG);
        return Util.checkExitFile(path) ? path : "";
    }

    /**
     * The photo fitted into the editor's 640x640 video square, as its square shows it; an effect
     * is blended straight onto this image, which needs the clip's 640x640 size.
     */
    public static Bitmap squareVideoPhoto(Bitmap bitmap) {
        Bitmap square = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        float scale = 640f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        new Canvas(square).drawBitmap(bitmap, null, new RectF((640 - w) / 2, (640 - h) / 2, (640 + w) / 2, (640 + h) / 2), null);
        return square;
    }

    /**
     * Writes off the UI thread, then opens ShareActivity (photo) or EditVideoActivity (video).
     * The progress dialog is shown from the constructor, so the task is created on the UI thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, String> {
        Bitmap bitmap;
        boolean video;

        public SaveThread(Bitmap bitmap, boolean video) {
            this.bitmap = bitmap;
            this.video = video;
            savingProcessing = new ProgressDialog(AddEffectPhotoActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return video ? savePhotoVideo(bitmap) : savePhoto(bitmap);
        }

        @Override
        protected void onPostExecute(String linkSave) {
            savingProcessing.dismiss();
            if (linkSave.equals("")) {
                Toast.makeText(AddEffectPhotoActivity.this, "Can't save", Toast.LENGTH_SHORT).show();
            } else if (video) {
                Intent intent = new Intent(AddEffectPhotoActivity.this, EditVideoActivity.class);
                intent.putExtra("KEY_LINK_VIDEO", linkSave);
                startActivity(intent);
            } else {
                Intent intent = new Intent(AddEffectPhotoActivity.this, ShareActivity.class);
                intent.putExtra(ShareActivity.LINK_PHOTO, linkSave);
                startActivity(intent);
            }
        }
    }

    /**
     * ThemeLibrarySticker sets no result: whatever it returns, the types are listed again so a
     * group it downloaded is among those on storage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_LIBRARY_STICKER) {
            loadStickerMain();
        }
    }
}
