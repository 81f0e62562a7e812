package com.galberio;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Where the photo sits inside a widthParent x heightParent square. A border's place comes from the
 * "SIZE_W:SIZE_H:PAD_X:PAD_Y" text LazyAdapterBoder saves beside the border when it is downloaded
 * (icon_botherN_tst for botherN.png): the hole's width and height and its left and top offsets, as
 * fractions of the square. Border 0 (none), a border without that text and every animated theme
 * take the whole square.
 */
public class CalulaterLayoutView {

    public static PaddingVideoInfor getParVideo(Context context, int index, int widthParent, int heightParent) {
        if (index == 0) {
            return getWholeSquare(widthParent, heightParent);
        }
        try {
            String text = com.galberio.lib.Util.readFileText(AppUtil.get_Path_Border_Theme("icon_bother" + index + "_tst"));
            String[] values = text.trim().split(":");
            float sizeW = Float.parseFloat(values[0]);
            float sizeH = Float.parseFloat(values[1]);
            float padX = Float.parseFloat(values[2]);
            float padY = Float.parseFloat(values[3]);
            return getPlace((int) (widthParent * sizeW), (int) (heightParent * sizeH),
                    (int) (widthParent * padX), (int) (heightParent * padY));
        } catch (Exception e) {
            // no saved place for this border
            return getWholeSquare(widthParent, heightParent);
        }
    }

    public static PaddingVideoInfor getPar_Ani_Video(Context context, int style, int widthParent, int heightParent) {
        return getWholeSquare(widthParent, heightParent);
    }

    static PaddingVideoInfor getWholeSquare(int widthParent, int heightParent) {
        return getPlace(widthParent, heightParent, 0, 0);
    }

    static PaddingVideoInfor getPlace(int width, int height, int x, int y) {
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(width, height);
        pa.gravity = Gravity.TOP | Gravity.LEFT;
        pa.leftMargin = x;
        pa.topMargin = y;
        return new PaddingVideoInfor(pa, width, height, x, y);
    }
}
