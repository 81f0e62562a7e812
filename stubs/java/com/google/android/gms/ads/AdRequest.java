// Stand-in for Google Mobile Ads' AdRequest and AdRequest.Builder (com.google.android.gms.ads),
// old API with addTestDevice. With no ad network a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** No ad was available: what every load of this stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
