/*
 * Listens for Facebook Audience Network native ad events for one slot and turns a loaded ad into
 * NativeAdData fields or into HTML filled from the slot's template. The caller sets nativeAd,
 * sourceConfig and slot before the load, and onAdLoaded ignores callbacks for any other ad object.
 * Clicks go to the slot's tracker, and errors go to ErrorReporter and to failure messages. After
 * every load it handles, a log request is sent when fbLogUrl is set.
 */
package com.pridefen.ads.loader;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.pridefen.ads.core.AdConfig;
import com.pridefen.ads.core.AdContext;
import com.pridefen.ads.core.AdErrorCode;
import com.pridefen.ads.core.CTMsgEnum;
import com.pridefen.ads.core.NativeAdData;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookNativeLoader implements NativeAdCallback, AdListener {
    protected static final String TAG = FacebookNativeLoader.class.getSimpleName();
    public NativeAd nativeAd;
    public AdConfig sourceConfig;
    public AdContext slot;

    @Override
    public void onError(Ad ad, AdError adError) {
        // A missing error object is still reported as a failure, so the slot never waits for a
        // result.
        if (adError == null) {
            Logger.debug("FB SDK ERROR:::ERR=NULL");
            slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "FB SDK ERROR:::ERR=NULL");
            return;
        }
        Logger.debug("FbNativeAdLoader:::onError" + adError.getErrorMessage());
        ErrorReporter.report(adError.getErrorCode());
        slot.sendMessage(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "FB SDK ERROR:::ERR=" + adError.getErrorCode() + ":::MSG=" + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Clicks with a null ad are only logged and never tracked.
        if (ad == null) {
            Logger.debug("FB SDK onAdClicked:::ad=NULL");
            return;
        }
        Logger.debug("FbNativeAdLoader:::onAdClicked");
        slot.getTracker().trackClick(slot.getAdData());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.debug("FbNativeAdLoader:::onAdLoaded");
        if (ad == null) {
            Logger.debug("FB SDK onAdLoaded:::ad=NULL");
            return;
        }
        // The identity check stops a callback for a different NativeAd from filling this slot.
        if (nativeAd == null || nativeAd != ad) {
            Logger.debug("FbNativeAdLoader:::onAdLoaded:::nativeAd == null");
            return;
        }
        // Clears any earlier view binding before the new assets are registered.
        nativeAd.unregisterView();
        // Returns false, so touches are never consumed and normal click handling still runs.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        NativeAd.Rating rating;
        Logger.debug(nativeAd.getAdIcon().getUrl());
        Logger.debug(nativeAd.getAdCoverImage().getUrl());
        Logger.debug(nativeAd.getAdBody());
        Logger.debug(nativeAd.getAdTitle());
        String tpl;
        String html;
        NativeAdData nd;
        // Native slots receive the raw assets for the app to lay out. Other slots take the HTML
        // template path below.
        if (this.slot.isNative()) {
            nd = (NativeAdData) this.slot.getAdData();
            nd.setNativeAdSourceType(AdConfig.AdSourceType.fb);
            nd.setExternalAdLoader(this);
            nd.setIconUrl(nativeAd.getAdIcon().getUrl());
            nd.setImageUrl(nativeAd.getAdCoverImage().getUrl());
            nd.setButtonStr(nativeAd.getAdCallToAction());
            nd.setChoicesLinkUrl(nativeAd.getAdChoicesLinkUrl());
            nd.setDesc(nativeAd.getAdBody());
            nd.setTitle(nativeAd.getAdTitle());
            // The star rating is optional; without one, the rate is left unset.
            rating = nativeAd.getAdStarRating();
            if (rating != null) {
                nd.setRate(String.valueOf(rating.getValue()));
            }
            nd.setAdChoiceLinkUrl(nativeAd.getAdChoicesLinkUrl());
            nd.setAdChoiceIconUrl(nativeAd.getAdChoicesIcon().getUrl());
            this.slot.getEventDispatcher().dispatch(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdConfig.AdSourceType.fb);
        } else if (StringUtils.isEmpty(getTemplate())) {
            // Sets TEMPLATE_EMPTY before dispatching the failure, so handlers see the code.
            this.slot.setErrorCode(AdErrorCode.TEMPLATE_EMPTY);
            this.slot.getEventDispatcher().dispatch(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "广告模版为空");
        } else {
            // Fill the HTML template placeholders with the Facebook ad assets.
            tpl = getTemplate();
            if (TextUtils.isEmpty(tpl)) {
                html = "";
            } else {
                // Each placeholder is filled once. For example, "{$title}: {$title}" with title
                // "Hi" becomes "Hi: {$title}".
                html = replaceToken(tpl, "{$icon}", nativeAd.getAdIcon().getUrl());
                html = replaceToken(html, "{$title}", nativeAd.getAdTitle());
                html = replaceToken(html, "{$img}", nativeAd.getAdCoverImage().getUrl());
                html = replaceToken(html, "{$desc}", nativeAd.getAdBody());
                html = replaceToken(html, "{$btntext}", nativeAd.getAdCallToAction());
                html = replaceToken(html, "{$subtitle}", nativeAd.getAdSubtitle());
                html = replaceToken(html, "{$aclink}", nativeAd.getAdChoicesLinkUrl());
                // When the ad has no rating, "{$rank}" stays in the HTML unchanged.
                rating = nativeAd.getAdStarRating();
                if (rating != null) {
                    html = replaceToken(html, "{$rank}", String.valueOf(rating.getValue()));
                }
                // The ad data's interaction view is bound before the HTML is stored.
                nativeAd.registerViewForInteraction(this.slot.getAdData().getInteractionView());
            }
            if (TextUtils.isEmpty(html)) {
                this.slot.getEventDispatcher().dispatch(CTMsgEnum.MSG_ID_AD_DATA_FAIL, "Empty H5 String");
            } else {
                this.slot.setHtml(html);
                this.slot.getEventDispatcher().dispatch(CTMsgEnum.MSG_ID_AD_DATA_SUCCESSFUL, AdConfig.AdSourceType.fb);
            }
        }
        // The log is sent after every branch, including template failures, with the slot's
        // placement id added to the parameters.
        String logUrl = this.slot.getConfig().fbLogUrl;
        if (StringUtils.isNotEmpty(logUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("placement_id", this.slot.getPlacementId());
            AdLoaderHelper.sendLog(logUrl, map, this.slot);
        }
    }

    private String getTemplate() {
        // Expects sourceConfig.sources to hold an entry keyed by this slot's id.
        return this.sourceConfig.sources.get(this.slot.getSlotId()).template;
    }

    // Replaces the first literal occurrence of the token; an empty value clears it.
    private static String replaceToken(String html, String token, String value) {
        String thatToken = value;
        if (StringUtils.isEmpty(value)) {
            thatToken = "";
        }
        // Pattern.quote makes the braces and '$' in tokens literal, and quoteReplacement keeps a
        // value such as "$5 off" from being read as a group reference.
        return html.replaceFirst(Pattern.quote(token), Matcher.quoteReplacement(thatToken));
    }

    @Override
    public final void registerView(View view) {
        // Binds the Facebook ad to the app's view directly; the wrapView below returns the view
        // unchanged, so no wrapper is involved.
        nativeAd.registerViewForInteraction(view);
    }

    @Override
    public final View wrapView(View view) {
        return view;
    }
}
