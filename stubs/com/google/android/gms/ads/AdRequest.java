/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here:
 * an ad request. Test devices change nothing, as no ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {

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
