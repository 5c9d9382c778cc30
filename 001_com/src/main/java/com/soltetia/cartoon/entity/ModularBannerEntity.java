/*
 * Keeps the banner items to show, a second item list, the views that display them, a current
 * position and a map of container views keyed by a Long id. BannerItem is an inner class that
 * turns three source beans into one shape: an image, link data and a display time in milliseconds.
 * The lists and views come in through setters; of the object fields, only container starts
 * non-null.
 */
package com.soltetia.cartoon.entity;

import android.view.ViewGroup;

import com.soltetia.cartoon.bean.BannerAdBean;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.fragments.home.BannerCommView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页banner模块
 */
public class ModularBannerEntity extends HomeBaseEntity {
    private int position;
    private ArrayList<BannerCommView> listViews;
    private ArrayList<BannerItem> bannerEntities;//所有横幅
    private ArrayList<BannerItem> bannerEntitiesSurplus;
    /**
     * Starts true, and only setBanner changes it; nothing in this class reads it apart from the
     * getter.
     */
    private boolean isBanner = true;
    /**
     * Created up front so addContainer can be called right away; getContainer returns this same
     * map, so callers share it and can change it.
     */
    private HashMap<Long, ViewGroup> container = new HashMap<Long, ViewGroup>();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<BannerCommView> getListViews() {
        return listViews;
    }

    public void setListViews(ArrayList<BannerCommView> listViews) {
        this.listViews = listViews;
    }

    public ArrayList<BannerItem> getBannerEntities() {
        return bannerEntities;
    }

    public void setBannerEntities(ArrayList<BannerItem> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public ArrayList<BannerItem> getBannerEntitiesSurplus() {
        return bannerEntitiesSurplus;
    }

    public void setBannerEntitiesSurplus(ArrayList<BannerItem> bannerEntitiesSurplus) {
        this.bannerEntitiesSurplus = bannerEntitiesSurplus;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    public HashMap<Long, ViewGroup> getContainer() {
        return container;
    }

    /**
     * Uses HashMap put: a second call with the same id replaces the earlier ViewGroup, and a null
     * id is allowed as one key.
     */
    public void addContainer(Long id, ViewGroup viewGroup) {
        container.put(id, viewGroup);
    }

    /**
     * As a non-static inner class, each BannerItem needs an enclosing ModularBannerEntity
     * instance, as in entity.new BannerItem(ad).
     */
    public class BannerItem {
        private int id;
        private BannerAdBean.Ad ad;
        //展示位标题
        private String title;
        //跳转类型
        private int skipType;
        //跳转数据ID
        private String skipId;
        //跳转URL
        private String skipUrl;
        //跳转路径
        private String routeUrl;
        //跳转路径入参
        private String routeParams;
        //图片URL
        private String imgUrl;
        //图片显示时间（单位毫秒）
        private int showDuration;

        /**
         * Keeps the ad object and takes only its display time from it; id, title, imgUrl and the
         * link fields stay unset, so the ad's other data is reachable only through getAd. A null
         * ad throws NullPointerException here.
         */
        public BannerItem(BannerAdBean.Ad ad) {
            this.ad = ad;
            this.showDuration = ad.getShowDurationMillisecond();
        }

        /**
         * Copies the image and link fields from a topic-section item and fixes the display time at
         * 3000 ms, that is 3 seconds; title and ad stay null.
         */
        public BannerItem(ModularTopicSectionBean.TopicSectionItem topicSectionItem) {
            this.id = topicSectionItem.getAdId();
            this.imgUrl = topicSectionItem.getImageUrl();
            this.showDuration = 3000;
            this.skipId = topicSectionItem.getSkipId();
            this.skipUrl = topicSectionItem.getSkipUrl();
            this.routeUrl = topicSectionItem.getRouteUrl();
            this.routeParams = topicSectionItem.getRouteParams();
            this.skipType = topicSectionItem.getSkipType();
        }

        /**
         * Copies only id, title, image and display time; skipType stays 0 and the skip and route
         * strings stay null, so items from this path carry no link data of their own.
         */
        public BannerItem(GetHomeV2Bean.Banner bannerBean) {
            this.id = bannerBean.getId();
            this.title = bannerBean.getTitle();
            this.imgUrl = bannerBean.getImgUrl();
            this.showDuration = bannerBean.getShowDurationMillisecond();
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }

        public BannerAdBean.Ad getAd() {
            return ad;
        }

        public void setAd(BannerAdBean.Ad ad) {
            this.ad = ad;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getShowDuration() {
            return showDuration;
        }

        public void setShowDuration(int showDuration) {
            this.showDuration = showDuration;
        }
    }
}
