/*
 * Holds the AdMob native content or app install ad for one slot and binds it to the app's views
 * through NativeAdCallback. AdLoaderHelper sets slot, adSourceType and the loaded ad inside its
 * load callback. The app calls wrapView first to place its layout inside the matching AdMob native
 * view, then registerView to mark the view that acts as the call to action.
 */
package com.pridefen.ads.loader;

import android.view.View;

import com.pridefen.ads.core.AdConfig;
import com.pridefen.ads.core.AdContext;
import com.pridefen.ads.core.CTMsgEnum;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdMobNativeLoader extends AdListener implements NativeAdCallback {
    protected static final String TAG = AdMobNativeLoader.class.getSimpleName();
    AdContext slot;
    /**
     * Defaults to ad_c. AdLoaderHelper overwrites it before loading.
     */
    AdConfig.AdSourceType adSourceType = AdConfig.AdSourceType.ad_c;
    NativeContentAd contentAd;
    private NativeContentAdView contentAdView;
    NativeAppInstallAd appInstallAd;
    private NativeAppInstallAdView appInstallAdView;

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Failures are reported to the slot with AdMob's error code in the text.
        slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "ADMOB SDK ERROR:::ERRCODE=" + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        Logger.debug("Admob onAdLeftApplication");
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public final void registerView(View view) {
        // Reuses the wrapper made by wrapView when there is one. Otherwise it creates a new
        // wrapper that nothing in this class adds to the screen, so wrapView must come first for
        // the binding to apply to the visible layout.
        if (adSourceType == AdConfig.AdSourceType.ad_c) {
            if (contentAdView == null) {
                contentAdView = new NativeContentAdView(AppContext.getContext());
            }
            contentAdView.setCallToActionView(view);
            contentAdView.setNativeAd(contentAd);
        }
        // For source types other than ad_c and ad_d, neither branch runs and nothing is bound.
        if (adSourceType == AdConfig.AdSourceType.ad_d) {
            if (appInstallAdView == null) {
                appInstallAdView = new NativeAppInstallAdView(AppContext.getContext());
            }
            appInstallAdView.setCallToActionView(view);
            appInstallAdView.setNativeAd(appInstallAd);
        }
    }

    @Override
    public final View wrapView(View view) {
        if (adSourceType == AdConfig.AdSourceType.ad_c) {
            // Always replaces any earlier wrapper, so a second wrapView call moves the next
            // registerView to the new wrapper. Views of other source types are returned unwrapped.
            contentAdView = new NativeContentAdView(AppContext.getContext());
            contentAdView.addView(view);
            view = contentAdView;
        } else if (adSourceType == AdConfig.AdSourceType.ad_d) {
            appInstallAdView = new NativeAppInstallAdView(AppContext.getContext());
            appInstallAdView.addView(view);
            view = appInstallAdView;
        }
        return view;
    }
}
