/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here:
 * the banner sizes.
 */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER, MEDIUM_RECTANGLE
}
