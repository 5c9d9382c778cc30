/*
 * Holds the home banner entries and an auto-play flag through plain getters and setters; banners
 * stays null until setBanners is called, while autoPlay starts true.
 */
package com.soltetia.cartoon.activities.ui;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeBannerEntity;

import java.util.ArrayList;

public class HomeBannerHolder implements BaseMarker {

    private ArrayList<HomeBannerEntity> banners;

    private boolean autoPlay = true;

    public ArrayList<HomeBannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerEntity> banners) {
        this.banners = banners;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
