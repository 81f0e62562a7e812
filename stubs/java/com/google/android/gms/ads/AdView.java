// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), old API. It is an empty
// FrameLayout that shows no ad: with no ad network every loadAd ends in
// onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, so each screen keeps the layout it has
// when no banner arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Posted, so a listener set just after loadAd (as the callers do) still hears the result. */
    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
