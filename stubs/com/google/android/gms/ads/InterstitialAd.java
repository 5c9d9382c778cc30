// Stand-in for Google Mobile Ads' InterstitialAd: loads no ad (no fill, see AdRequest), so it is
// never loaded and showing it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Runs even when no ad unit id is set; the SDK's loadAd throws IllegalStateException in
        // that case.
        AdRequest.reportNoFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
