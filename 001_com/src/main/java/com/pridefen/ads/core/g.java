package com.pridefen.ads.core;

import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

/**
 * An ad a slot got (what h.a's listener is handed); native ads are its subclass c.
 */
public class g {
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
