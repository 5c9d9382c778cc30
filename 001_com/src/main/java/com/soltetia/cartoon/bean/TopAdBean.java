/*
 * Describes ad placements as three nested levels of serializable data: TopAdBean holds an index
 * array and a list of Ad, each Ad holds a list of Ads, and each Ads carries the numeric and text
 * fields of one ad. No method validates or converts anything, and every getter returns the stored
 * array or list itself, so callers can modify it in place. Ad and Ads are inner, non-static
 * classes, so an Ads can only be created through an enclosing Ad, and an Ad through an enclosing
 * TopAdBean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared here or in the inner classes, so Java derives one from each
 * class's shape and any field change alters it.
 */
public class TopAdBean implements Serializable {
    /**
     * 广告位置
     */
    private int[] adIndexPosition;

    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    /**
     * 广告
     */
    private ArrayList<Ad> ads;

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    /**
     * Being inner, each Ad keeps a reference to the TopAdBean it was created from, and Java
     * serialization writes that outer object along with it.
     */
    public class Ad implements Serializable {

        /**
         * 广告
         */
        private ArrayList<Ads> ads;

        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        /**
         * The same holds one level down: serializing an Ads also writes its enclosing Ad and,
         * through it, the TopAdBean.
         */
        public class Ads implements Serializable {

            /** 广告ID */
            private int adId;

            /** 广告管理标识链接 */
            private String adSignUrl;

            /** 是否可以关闭广告 */
            private int shouldShowClose;

            /** 关闭按钮点开时间 */
            private int effectiveCloseTime;

            /** 图片宽 */
            private int width;

            /** 图片高 */
            private int height;

            /** 是否显示广告管理标识 */
            private int isShowAdSign;

            /**
             * Numeric code kept without a range check; vendorName and vendorPid are separate
             * strings, and nothing here keeps the three consistent.
             */
            private int vendor;

            /** 广告类型 */
            private int adType;

            private String vendorName;

            private String vendorPid;

            /** 是否聚合广告 */
            private int isIntergrated;

            /**
             * Opaque string, null until set, passed through unchanged by its getter and setter.
             */
            private String extraReport;

            public String getExtraReport() {
                return extraReport;
            }

            public void setExtraReport(String extraReport) {
                this.extraReport = extraReport;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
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

            public int getIsShowAdSign() {
                return isShowAdSign;
            }

            public void setIsShowAdSign(int isShowAdSign) {
                this.isShowAdSign = isShowAdSign;
            }

            public int getAdType() {
                return adType;
            }

            public void setAdType(int adType) {
                this.adType = adType;
            }

            public int getVendor() {
                return vendor;
            }

            public void setVendor(int vendor) {
                this.vendor = vendor;
            }

            public String getVendorName() {
                return vendorName;
            }

            public void setVendorName(String vendorName) {
                this.vendorName = vendorName;
            }

            public String getVendorPid() {
                return vendorPid;
            }

            public void setVendorPid(String vendorPid) {
                this.vendorPid = vendorPid;
            }

            /**
             * Property name derived from this getter is isIntergrated, spelled as the field is.
             */
            public int getIsIntergrated() {
                return isIntergrated;
            }

            public void setIsIntergrated(int isIntergrated) {
                this.isIntergrated = isIntergrated;
            }
        }
    }

}
