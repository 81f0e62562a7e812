// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), old API. There is no ad
// network here, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
