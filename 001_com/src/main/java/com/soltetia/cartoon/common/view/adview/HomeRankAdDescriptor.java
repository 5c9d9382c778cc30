/*
 * Keeps a ranking ad slot's id, its row's group and child positions, and its fallback list of ads
 * with an index. setAds resets the index to 0, nextAd advances it after a failure, and
 * getCurrentAd reads the ad at the index with a bounds check.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeRankThemeEntity;

import java.util.ArrayList;

/**
 * Descriptor of HomeRankAdView: the ad slot's id, its ads in fallback order, which one is current,
 * and the group/child position of its row.
 */
public class HomeRankAdDescriptor implements BaseMarker {
    /**
     * -1 until setAdId runs.
     */
    private int adId = -1;
    private int groupPosition;
    private int childPosition;
    private ArrayList<HomeRankThemeEntity.TopAd.Ads> ads;
    private int index = 0;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /** The group position of the row. */
    public int getPosition() {
        // The child position is kept apart and read through getChildPosition.
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setAds(ArrayList<HomeRankThemeEntity.TopAd.Ads> ads) {
        this.ads = ads;
        // A new list always starts from its first ad.
        this.index = 0;
    }

    public ArrayList<HomeRankThemeEntity.TopAd.Ads> getAdsList() {
        return ads;
    }

    /** The current ad, or null when the list is used up. */
    public HomeRankThemeEntity.TopAd.Ads getCurrentAd() {
        // Null with no list or once nextAd has passed the end; for example, with one ad a single
        // nextAd call gives null.
        return ads != null && index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    public void nextAd() {
        index++;
    }
}
