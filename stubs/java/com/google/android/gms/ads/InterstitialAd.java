// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), old API. With no
// ad network loadAd loads nothing, so no full-screen ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
