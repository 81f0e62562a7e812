/*
 * Lets the user type a text sticker, pick its colour and see it over the editor's picture, then
 * renders it to a PNG for the video editor. onCreate reads the intent extras and, when
 * index_sticker names an entry of EditVideoActivity.listItemSticker, loads that entry's text and
 * colour. It then builds four bands from the top: title bar, input field, colour row and square
 * preview. Typing and colour taps both write to one shared BubbleTextView, and saveText draws that
 * same view into the bitmap, so the saved image matches the preview.
 */
package com.galberio.editext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galberio.AppUtil;
import com.galberio.DialogLoading;
import com.galberio.EditVideoActivity;
import com.galberio.lib.Util;
import com.galberio.view.BubbleTextView;
import com.galberio.view.InforEditTextView;
import com.galberio.view.StickerView;

/**
 * Text sticker editor of the video editor (request code 18). The user types a text and picks its
 * colour over the editor's picture ("background"); Done renders the text to a transparent PNG and
 * returns its path as "link" with "index_sticker". For a new text (-1) the entry carrying its
 * InforEditTextView is appended to EditVideoActivity.listItemSticker, where the editor takes it
 * from; for an edited one the entry's InforEditTextView is updated in place.
 */
public class EditTextViewActivity extends Activity {

    FrameLayout layoutRoot;
    EditText editText;
    BubbleTextView textPreview;
    int witdhScreen, heightScreen;
    int indexSticker;
    /**
     * Starts white, so a new text marks the first cell. An edited text overwrites it in onCreate
     * before the colour row is built.
     */
    int colorText = Color.WHITE;
    /**
     * The single cell drawn enlarged; null until a cell has been chosen.
     */
    View cellChosen;
    InforEditTextView inforEditTextView;

    /**
     * Colours are matched exactly: a cell is marked at start only when it equals colorText, so a
     * stored colour outside this list leaves no cell marked.
     */
    final int[] listColor = new int[]{Color.WHITE, Color.BLACK, Color.parseColor("#e53935"),
            Color.parseColor("#fb8c00"), Color.parseColor("#fdd835"), Color.parseColor("#43a047"),
            Color.parseColor("#00acc1"), Color.parseColor("#1e88e5"), Color.parseColor("#8e24aa"),
            Color.parseColor("#ec407a"), Color.parseColor("#9e9e9e")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutRoot = new FrameLayout(this);
        setContentView(layoutRoot);

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        // The background colour comes from the caller, or black when "colorbk" is absent.
        layoutRoot.setBackgroundColor(getIntent().getIntExtra("colorbk", Color.BLACK));

        // An edited text starts from what its sticker shows.
        String text = "";
        // The value is -1 when the extra is absent, meaning a new text. A value from 0 up must
        // index an entry of listItemSticker that holds an InforEditTextView.
        indexSticker = getIntent().getIntExtra("index_sticker", -1);
        if (indexSticker >= 0) {
            inforEditTextView = EditVideoActivity.listItemSticker.get(indexSticker).inforEditTextView;
            text = inforEditTextView.text;
            colorText = inforEditTextView.color;
        }

        // Created before the init calls, because the watcher in initEditText and the cell clicks
        // in initColor write to it, while initPreview only places it.
        textPreview = new BubbleTextView(this);
        initTitle();
        initEditText(text);
        initColor();
        initPreview(getIntent().getStringExtra("background"));

        // The editor showed a loading dialog before starting this screen.
        DialogLoading.dimissedDialog();
    }

    public void initTitle() {
        // The bands stack from the top as fractions of the screen height: title 0-9%, input 9-19%,
        // colour row 20-27%, preview from 29%. On a 1920 px screen that is 0-172, 172-364, 384-518
        // and from 556 px.
        FrameLayout layoutTitle = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
        layoutTitle.setBackgroundColor(Color.parseColor("#282828"));
        layoutRoot.addView(layoutTitle);

        TextView buttonCancel = createButton("Cancel", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutTitle.addView(buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns no data and touches no list entry, so the editor's sticker stays
                // as it was.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        TextView buttonDone = createButton("Done", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutTitle.addView(buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText();
            }
        });
    }

    public void initEditText(String text) {
        FrameLayout layoutEdit = Util.createLayerTop(this, 0, (int) (heightScreen * 0.09), witdhScreen,
                (int) (heightScreen * 0.1));
        layoutRoot.addView(layoutEdit);
        editText = new EditText(this);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        editText.setHint("Type your text");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layoutEdit.addView(editText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only afterTextChanged acts: each edit copies the whole text into the preview.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textPreview.setText(s.toString());
            }
        });
        // Set after the watcher is attached, so the preview also shows the stored text of an
        // edited sticker.
        editText.setText(text);
    }

    /**
     * A row of colour cells on a grey no cell has; a tap gives the text that colour, and the
     * cell of the text's colour is drawn larger.
     */
    public void initColor() {
        // Cells are 80% of the row height with a 20% gap on their left. A 1920 px screen gives a
        // 134 px row, 107 px cells and 26 px gaps, so the 11 cells need 11 x 133 = 1463 px and the
        // row scrolls sideways when the screen is narrower.
        int sizeCell = (int) (heightScreen * 0.07);
        FrameLayout layoutScroll = Util.createLayerTop(this, 0, (int) (heightScreen * 0.2), witdhScreen, sizeCell);
        layoutScroll.setBackgroundColor(Color.parseColor("#616161"));
        layoutRoot.addView(layoutScroll);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout layoutColor = new LinearLayout(this);
        scroll.addView(layoutColor);
        layoutScroll.addView(scroll);

        for (int i = 0; i < listColor.length; i++) {
            final int color = listColor[i];
            View cell = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (sizeCell * 0.8), (int) (sizeCell * 0.8));
            lp.leftMargin = (int) (sizeCell * 0.2);
            lp.gravity = Gravity.CENTER_VERTICAL;
            cell.setLayoutParams(lp);
            cell.setBackgroundColor(color);
            layoutColor.addView(cell);
            if (color == colorText) {
                chooseCell(cell);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in the field as well as on the preview, because saveText hands
                    // colorText on to the sticker.
                    colorText = color;
                    textPreview.setTextColor(colorText);
                    chooseCell(v);
                }
            });
        }
    }

    /**
     * The previous cell is reset first, so at most one cell is enlarged. Scaling does not change
     * the layout, so neighbouring cells do not move.
     */
    private void chooseCell(View cell) {
        if (cellChosen != null) {
            cellChosen.setScaleX(1f);
            cellChosen.setScaleY(1f);
        }
        cellChosen = cell;
        cell.setScaleX(1.25f);
        cell.setScaleY(1.25f);
    }

    /**
     * The picture the text goes on, as large as in the editor, with the text in its middle.
     */
    public void initPreview(String background) {
        // A square box as wide as the screen, starting at 29% of the height; the background image
        // fills it.
        FrameLayout layoutPreview = Util.createLayerTop(this, 0, (int) (heightScreen * 0.29), witdhScreen, witdhScreen);
        layoutRoot.addView(layoutPreview);

        ImageView imageBackground = new ImageView(this);
        imageBackground.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen, witdhScreen));
        layoutPreview.addView(imageBackground);
        Glide.with(this).load(background).into(imageBackground);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textPreview.setLayoutParams(lp);
        textPreview.setGravity(Gravity.CENTER);
        // The text size is 8% of the width in pixels, 86.4 px on a 1080 px screen, with padding of
        // a fiftieth of the width, 21 px, on each side.
        textPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, witdhScreen * 0.08f);
        textPreview.setPadding(witdhScreen / 50, witdhScreen / 50, witdhScreen / 50, witdhScreen / 50);
        textPreview.setTextColor(colorText);
        // Edit mode stays on while the screen is open. getBitmapText turns it off just before
        // rendering and the screen finishes right after.
        textPreview.setInEdit(true);
        layoutPreview.addView(textPreview);
    }

    public void saveText() {
        String text = editText.getText().toString();
        // Blank or whitespace-only text stops here with a toast, before any file or list entry is
        // touched.
        if (text.trim().length() == 0) {
            Toast.makeText(this, "Please type a text", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = getBitmapText();
        // Folders are created before writing. The PNG always has the same name in the temp folder,
        // so each save replaces the previous one and the caller must use it before the next save.
        AppUtil.createAllFolderIfNotExit();
        Util.savePhotoBitmap(bitmap, AppUtil.getPath_Out_Temp(), "text_sticker.png");
        // The bitmap is recycled as soon as it is written; nothing reads it afterwards.
        Util.recyleBitmap(bitmap);

        // A new text is appended, so the editor finds it at the end of listItemSticker. An edited
        // text changes the InforEditTextView taken in onCreate, which is the same object the list
        // entry holds.
        if (indexSticker == -1) {
            EditVideoActivity.listItemSticker.add(new StickerView(this,
                    new InforEditTextView(text, colorText), true));
        } else {
            inforEditTextView.text = text;
            inforEditTextView.color = colorText;
        }
        Intent intent = new Intent();
        intent.putExtra("link", AppUtil.getPath_Out_Temp("text_sticker.png"));
        // index_sticker goes back unchanged, so it is -1 for a new text.
        intent.putExtra("index_sticker", indexSticker);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The text as shown, without the edit frame, on a transparent bitmap of its own size; lines
     * wrap at the picture's width.
     */
    public Bitmap getBitmapText() {
        textPreview.setInEdit(false);
        // AT_MOST the screen width caps the width so that long lines wrap, while the unspecified
        // height lets the view grow to fit every line.
        textPreview.measure(View.MeasureSpec.makeMeasureSpec(witdhScreen, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least 1 px each way, since createBitmap throws on a zero width or height.
        int width = Math.max(1, textPreview.getMeasuredWidth());
        int height = Math.max(1, textPreview.getMeasuredHeight());
        // layout gives the view its measured size at the origin, so draw fills the bitmap from its
        // top-left corner.
        textPreview.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textPreview.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Title buttons fill the bar's height and sit a 25th of the width in from their side, 43 px on
     * a 1080 px screen.
     */
    TextView createButton(String text, int gravity) {
        TextView button = new TextView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = gravity;
        lp.leftMargin = witdhScreen / 25;
        lp.rightMargin = witdhScreen / 25;
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return button;
    }
}
