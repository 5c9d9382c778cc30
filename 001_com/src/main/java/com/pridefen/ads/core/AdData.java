/*
 * Holds what a slot delivers. AdContext passes this same object to the listener on both success
 * and failure, and a loader sets the interstitial when its source provides one.
 */
package com.pridefen.ads.core;

import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

/**
 * An ad a slot got (what NativeAdLoader.load's listener is handed); native ads are its subclass
 * CTAdvanceNative.
 */
public class AdData {
    private InterstitialAd adMobInterstitialAd;
    private View interactionView;

    public InterstitialAd getAdMobInterstitialAd() {
        return adMobInterstitialAd;
    }

    public void setAdMobInterstitialAd(InterstitialAd adMobInterstitialAd) {
        this.adMobInterstitialAd = adMobInterstitialAd;
    }

    public View getInteractionView() {
        return interactionView;
    }
}
