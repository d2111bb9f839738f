/*
 * Stand-in for Google Mobile Ads, which is not served here: the ads SDK is not rebuilt, this only
 * lets the app's code run. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view in the banner's place; it shows nothing, so what it is set to is not kept. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
