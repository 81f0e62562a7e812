// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): BANNER is 50 dp high;
// SMART_BANNER has no fixed height (getHeight() gives AUTO_HEIGHT) and in pixels follows the
// screen height: 32, 50 or 90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize SMART_BANNER = new AdSize(AUTO_HEIGHT);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (height == AUTO_HEIGHT) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
        }
        return (int) (dp * metrics.density + 0.5f);
    }
}
