/*
 * Gathers advertisement settings for several places in the app. The top area is a loose map, the
 * detail and reading ads use their own bean types, and five forum, hot-post and search placements
 * share the Adstrategy shape. Each Adstrategy pairs a list of slot positions with a list of Ad
 * groups, and each Ad group holds a list of Ads entries carrying the per-advertisement fields. All
 * three nested types are non-static inner classes, so an Adstrategy needs an AdstrategyBean, an Ad
 * needs an Adstrategy, and an Ads needs an Ad. Every accessor stores and returns references
 * without checks or copies.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:批量拉取广告开关
 * <p>
 */

public class AdstrategyBean implements Serializable {
    /**
     * Fixed serialization version for the outer bean; the nested types each declare their own.
     */
    private static final long serialVersionUID = 4863318423329915333L;

    /**
     * 顶部广告
     */
    private HashMap<String, Object> topAd;
    /**
     * Detail-page and reading-page settings use their own bean types, while the five placements
     * below all share the Adstrategy shape; any of these fields is null unless set.
     */
    private MangaDetailAdBean detailAd;
    private ReadingAdBean readingAd;
    private Adstrategy clubPostListAd;// 论坛管家列表的打底广告
    private Adstrategy clubPostDetailAd;// 帖子详情广告
    private Adstrategy clubPostCommentDetailAd;// 评论详情广告
    private Adstrategy hotPostAd;//首页热门广告
    private Adstrategy searchAd;//搜索广告

    public Adstrategy getSearchAd() {
        return searchAd;
    }

    public void setSearchAd(Adstrategy searchAd) {
        this.searchAd = searchAd;
    }

    public Adstrategy getClubPostCommentDetailAd() {
        return clubPostCommentDetailAd;
    }

    public void setClubPostCommentDetailAd(Adstrategy clubPostCommentDetailAd) {
        this.clubPostCommentDetailAd = clubPostCommentDetailAd;
    }

    public Adstrategy getHotPostAd() {
        return hotPostAd;
    }

    public void setHotPostAd(Adstrategy hotPostAd) {
        this.hotPostAd = hotPostAd;
    }

    public Adstrategy getClubPostListAd() {
        return clubPostListAd;
    }

    public void setClubPostListAd(Adstrategy clubPostListAd) {
        this.clubPostListAd = clubPostListAd;
    }

    public Adstrategy getClubPostDetailAd() {
        return clubPostDetailAd;
    }

    public void setClubPostDetailAd(Adstrategy clubPostDetailAd) {
        this.clubPostDetailAd = clubPostDetailAd;
    }

    public HashMap<String, Object> getTopAd() {
        return topAd;
    }

    public void setTopAd(HashMap<String, Object> topAd) {
        this.topAd = topAd;
    }

    public MangaDetailAdBean getDetailAd() {
        return detailAd;
    }

    public void setDetailAd(MangaDetailAdBean detailAd) {
        this.detailAd = detailAd;
    }

    public ReadingAdBean getReadingAd() {
        return readingAd;
    }

    public void setReadingAd(ReadingAdBean readingAd) {
        this.readingAd = readingAd;
    }

    /**
     * A non-static inner class, so an instance can only be built from an existing AdstrategyBean,
     * as in outer.new Adstrategy(), and Java serialization writes that enclosing bean along with
     * it.
     */
    public class Adstrategy implements Serializable {
        private static final long serialVersionUID = 6001581573257698312L;
        /**
         * 广告位索引，最小为1
         */
        private int[] adIndexPosition;

        /**
         * Nothing here ties the size of this list to the length of adIndexPosition, so code that
         * pairs a position with an Ad group by index has to check both sizes.
         */
        private ArrayList<Ad> ads;

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public void setAds(ArrayList<Ad> ads) {
            this.ads = ads;
        }

        /**
         * Returns the stored array itself, so writing into it changes this strategy's slot
         * positions for every other holder of the object.
         */
        public int[] getAdIndexPosition() {
            return adIndexPosition;
        }

        public void setAdIndexPosition(int[] adIndexPosition) {
            this.adIndexPosition = adIndexPosition;
        }

        /**
         * Inner class of Adstrategy that only wraps a list of Ads entries; building one needs an
         * Adstrategy instance, which in turn needs an AdstrategyBean.
         */
        public class Ad implements Serializable {
            private static final long serialVersionUID = 7995768720823210772L;

            private ArrayList<Ads> ads;

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }

            /**
             * Carries the same per-ad fields as AdBean, without its request flag and nested bean,
             * plus extraReport. As an inner class of Ad, each instance keeps a reference to its
             * Ad, which refers on up the chain.
             */
            public class Ads implements Serializable {
                private static final long serialVersionUID = 672828593003890343L;

                private int adId; // 广告id，仅供上报使用
                private int isShowAdSign; // 是否显示广告标识 0:显示，1:不显示
                private String adSignUrl; // 广告标识，仅当isShowAdSign为0时候生效
                private int shouldShowClose; // 是否显示一踢即走，0：不显示，1：显示
                private int effectiveCloseTime; // 图片广告生效踢一踢时间 单位：秒
                private int width; // 广告位宽度
                private int height; // 广告位高度
                private int adType; // 广告来从自定义广告：1，商务广告：2
                /**
                 * Starts at 0 here, unlike AdsCommBean where vendor starts at 1.
                 */
                private int vendor; // 1:广点通
                private String vendorName; // 广告厂商名称
                private String vendorPid; // 广点通appId
                private int isIntergrated; // 0:不接入，1:接入
                /**
                 * Free-form text with no note or format enforced here; it is null unless set and
                 * is returned exactly as stored.
                 */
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
}
