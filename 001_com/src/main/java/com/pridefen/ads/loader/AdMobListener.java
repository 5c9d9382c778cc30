/*
 * Receives AdMob load events for the banner and native express views that AdLoaderHelper creates,
 * and forwards them to the slot. The helper sets slot and exactly one of adView or
 * nativeExpressAdView before starting the load. onAdLoaded then hands whichever view is set to the
 * slot.
 */
package com.pridefen.ads.loader;

import com.pridefen.ads.core.AdContext;
import com.pridefen.ads.core.CTMsgEnum;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.HashMap;
import java.util.Map;

public class AdMobListener extends AdListener {
    AdView adView;

    protected static final String TAG = AdMobListener.class.getSimpleName();

    AdContext slot;

    NativeExpressAdView nativeExpressAdView;

    /**
     * Makes MSG_ID_RENDER_SUCCESSFUL go out at most once per listener, although every later
     * onAdLoaded call still adds the view to the slot again.
     */
    private boolean rendered = false;

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Load failures carry AdMob's numeric error code inside the failure text.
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
    public void onAdLoaded() {
        if (adView != null) {
            slot.addAdView(adView);
        }
        if (nativeExpressAdView != null) {
            slot.addNativeExpressAdView(nativeExpressAdView);
        }
        if (!rendered) {
            rendered = true;
            slot.sendMessage(CTMsgEnum.MSG_ID_RENDER_SUCCESSFUL);
        }

        // The log request is sent only for banner loads, not for native express views, and only
        // when admobLogUrl is non-empty.
        if (adView != null) {
            String logUrl = slot.getConfig().admobLogUrl;
            if (StringUtils.isNotEmpty(logUrl)) {
                String unitId = adView.getAdUnitId();
                Map<String, String> params = new HashMap<>();
                params.put("admob_unit_id", unitId);
                AdLoaderHelper.sendLog(logUrl, params, slot);
            }
        }
    }
}
