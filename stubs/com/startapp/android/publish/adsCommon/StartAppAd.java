/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), which is not rebuilt here:
 * StartApp's own splash and automatic interstitials, which this stand-in never shows, and
 * showAd, which has no ad to show and shows nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void showAd(Context context) {
    }
}
