/*
 * Describes ad data for a comic list in three nested Serializable levels. The bean holds a list of
 * Ad, each Ad holds a list of Ads, and each Ads carries one ad's id, size, vendor and display
 * settings. Alongside the list the bean keeps an int array of positions and an int refresh
 * setting. Nothing here links positions to list entries; the classes only store and return values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicListAdBean implements Serializable{
    private static final long serialVersionUID = 7541907974591300865L;
     /**
      * Null until set; getAds hands back this same list object, so callers that add or remove
      * entries change the bean.
      */
     private ArrayList<Ad> ads;

     private int refreshIfReappear;

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    public void setRefreshIfReappear(int refreshIfReappear) {
        this.refreshIfReappear = refreshIfReappear;
    }

     /**
      * Declared after the accessors above but still an ordinary field; getAdIndexPosition returns
      * this same array, so writing into it changes the bean's positions.
      */
     private int[] adIndexPosition;

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Ad> ads) {
        this.ads = ads;
    }

    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public void setAdIndexPosition(int[] adIndexPosition) {
        this.adIndexPosition = adIndexPosition;
    }

    /**
     * Ad and the Ads class inside it are non-static inner classes, so an Ads instance holds a
     * hidden reference to its Ad, which in turn holds one to its ComicListAdBean. Constructing
     * them needs bean.new Ad() and ad.new Ads(), and serializing either one also writes the
     * enclosing objects.
     */
    public class Ad implements Serializable{

        private static final long serialVersionUID = -6243173860256909581L;
        /**
         * Shares the name ads with the outer list but holds Ads items, one level deeper.
         */
        private ArrayList<Ads> ads;

        public ArrayList<Ads> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ads> ads) {
            this.ads = ads;
        }

        public class Ads implements Serializable{

            private static final long serialVersionUID = -1733525099508765406L;

            private int adId;
            private String adSignUrl;
            /**
             * Flag-like settings such as this one, isShowAdSign and isIntergrated are ints that
             * default to 0 when not set. effectiveCloseTime, width and height are plain ints as
             * well, with no unit stored.
             */
            private int shouldShowClose;
            private int effectiveCloseTime;
            private int width;
            private int height;
            private int isShowAdSign;
            private int adType;
            private int vendor;
            private String vendorName;
            private String vendorPid;
            private int isIntergrated;
            private String extraReport;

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

            public int getIsIntergrated() {
                return isIntergrated;
            }

            public void setIsIntergrated(int isIntergrated) {
                this.isIntergrated = isIntergrated;
            }

            public String getExtraReport() {
                return extraReport;
            }

            public void setExtraReport(String extraReport) {
                this.extraReport = extraReport;
            }
        }
    }
}
