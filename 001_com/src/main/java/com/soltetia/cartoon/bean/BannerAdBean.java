/*
 * Describes a banner placement: slot positions, an int refresh switch, and a list of Ad groups,
 * each with a display time in milliseconds and its own list of Ads entries holding the
 * per-advertisement fields. Ad and Ads are non-static inner classes, so each needs an enclosing
 * instance and keeps a reference to it. Java serialization of an Ads therefore also writes its Ad
 * and the BannerAdBean above it. Every accessor stores and returns values or references without
 * checks or copies.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述:banner广告
 * <p>
 */

@SuppressWarnings("serial")
public class BannerAdBean implements Serializable {

    private int[] adIndexPosition; //广告位索引，最小为1
    /**
     * Starts at 0 and has no documented values in this class; it is stored and returned exactly as
     * given.
     */
    private int refreshIfReappear;
    private ArrayList<Ad> ads;

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

    /**
     * Returns the stored array itself, so edits to it change this banner's positions.
     */
    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    public class Ad implements Serializable {
        /**
         * Fixed version for the Ad stream format only. The outer class declares none and
         * suppresses the warning, so its version is computed from its current members and shifts
         * when they change.
         */
        private static final long serialVersionUID = -6357045551257648354L;
        private ArrayList<Ads> ads;
        /**
         * As an int this holds at most 2,147,483,647 ms, about 24.8 days; it starts at 0 unless
         * set.
         */
        private int showDurationMillisecond;

        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        public int getShowDurationMillisecond() {
            return showDurationMillisecond;
        }

        public void setShowDurationMillisecond(int showDurationMillisecond) {
            this.showDurationMillisecond = showDurationMillisecond;
        }

        /**
         * Same per-ad fields as the Ads type in AdstrategyBean, minus adType and extraReport, so
         * code reading both must not expect an ad type from banners.
         */
        public class Ads implements Serializable {
            private static final long serialVersionUID = 81325460956653890L;

            private int adId; // 广告id，仅供上报使用
            private int isShowAdSign; // 是否显示广告标识 0:显示，1:不显示
            private String adSignUrl; // 广告标识，仅当isShowAdSign为0时候生效
            private int shouldShowClose; // 是否显示一踢即走，0：不显示，1：显示
            private int effectiveCloseTime; // 图片广告生效踢一踢时间 单位：秒
            private int width; // 广告位宽度
            private int height; // 广告位高度
            /**
             * Starts at 0 unless set, as in AdBean.
             */
            private int vendor; // 1:广点通
            private String vendorName; // 广告厂商名称
            private String vendorPid; // 广点通appId
            private int isIntergrated; // 0:不接入，1:接入

            public String getVendorName() {
                return vendorName;
            }

            public void setVendorName(String vendorName) {
                this.vendorName = vendorName;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getIsShowAdSign() {
                return isShowAdSign;
            }

            public void setIsShowAdSign(int isShowAdSign) {
                this.isShowAdSign = isShowAdSign;
            }

            public String getAdSignUrl() {
                return adSignUrl;
            }

            public void setAdSignUrl(String adSignUrl) {
                this.adSignUrl = adSignUrl;
            }

            public int getShouldShowClose() {
                return shouldShowClose;
            }

            public void setShouldShowClose(int shouldShowClose) {
                this.shouldShowClose = shouldShowClose;
            }

            public int getEffectiveCloseTime() {
                return effectiveCloseTime;
            }

            public void setEffectiveCloseTime(int effectiveCloseTime) {
                this.effectiveCloseTime = effectiveCloseTime;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getVendor() {
                return vendor;
            }

            public void setVendor(int vendor) {
                this.vendor = vendor;
            }

            public String getVendorPid() {
                return vendorPid;
            }

            public void setVendorPid(String vendorPid) {
                this.vendorPid = vendorPid;
            }

            public int getIsIntergrated() {
                return isIntergrated;
            }

            public void setIsIntergrated(int isIntergrated) {
                this.isIntergrated = isIntergrated;
            }
        }

    }
}
