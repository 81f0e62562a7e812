// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), old API with
// onAdFailedToLoad(int) and onAdLeftApplication. Every callback does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
