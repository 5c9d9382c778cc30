/*
 * Keeps a comic detail ad's state: the comic id whose strategy is shown, a flag while that
 * strategy is being asked for, the ad list with an index, close and refresh settings, and what the
 * current ad has loaded. getCurrentAd reads the ad at the index with a bounds check, and
 * getPlatformAds reads the material cached on that ad. The caller moves through the list with
 * setAdIndex.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.AdBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.util.ArrayList;

/**
 * Descriptor of MangaDetailAdView (the ad above a comic's chapter list): the comic whose ad strategy
 * it shows (-1 for none), its ads in fallback order, which one is current, and what the
 * current one loaded (ad item, XF material or native ad).
 */
public class MangaDetailAdDescriptor implements BaseMarker {
    /**
     * -1 until a comic is set; getMangaId and getStrategyId both return it.
     */
    private int mangaId = -1;
    /**
     * Set by the caller while the strategy request is open.
     */
    private boolean strategyRequesting;
    private ArrayList<AdBean> adList;
    /**
     * Unlike the other descriptors, this index is not reset when setAdList runs; the caller sets
     * it with setAdIndex.
     */
    private int adIndex;
    private int adId;
    private int effectiveCloseTime;
    private int refreshIfReappear;
    private GetAditemBean adItem;
    private MaterialBean xfMaterial;
    private com.pridefen.ads.core.CTAdvanceNative ctNativeAd;

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }

    public int getMangaId() {
        return mangaId;
    }

    /** The comic's id, the ad strategy asked for. */
    public int getStrategyId() {
        return mangaId;
    }

    public boolean isStrategyRequesting() {
        return strategyRequesting;
    }

    public void setStrategyRequesting(boolean strategyRequesting) {
        this.strategyRequesting = strategyRequesting;
    }

    public ArrayList<AdBean> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<AdBean> adList) {
        // Leaves adIndex as it was, so a new list needs an explicit setAdIndex(0) to start from
        // its head.
        this.adList = adList;
    }

    /** The ads of the comic's detail strategy, once it came. */
    public ArrayList<AdBean> getDetailAd() {
        // The same list that getAdList returns.
        return adList;
    }

    /** The ad server's material of the current ad, once it came. */
    public MangaPlatformAdBean getPlatformAds() {
        // Null when there is no current ad or when that ad has no cached material yet.
        return getCurrentAd() == null ? null : getCurrentAd().getmMangaPlatformAdBean();
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        // Not checked; an out-of-range index makes getCurrentAd and getPlatformAds return null.
        this.adIndex = adIndex;
    }

    /** The current ad, or null when the list is used up. */
    public AdBean getCurrentAd() {
        return adList != null && adIndex >= 0 && adIndex < adList.size() ? adList.get(adIndex) : null;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getEffectiveCloseTime() {
        return effectiveCloseTime;
    }

    public void setEffectiveCloseTime(int effectiveCloseTime) {
        this.effectiveCloseTime = effectiveCloseTime;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    /**
     * The loaded ad item, kept apart from the index; changing the index does not clear it.
     */
    public GetAditemBean getAdItem() {
        return adItem;
    }

    public void setAdItem(GetAditemBean adItem) {
        this.adItem = adItem;
    }

    /**
     * The loaded XF material, which setAdIndex likewise leaves in place.
     */
    public MaterialBean getXfMaterial() {
        return xfMaterial;
    }

    public void setXfMaterial(MaterialBean xfMaterial) {
        this.xfMaterial = xfMaterial;
    }

    /**
     * The loaded native ad, kept until the caller replaces it.
     */
    public com.pridefen.ads.core.CTAdvanceNative getCtNativeAd() {
        return ctNativeAd;
    }

    public void setCtNativeAd(com.pridefen.ads.core.CTAdvanceNative ctNativeAd) {
        this.ctNativeAd = ctNativeAd;
    }
}
