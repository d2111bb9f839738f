/*
 * Stand-in for Google Mobile Ads, which is not served here: the ads SDK is not rebuilt, this only
 * lets the app's code run. See README.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
