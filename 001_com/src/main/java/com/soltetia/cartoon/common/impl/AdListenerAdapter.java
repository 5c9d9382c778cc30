package com.soltetia.cartoon.common.impl;

import com.pridefen.ads.core.AdData;

/**
 * Receives a native ad request's result (com.pridefen.ads.core.NativeAdLoader.load): onLoaded(ad)
 * when loaded, onFailed(ad) when it failed, onClicked(ad) when clicked. All do nothing by default;
 * onLoaded(ad) and onFailed(ad) also report through onAdLoaded / onAdFailed, so an override of
 * either name is told.
 */
public abstract class AdListenerAdapter {

    /** The ad loaded. */
    public void onLoaded(AdData ad) {
        onAdLoaded(ad);
    }

    /** The ad failed to load. */
    public void onFailed(AdData ad) {
        onAdFailed(ad);
    }

    /** The ad was clicked. */
    public void onClicked(AdData ad) {
    }

    public void onAdLoaded(AdData ad) {
    }

    public void onAdFailed(AdData ad) {
    }

    /** The ad was shown on screen. */
    public void onAdShown(AdData ad) {
    }
}
