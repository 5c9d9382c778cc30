/*
 * Gives the comment-row descriptor the setter and getter names a post's comment view calls,
 * forwarding them to AdDescriptor's type, line flag, current ad and list. It adds a top-line flag
 * and a closeable flag.
 */
package com.soltetia.cartoon.common.view.adview;

import com.soltetia.cartoon.entity.AdEntity;

import java.util.ArrayList;

/**
 * Descriptor of TopicDetailCommentAdView (an ad row in a post's comments).
 */
public class TopicDetailCommentAdDescriptor extends AdDescriptor {
    private boolean closeable;
    private boolean showTopLine;

    public void setAdType(int adType) {
        // Stored as AdDescriptor's type.
        setType(adType);
    }

    public void setShowDivider(boolean showDivider) {
        // setShowDivider and setShowBottomLine write the same line flag, so the last call wins.
        setShowLine(showDivider);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        setShowLine(showBottomLine);
    }

    public void setShowTopLine(boolean showTopLine) {
        // Kept apart from the line flag that the two setters above share.
        this.showTopLine = showTopLine;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public AdEntity.Ad.Ads getAd() {
        // getAd and getCurrentAds both return AdDescriptor's current ad.
        return getCurrentAd();
    }

    public AdEntity.Ad.Ads getCurrentAds() {
        return getCurrentAd();
    }

    public ArrayList<AdEntity.Ad.Ads> getPlaceIds() {
        // getPlaceIds and getAdData both return the whole ad list.
        return getAdList();
    }

    public ArrayList<AdEntity.Ad.Ads> getAdData() {
        return getAdList();
    }
}
