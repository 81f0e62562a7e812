package com.galberio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;

import com.galberio.fragment.InforBorder;
import com.galberio.fragment.LazyAniAdapterBoder;
import com.galberio.lib.Util;

import java.util.ArrayList;

/**
 * Two-column grid of the server's animated themes under a title image, as ThemeActivity shows
 * borders. A tap downloads a theme into the style folder, where the editor's strip finds it.
 */
public class ThemeAniActivity extends Activity {

    FrameLayout layoutRoot;
    GridView lv;

    ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();

    public static LazyAniAdapterBoder adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.layout_theme_1);

        Display display = getWindowManager().getDefaultDisplay();
        int witdhScreen = display.getWidth();
        int heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);

        lv = new GridView(this);
        // The grid takes the screen below the title band.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightScreen - witdhScreen * 219 / 1440);
        params.gravity = Gravity.TOP;
        params.topMargin = witdhScreen * 219 / 1440;
        lv.setLayoutParams(params);
        lv.setNumColumns(2);
        layoutRoot.addView(lv);

        FrameLayout layoutTitle = Util.createLayerTop(ThemeAniActivity.this, 0, 0, witdhScreen, witdhScreen * 219 / 1440);
        layoutTitle.setBackgroundResource(R.drawable.title_library);
        layoutRoot.addView(layoutTitle);

        // The grid starts hidden; LoadInforBorderAni shows it once items arrive.
        lv.setVisibility(View.INVISIBLE);

        adapter = new LazyAniAdapterBoder(this, listItem, witdhScreen / 2, witdhScreen / 2);
        lv.setAdapter(adapter);

        DialogLoading.getNewIntast(ThemeAniActivity.this, "Please Wait..", true).show();
        new LoadInforBorderAni(this, listItem, lv, true).execute();
    }

    /**
     * Back always reports RESULT_OK, so the editor rebuilds its theme strip.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

}
