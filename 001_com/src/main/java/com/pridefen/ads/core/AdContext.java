/*
 * Holds a queue of sources copied from the config's order at construction and takes one per
 * attempt through nextSource. The finished flag makes the outcome one-shot: after a success
 * message or fail(), sendMessage ignores everything. Loaders can report through sendMessage
 * directly or through the EventDispatcher and Tracker inner objects, which forward to this same
 * context.
 */
package com.pridefen.ads.core;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pridefen.ads.utils.Logger;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One ad request (a slot): its id, what it asks for, the ad data its loaders fill in, and the
 * listener told of the result. A loader's failure moves on to the next source (NativeAdLoader); the
 * first success, or the last failure, is told to the listener once.
 */
public class AdContext {
    private final String slotId;
    private final boolean isNative;
    private final AdFormat adFormat;
    private final AdConfig config;
    private final AdData adData;
    private final AdListenerAdapter listener;
    /**
     * Sources not yet tried, front first; nextSource removes one each time.
     */
    private final LinkedList<AdConfig.AdSourceType> pending;
    private final List<View> adViews = new ArrayList<>();
    private String html;
    private AdErrorCode errorCode;
    private boolean finished = false;

    public AdContext(String slotId, boolean isNative, AdFormat adFormat, AdConfig config, AdData adData, AdListenerAdapter listener) {
        this.slotId = slotId;
        this.isNative = isNative;
        this.adFormat = adFormat;
        this.config = config;
        this.adData = adData;
        this.listener = listener;
        this.pending = new LinkedList<>(config.getOrder());
    }

    public String getSlotId() {
        return slotId;
    }

    /** The slot id is the placement id the app's server gave for the outside source. */
    public String getPlacementId() {
        return slotId;
    }

    /**
     * Same string as getSlotId and getPlacementId; NativeAdLoader uses getPlacementId for the fb
     * source.
     */
    public String getAdUnitId() {
        return slotId;
    }

    public boolean isNative() {
        return isNative;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(AdErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void addAdView(AdView adView) {
        adViews.add(adView);
    }

    public void addNativeExpressAdView(NativeExpressAdView nativeExpressAdView) {
        adViews.add(nativeExpressAdView);
    }

    /**
     * Returns null once the queue is empty, which NativeAdLoader.loadNext treats as no fill.
     */
    AdConfig.AdSourceType nextSource() {
        return pending.poll();
    }

    public void sendMessage(CTMsgEnum msg) {
        sendMessage(msg, null);
    }

    public void sendMessage(CTMsgEnum msg, Object arg) {
        // Drops late messages, e.g. MSG_ID_RENDER_SUCCESSFUL after MSG_ID_AD_DATA_SUCCESSFUL does
        // not call onLoaded a second time.
        if (finished) {
            return;
        }
        switch (msg) {
            case MSG_ID_AD_DATA_SUCCESSFUL:
            case MSG_ID_RENDER_SUCCESSFUL:
                // Set before the listener runs, so a message sent from inside onLoaded is ignored.
                finished = true;
                if (listener != null) {
                    // The listener gets the shared adData, never arg.
                    listener.onLoaded(adData);
                }
                break;
            case MSG_ID_AD_DATA_FAIL:
                Logger.debug("AdContext::" + slotId + "::fail::" + arg);
                // A failure does not end the request: loadNext starts the next source and calls
                // fail() only when none is left.
                NativeAdLoader.loadNext(this);
                break;
            // The open and click-closed messages change nothing here.
            default:
                break;
        }
    }

    /** No source is left: the request failed. */
    void fail() {
        finished = true;
        if (listener != null) {
            listener.onFailed(adData);
        }
    }

    /**
     * Returns a new forwarding object on each call; it keeps no state of its own.
     */
    public EventDispatcher getEventDispatcher() {
        return new EventDispatcher();
    }

    public Tracker getTracker() {
        return new Tracker();
    }

    public class EventDispatcher {
        public void dispatch(CTMsgEnum msg, Object arg) {
            sendMessage(msg, arg);
        }
    }

    public class Tracker {
        /**
         * Clicks reach the listener even after finished, since this path does not check that flag.
         */
        public void trackClick(AdData ad) {
            if (listener != null) {
                listener.onClicked(ad);
            }
        }
    }
}
