/*
 * Stand-in for Google Mobile Ads, which is not served here: the ads SDK is not rebuilt, this only
 * lets the app's code run. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view in the banner's place; it shows nothing. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
