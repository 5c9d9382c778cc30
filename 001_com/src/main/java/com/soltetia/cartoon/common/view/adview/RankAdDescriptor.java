/*
 * Keeps a ranking list ad row's fallback list of ads with an index, which setAds resets to 0 and
 * skipToNextAd advances after a failure. getCurrentAd and its alias getAds read the ad at the
 * index. It also holds the row position and the ranking's title, which getRankName and
 * getAdPosition both return.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.GetRankBean;

import java.util.ArrayList;

/**
 * Descriptor of RankAdView (an ad row in a ranking list): the ads in fallback order, which one is
 * current, the row position and the ranking's name (its tab for tracking).
 */
public class RankAdDescriptor implements BaseMarker {
    private ArrayList<GetRankBean.TopAd.Ad.Ads> ads;
    private int index = 0;
    private int position;
    private String title;

    public void setAds(ArrayList<GetRankBean.TopAd.Ad.Ads> ads) {
        this.ads = ads;
        // A new list always starts from its first ad.
        this.index = 0;
    }

    public ArrayList<GetRankBean.TopAd.Ad.Ads> getIntegratedAds() {
        // The whole list, not only the integrated ads in it.
        return ads;
    }

    /** The current ad, or null when the list is used up. */
    public GetRankBean.TopAd.Ad.Ads getCurrentAd() {
        // Null with no list or once skipToNextAd has passed the end.
        return ads != null && index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    public GetRankBean.TopAd.Ad.Ads getAds() {
        return getCurrentAd();
    }

    public void skipToNextAd() {
        index++;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRankName() {
        // Returns the same title as getAdPosition.
        return title;
    }

    /** The ranking's name, the tab an ad click is tracked under. */
    public String getAdPosition() {
        return title;
    }
}
