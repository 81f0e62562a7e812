// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): both sizes are 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    /** Height in dp. */
    public int getHeight() {
        return 50;
    }

    public int getHeightInPixels(Context context) {
        return (int) (getHeight() * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
