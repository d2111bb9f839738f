/*
 * Stand-in for Google Mobile Ads, which is not served here: the ads SDK is not rebuilt, this only
 * lets the app's code run. See README.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
