/*
 * Keeps a post-list ad row's fallback list of ads with an index, which setAds resets to 0,
 * moveToNext advances after a failure and setStartIndex can place anywhere. getCurrentAd and its
 * alias getCurrentAds read the ad at the index. It also holds the row position, the list mode that
 * getPageType returns, and flags for the row's spacing, lines and badges.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * Descriptor of HotTopicAdView (an ad row in a post list): the ads in fallback order, which one is
 * current, the row position and the list's mode (its page type for tracking: 1 hot posts, 2 post list).
 */
public class HotTopicAdDescriptor implements BaseMarker {
    private ArrayList<AdEntity.Ad.Ads> ads;
    private int index = 0;
    private int position;
    private int mode;
    private boolean showTopSpace;
    private boolean showBottomSpace;
    private boolean showTopLine;
    private boolean showBottomLine;
    private boolean showWonderful;
    private boolean showSupport;
    private boolean showHot;
    private boolean showSource;

    public void setAds(ArrayList<AdEntity.Ad.Ads> ads) {
        this.ads = ads;
        // A new list always starts at 0; to start elsewhere, setStartIndex must be called after
        // setAds, or this reset undoes it.
        this.index = 0;
    }

    public ArrayList<AdEntity.Ad.Ads> getAdsList() {
        return ads;
    }

    /**
     * getAdsList, getAdData and getAd all return the same list object.
     */
    public ArrayList<AdEntity.Ad.Ads> getAdData() {
        return ads;
    }

    public ArrayList<AdEntity.Ad.Ads> getAd() {
        return ads;
    }

    public void setStartIndex(int startIndex) {
        // Not checked against the list; an index out of range makes getCurrentAd return null.
        this.index = startIndex;
    }

    /** The current ad, or null when the list is used up. */
    public AdEntity.Ad.Ads getCurrentAd() {
        // Example: with three ads and a start index of 1, two moveToNext calls give index 3, and
        // the result becomes null.
        return ads != null && index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    public AdEntity.Ad.Ads getCurrentAds() {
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

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPageType() {
        // Returns the value set through setMode.
        return mode;
    }

    public void setShowTopSpace(boolean showTopSpace) {
        this.showTopSpace = showTopSpace;
    }

    public void setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public boolean isShowWonderful() {
        return showWonderful;
    }

    public boolean isShowSupport() {
        return showSupport;
    }

    public boolean isShowHot() {
        return showHot;
    }

    public boolean isShowSource() {
        return showSource;
    }
}
