/*
 * Models a hot-comment response: a comment list plus an optional ad block giving the list
 * positions for ads and the ads to show there. The ad data nests three levels: HotcommentAd holds
 * Ad entries, and each Ad holds Ads items carrying the id, size, close behaviour, vendor and extra
 * report data. All classes are plain holders; setters store the given reference, getters return
 * it, and nothing validates or defaults a field, so missing values stay null or 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetHotCommentBean implements Serializable {

    private static final long serialVersionUID = -6834305247573884372L;

    /**
     * Stays null until set and nothing creates a default, so callers must check it before reaching
     * the index array or the ads.
     */
    private HotcommentAd hotcommentAd;
    private List<HotCommentBean> comments;

    public List<HotCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<HotCommentBean> comments) {
        this.comments = comments;
    }

    public HotcommentAd getHotcommentAd() {
        return hotcommentAd;
    }

    public void setHotcommentAd(HotcommentAd hotcommentAd) {
        this.hotcommentAd = hotcommentAd;
    }

    /**
     * Non-static inner class, so each instance references an enclosing GetHotCommentBean that is
     * serialized along with it.
     */
    public class HotcommentAd implements Serializable {

        private static final long serialVersionUID = 4498039058814564880L;

        /**
         * 漫画评论广告出现的index
         */
        private int[] adIndexPosition;

        /* 广告刷新时间,单位秒 */
        private int refreshIfReappear;

        /**
         * Seconds per the field comment; an API that wants milliseconds needs the value times
         * 1000, e.g. 30 becomes 30000.
         */
        public int getRefreshIfReappear() {
            return refreshIfReappear;
        }

        public void setRefreshIfReappear(int refreshIfReappear) {
            this.refreshIfReappear = refreshIfReappear;
        }

        /**
         * Each Ad wraps its own list of Ads, so the full ad set is a list of lists; this list and
         * adIndexPosition are set separately and their lengths are not tied together.
         */
        private ArrayList<Ad> ads;

        /**
         * Returns the array itself, not a copy, so writing into it changes this bean; nothing
         * checks the indexes against the size of comments.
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

        /**
         * Also a non-static inner class, holding a reference to its enclosing HotcommentAd.
         */
        public class Ad implements Serializable {

            private static final long serialVersionUID = 2102000198540708176L;

            private ArrayList<Ads> ads;

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }

            /**
             * Flag-like fields such as shouldShowClose, isShowAdSign and isIntergrated are ints,
             * not booleans, so any integer passes through and callers decide what non-0 and non-1
             * values mean.
             */
            public class Ads implements Serializable {

                private static final long serialVersionUID = -3280313440955760875L;

                private int adId;
                private String adSignUrl;
                private int shouldShowClose;
                private int effectiveCloseTime;
                private int width;
                private int height;
                private int isShowAdSign;
                private int adType;
                /* 广告拓展上报字段,json格式 */
                private String extraReport;

                /**
                 * 运营商：1 UC、2 facebook、3 GDT、4 adview、5 adtiming、6 adcolony、7 adtaurusx
                 */
                private int vendor;
                /**
                 * 运营商名称
                 */
                private String vendorName;
                /**
                 * 运营商广告的id
                 */
                private String vendorPid;
                /**
                 * 是否聚合中途广告跳转:1 代表是；0 代表否
                 */
                private int isIntergrated;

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

                /**
                 * The numeric vendor code is stored apart from vendorName and vendorPid, and
                 * nothing here keeps the three consistent.
                 */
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

                /**
                 * Kept as a raw string; although the field comment calls it JSON, it is not parsed
                 * here, so callers must parse it and handle null.
                 */
                public String getExtraReport() {
                    return extraReport;
                }

                public void setExtraReport(String extraReport) {
                    this.extraReport = extraReport;
                }
            }
        }
    }
}
