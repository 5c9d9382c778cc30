/*
 * Keeps a comment-row ad slot's fallback list and an index into it, which setAds resets to 0 and
 * moveToNext advances after a failure. getCurrentAd and its alias getAds read the ad at the index,
 * with a bounds check. It also holds the row position, the divider flag and the hot-comment flag,
 * which isTrackedAsHotComment reports.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * Descriptor of DetailCommentAdView: the slot's ads in fallback order, which one is current, the
 * row position, and whether the slot is in the hot comments (tracked as such).
 */
public class AdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads;
    private int index = 0;
    private int position;
    private int type;
    private boolean showLine;
    private boolean hotComment;

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads;
        // A new list always restarts at its first ad, so an index left over from a recycled row is
        // dropped.
        this.index = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdList() {
        return ads;
    }

    /**
     * The same list object as getAdList.
     */
    public ArrayList<AdEntity.Ad.Ads> getVendorAds() {
        return ads;
    }

    /** The current ad, or null when the list is used up. */
    public AdEntity.Ad.Ads getCurrentAd() {
        // Null when there is no list or after moveToNext has passed the last ad; for example, with
        // two ads an index of 2 means both were used.
        return ads != null && index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    public AdEntity.Ad.Ads getAds() {
        return getCurrentAd();
    }

    public void moveToNext() {
        index++;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isHotComment() {
        return hotComment;
    }

    public void setHotComment(boolean hotComment) {
        this.hotComment = hotComment;
    }

    /** Hot comment slots are tracked as hot comment ads. */
    public boolean isTrackedAsHotComment() {
        // Returns the same flag as isHotComment.
        return hotComment;
    }
}
