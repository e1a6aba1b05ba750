/*
 * Static holder shared across the app for ad unit and placement ids and for the current
 * interstitial objects and their loaded flags. AdOptimizationNew reads the ids and replaces the
 * interstitial fields on each request.
 */
package com.midetix.editstudio.Utilities;

import com.google.android.gms.ads.InterstitialAd;

public class CommonUtilities {

	public static com.facebook.ads.InterstitialAd FBinterstitialAd;
	/**
	 * AdOptimizationNew sets this to true when an interstitial loads and does not clear it
	 * afterwards.
	 */
	public static boolean isFBinterstitialAdLoaded = false;
	public static String TestDeviceFB = "";
	public static String TestDeviceID = "";
	public static String StartApp_ID = "";
	public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String BG_Banner_KEY = "YOUR_FB_BANNER_PLACEMENT_ID";
	public static String BG_Native_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String BG_Intertitial_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

	public static String AM_BANNER_ON_HOME_NATIVE = "YOUR_ADMOB_NATIVE_BANNER_UNIT_ID";

	public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static InterstitialAd AMinterstitialAd;
	public static boolean isAMinterstitialAdLoaded = false;

	public static boolean isStartAPPinterstitialAdLoaded = false;

}
