package com.soltetia.cartoon.common.impl;

import com.pridefen.ads.core.g;

/**
 * Receives a native ad request's result (com.pridefen.ads.core.h.a): a(ad) when loaded, c(ad) when
 * it failed, g(ad) when clicked. All do nothing by default; a(ad) and c(ad) also report through
 * onAdLoaded / onAdFailed, so an override of either name is told.
 */
public abstract class AdListenerAdapter {

    /** The ad loaded. */
    public void a(g ad) {
        onAdLoaded(ad);
    }

    /** The ad failed to load. */
    public void c(g ad) {
        onAdFailed(ad);
    }

    /** The ad was clicked. */
    public void g(g ad) {
    }

    public void onAdLoaded(g ad) {
    }

    public void onAdFailed(g ad) {
    }

    /** The ad was shown on screen. */
    public void onAdShown(g ad) {
    }
}
