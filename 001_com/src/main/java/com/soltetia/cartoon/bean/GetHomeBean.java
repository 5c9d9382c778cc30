/*
 * Carries the home-page recommendation payload: a banner list, a theme list and a version string,
 * each behind a getter and setter that store and return the reference unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精选推荐
 */
public class GetHomeBean implements Serializable {

    private static final long serialVersionUID = 2884825851882201258L;

    /**
     * 轮播图数据
     */
    private ArrayList<HomeBannerBean> banners;
    /**
     * 主题数据
     */
    private ArrayList<HomeThemeBean> themes;
    /**
     * 版本号 64位无符号整形数转字符串
     */
    private String version;

    public ArrayList<HomeBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerBean> banners) {
        this.banners = banners;
    }

    public ArrayList<HomeThemeBean> getThemes() {
        return themes;
    }

    public void setThemes(ArrayList<HomeThemeBean> themes) {
        this.themes = themes;
    }

    /**
     * A string rather than a long because an unsigned 64-bit value above Long.MAX_VALUE would not
     * fit a signed Java long.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
