package com.soltetia.cartoon.common.impl;

import com.pridefen.ads.core.g;

/**
 * Receives a native ad request's result (com.pridefen.ads.core.h.a): onLoaded(ad) when loaded,
 * onFailed(ad) when it failed, onClicked(ad) when clicked. All do nothing by default; onLoaded(ad)
 * and onFailed(ad) also report through onAdLoaded / onAdFailed, so an override of either name is told.
 */
public abstract class AdListenerAdapter {

    /** The ad loaded. */
    public void onLoaded(g ad) {
        onAdLoaded(ad);
    }

    /** The ad failed to load. */
    public void onFailed(g ad) {
        onAdFailed(ad);
    }

    /** The ad was clicked. */
    public void onClicked(g ad) {
    }

    public void onAdLoaded(g ad) {
    }

    public void onAdFailed(g ad) {
    }

    /** The ad was shown on screen. */
    public void onAdShown(g ad) {
    }
}
