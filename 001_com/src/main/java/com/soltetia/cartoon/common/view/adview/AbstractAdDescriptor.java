/*
 * Holds one ad cell's fallback list of ads and an offset into it that marks the current ad. The
 * offset starts at 0 on each new list, and moveToNext advances it after a failure. getAds turns
 * the offset into the current ad, or null once the offset leaves the list. The key and position
 * say which slot the cell shows.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * What an AbstractAdView shows: its ads in fallback order, which one is current (the offset), its
 * position in the list and the key it is tracked under (its ad position).
 */
public class AbstractAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads;
    private int offset = 0;
    private int position;
    private int adType;
    /**
     * Starts as the empty string, so getAdKey and getAdPosition return it until setAdKey runs;
     * both getters read this same field.
     */
    private String adKey = "";

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads;
        // A new list always starts from its first ad, so an offset left over from a recycled cell
        // is dropped.
        this.offset = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdList() {
        return ads;
    }

    /** The current ad, or null when the list is used up. */
    public AdEntity.Ad.Ads getAds() {
        // Any offset is accepted, so a negative offset or one past the end gives null here rather
        // than an exception; for example, with three ads an offset of 3 means all of them failed.
        return ads != null && offset >= 0 && offset < ads.size() ? ads.get(offset) : null;
    }

    public void setOffset(int offset) {
        // No bounds check here; getAds guards the range.
        this.offset = offset;
    }

    public void moveToNext() {
        offset++;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The position in the list. */
    public int getPosition() {
        return position;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /** The slot's key, the position its ads are tracked under. */
    public String getAdPosition() {
        return adKey;
    }
}
