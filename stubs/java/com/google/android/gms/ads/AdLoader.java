// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads). The project only
// declares a field of this type and never builds one.
package com.google.android.gms.ads;

public class AdLoader {

    private AdLoader() {
    }
}
