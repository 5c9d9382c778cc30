/*
 * Adds setters for the fields CTAdvanceNative only exposes through getters, plus extra fields, so
 * a loader can fill one instance in place. AdContext then hands that same object to the listener.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.loader.NativeAdCallback;

/**
 * The native ad a loader fills in from its source (Facebook, AdMob) before the slot hands it on.
 */
public class NativeAdData extends CTAdvanceNative {
    /**
     * Records which source type the loader says filled this ad.
     */
    private AdConfig.AdSourceType nativeAdSourceType;
    private String buttonStr;
    private String choicesLinkUrl;
    private String rate;
    private String adChoiceLinkUrl;
    private String adChoiceIconUrl;

    public void setNativeAdSourceType(AdConfig.AdSourceType nativeAdSourceType) {
        this.nativeAdSourceType = nativeAdSourceType;
    }

    /**
     * Writes the field inherited from CTAdvanceNative. Until it is set, registerView records the
     * view only locally and forwards nothing.
     */
    public void setExternalAdLoader(NativeAdCallback externalAdLoader) {
        this.externalAdLoader = externalAdLoader;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public void setChoicesLinkUrl(String choicesLinkUrl) {
        this.choicesLinkUrl = choicesLinkUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setAdChoiceLinkUrl(String adChoiceLinkUrl) {
        this.adChoiceLinkUrl = adChoiceLinkUrl;
    }

    public void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }
}
