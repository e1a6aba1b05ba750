/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), which is not rebuilt here:
 * the SDK entry point. No ad is ever served, so there is nothing to set up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
