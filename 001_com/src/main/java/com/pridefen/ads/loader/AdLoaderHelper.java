/*
 * Starts AdMob loads for a slot and reports the outcome through the slot's messages and event
 * dispatcher. After a successful load it can also send a logging request that carries device
 * identifiers. Native slots use AdMob's AdLoader with an AdMobNativeLoader, and the loaded content
 * or app install assets are copied into NativeAdData. Banner, interstitial and native express
 * slots create the matching AdMob view or ad; banner and native express use an AdMobListener, and
 * interstitial uses its own inline listener. Any exception thrown during setup becomes a failure
 * message plus the LOAD_EXCEPTION error code.
 */
package com.pridefen.ads.loader;

import android.content.Context;

import com.pridefen.ads.core.AdConfig;
import com.pridefen.ads.core.AdContext;
import com.pridefen.ads.core.AdErrorCode;
import com.pridefen.ads.core.AdFormat;
import com.pridefen.ads.core.CTMsgEnum;
import com.pridefen.ads.core.NativeAdData;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.HttpHelper;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.pridefen.ads.utils.device.AdvertisingIdProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdLoaderHelper {
    public static void sendLog(String logUrl, Map<String, String> params, AdContext slotContext) {
        params.put("gaid", AdvertisingIdProvider.getGaid(AppContext.getContext()));
        params.put("android_id", StringUtils.getAndroidId(AppContext.getContext()));
        params.put("slot_id", slotContext.getSlotId());
        StringBuilder sb = new StringBuilder(logUrl);
        StringUtils.appendParams(sb, params, logUrl.indexOf("?") <= 0);
        logUrl = sb.toString();
        Logger.debug("ExternalLoggerHelper::" + logUrl);
        HttpHelper.send(logUrl, new HttpHelper.HttpCallback() {
            @Override
            public void onResponse(String response) {
                // Only a response string exactly equal to "204" counts as success here. Raw data
                // delivered to onData is always logged as success.
                if ("204".equals(response)) {
                    Logger.debug("ExternalLoggerHelper::SendOK");
                } else {
                    Logger.debug("ExternalLoggerHelper::sendFailed");
                }
            }

            @Override
            public void onData(byte[] data) {
                Logger.debug("ExternalLoggerHelper::SendOK");
            }
        });
    }

    public static void loadAdMob(AdContext slot, AdConfig.AdSourceType type) {
        try {
            // The native path returns in every case, so the code from the AdMobListener creation
            // onward handles only non-native slots.
            if (slot.isNative()) {
                final AdMobNativeLoader admobListener = new AdMobNativeLoader();
                admobListener.adSourceType = type;
                if (StringUtils.isEmpty(slot.getAdUnitId())) {
                    slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "Admoib unit id is null");
                    return;
                }
                admobListener.slot = slot;
                // ad_d requests an app install ad and ad_c a content ad. Any other source type
                // skips the builder and reaches the failure message below.
                boolean isAppInstall = type == AdConfig.AdSourceType.ad_d;
                boolean isContent = type == AdConfig.AdSourceType.ad_c;
                if (isAppInstall || isContent) {
                    // Captured as a final local so both callbacks can put the same unit id into
                    // the log parameters.
                    final String unitId = admobListener.slot.getAdUnitId();
                    AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(), unitId);
                    if (isAppInstall) {
                        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                admobListener.appInstallAd = appInstallAd;
                                // Native slots are expected to hold NativeAdData. The loader
                                // itself is stored on it so the app can later call wrapView and
                                // registerView.
                                NativeAdData nd = (NativeAdData) admobListener.slot.getAdData();
                                nd.setNativeAdSourceType(admobListener.adSourceType);
                                nd.setExternalAdLoader(admobListener);

                                if (admobListener.appInstallAd.getIcon() != null &&
                                        admobListener.appInstallAd.getIcon().getUri() != null) {
                                    nd.setIconUrl(admobListener.appInstallAd.getIcon().getUri().toString());
                                }
                                // Only the first image becomes the cover; an empty list leaves the
                                // image URL unset.
                                List<NativeAd.Image> coverImage = admobListener.appInstallAd.getImages();
                                if (coverImage.size() > 0) {
                                    nd.setImageUrl(coverImage.get(0).getUri().toString());
                                }
                                nd.setButtonStr(admobListener.appInstallAd.getCallToAction().toString());
                                nd.setDesc(admobListener.appInstallAd.getBody().toString());
                                nd.setTitle(admobListener.appInstallAd.getHeadline().toString());
                                // Success is dispatched with the source type so listeners can tell
                                // which AdMob format filled the slot. This happens before the
                                // optional log request.
                                admobListener.slot.getEventDispatcher()
                                        .dispatch(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, admobListener.adSourceType);
                                // The log request is sent only when the slot config has a
                                // non-empty admobLogUrl.
                                String logUrl = admobListener.slot.getConfig().admobLogUrl;
                                if (StringUtils.isNotEmpty(logUrl)) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("admob_unit_id", unitId);
                                    AdLoaderHelper.sendLog(logUrl, params, admobListener.slot);
                                }
                            }
                        });
                    }
                    if (isContent) {
                        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd contentAd) {
                                admobListener.contentAd = contentAd;
                                NativeAdData nd = (NativeAdData) admobListener.slot.getAdData();
                                nd.setNativeAdSourceType(admobListener.adSourceType);
                                nd.setExternalAdLoader(admobListener);

                                if (admobListener.contentAd.getLogo() != null &&
                                        admobListener.contentAd.getLogo().getUri() != null) {
                                    nd.setIconUrl(admobListener.contentAd.getLogo().getUri().toString());
                                }
                                List<NativeAd.Image> img = admobListener.contentAd.getImages();
                                if (img.size() > 0) {
                                    nd.setImageUrl(img.get(0).getUri().toString());
                                }
                                // Unlike the app install callback, this one copies the call to
                                // action only when it is present.
                                if (admobListener.contentAd.getCallToAction() != null) {
                                    nd.setButtonStr(admobListener.contentAd.getCallToAction().toString());
                                }
                                nd.setDesc(admobListener.contentAd.getBody().toString());
                                nd.setTitle(admobListener.contentAd.getHeadline().toString());
                                admobListener.slot.getEventDispatcher()
                                        .dispatch(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, admobListener.adSourceType);
                                String logUrl = admobListener.slot.getConfig().admobLogUrl;
                                if (StringUtils.isNotEmpty(logUrl)) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("admob_unit_id", unitId);
                                    AdLoaderHelper.sendLog(logUrl, params, admobListener.slot);
                                }
                            }
                        });
                    }
                    // The same AdMobNativeLoader also receives the load failure and
                    // left-application events, because it is registered as the AdListener.
                    builder.withAdListener(admobListener).build().loadAd(new AdRequest.Builder().build());
                    return;
                }
                // A native slot whose source type is neither ad_c nor ad_d fails at once without
                // starting a load.
                admobListener.slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
                return;
            }
            final AdMobListener admobListener = new AdMobListener();
            if (slot.isNative()) {
                slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "Admob dont support native.");
                return;
            }
            if (StringUtils.isEmpty(slot.getAdUnitId())) {
                slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "Admoib unit id is null");
                return;
            }
            admobListener.slot = slot;
            AdRequest adRequest;
            AdFormat adFormat = slot.getAdFormat();
            // The three format checks are independent. A format that is not banner, interstitial
            // or native starts no load and sends no message.
            if (adFormat == AdFormat.BANNER) {
                Context context = AppContext.getContext();
                // Only the view is created here. AdMobListener.onAdLoaded later adds it to the
                // slot and sends the render message.
                admobListener.adView = new AdView(context);
                admobListener.adView.setAdUnitId(admobListener.slot.getAdUnitId());
                admobListener.adView.setAdSize(AdSize.BANNER);
                adRequest = new AdRequest.Builder().build();
                admobListener.adView.setAdListener(admobListener);
                admobListener.adView.loadAd(adRequest);
            }
            if (adFormat == AdFormat.INTERSTITIAL) {
                final InterstitialAd interstitialAd = new InterstitialAd(AppContext.getContext());
                interstitialAd.setAdUnitId(admobListener.slot.getAdUnitId());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The interstitial is stored on the ad data only after it loads, so a
                        // stored ad is always one that has loaded.
                        admobListener.slot.getAdData().setAdMobInterstitialAd(interstitialAd);
                        admobListener.slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL);
                    }

                    @Override
                    public void onAdOpened() {
                        admobListener.slot.sendMessage(CTMsgEnum.MSG_ID_INTERSTITIAL_AD_ON_OPEN);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the interstitial is reported as MSG_ID_AD_CLICK_CLOSED.
                        admobListener.slot.sendMessage(CTMsgEnum.MSG_ID_AD_CLICK_CLOSED);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        admobListener.slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "ADMOB SDK ERROR:::ERR_CODE=" + errorCode);
                    }
                });
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            if (adFormat == AdFormat.NATIVE) {
                Context context = AppContext.getContext();
                admobListener.nativeExpressAdView = new NativeExpressAdView(context);
                admobListener.nativeExpressAdView.setAdUnitId(admobListener.slot.getAdUnitId());
                // Full width, 300dp high.
                int w = -1;
                int h = 300;
                admobListener.nativeExpressAdView.setAdSize(new AdSize(w,h));
                adRequest = new AdRequest.Builder().build();
                admobListener.nativeExpressAdView.setAdListener(admobListener);
                admobListener.nativeExpressAdView.loadAd(adRequest);
            }
        } catch (Throwable th) {
            // The failure message is sent before the error code is set, so a handler that reacts
            // to the message still sees the earlier code. The full stack trace goes to the error
            // log.
            slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL);
            slot.setErrorCode(AdErrorCode.LOAD_EXCEPTION);
            StringWriter str = new StringWriter();
            th.printStackTrace(new PrintWriter(str));
            Logger.error("AdLoaderByConfig::loadad_c::" + str.toString());
        }
    }
}
