/*
 * Each load makes a fresh AdContext with a default AdConfig and an empty NativeAdData, then
 * loadNext starts the first source. A later source starts only when the context reports a data
 * failure and calls loadNext again, so sources are tried one at a time.
 */
package com.pridefen.ads.core;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.pridefen.ads.loader.AdLoaderHelper;
import com.pridefen.ads.loader.FacebookNativeLoader;
import com.pridefen.ads.utils.AppContext;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;

/**
 * Native ad loading: load(slotId, context, ratio, listener) asks the sources in AdConfig's order
 * for a native ad for the slot; the listener gets onLoaded(ad) with the first one delivered,
 * onFailed(ad) when none delivered, onClicked(ad) when the shown ad is clicked.
 */
public final class NativeAdLoader {

    public static void load(String slotId, Context context, CTImageRatioType ratio, AdListenerAdapter listener) {
        // Keeps the application context rather than the caller's, so the library holds no
        // reference to an activity.
        AppContext.setContext(context.getApplicationContext());
        AdContext slot = new AdContext(slotId, true, AdFormat.NATIVE, new AdConfig(), new NativeAdData(), listener);
        loadNext(slot);
    }

    static void loadNext(AdContext slot) {
        AdConfig.AdSourceType type = slot.nextSource();
        // With the default three sources, the fourth call lands here after three failures.
        if (type == null) {
            slot.setErrorCode(AdErrorCode.NO_FILL);
            slot.fail();
        } else if (type == AdConfig.AdSourceType.fb) {
            FacebookNativeLoader loader = new FacebookNativeLoader();
            loader.sourceConfig = slot.getConfig();
            loader.slot = slot;
            loader.nativeAd = new NativeAd(AppContext.getContext(), slot.getPlacementId());
            loader.nativeAd.setAdListener(loader);
            loader.nativeAd.loadAd();
        } else {
            AdLoaderHelper.loadAdMob(slot, type);
        }
    }
}
