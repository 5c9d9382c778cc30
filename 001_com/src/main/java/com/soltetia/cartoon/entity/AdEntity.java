/*
 * Turns four differently shaped response beans into one serializable form, so ad code needs only a
 * single type. Every constructor runs the same copy: first the insert positions and refresh value,
 * then for each slot a fresh Ad holding one Ads per vendor entry, in the bean's order. Each Ads
 * starts with only the server fields; loaded ad data is attached later through its setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ComicListAdBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.GetHotCommentBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad placement's slots, copied from whichever response bean carried them: the positions to
 * insert at and, per position, the vendor ads to try in order.
 */
public class AdEntity implements Serializable {
    /**
     * Kept fixed so stored instances still read back after compatible changes; altering it makes
     * earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -3571180440582619187L;

    /**
     * The bean's array is stored as given, with no copy made here.
     */
    private int[] adIndexPosition;
    /**
     * Null rather than empty when the bean or its ads list is null, so readers must check it
     * before iterating.
     */
    private ArrayList<Ad> ads;
    /**
     * Stays 0 when the bean is null, and always for the Adstrategy constructor.
     */
    private int refreshIfReappear;

    public AdEntity(ComicListAdBean bean) {
        // A null bean leaves every field at its default: null positions, null ads and a refresh
        // value of 0.
        if (bean != null) {
            this.adIndexPosition = bean.getAdIndexPosition();
            this.refreshIfReappear = bean.getRefreshIfReappear();
            if (bean.getAds() != null) {
                ads = new ArrayList<Ad>();
                for (ComicListAdBean.Ad ad : bean.getAds()) {
                    Ad item = new Ad();
                    // A slot whose vendor list is null is still added, with an empty list, so slot
                    // indexes stay aligned with the bean's slots.
                    if (ad.getAds() != null) {
                        for (ComicListAdBean.Ad.Ads a : ad.getAds()) {
                            item.ads.add(new Ad.Ads(a.getAdId(), a.getIsShowAdSign(), a.getAdSignUrl(), a.getWidth(), a.getHeight(),
                                    a.getVendor(), a.getVendorName(), a.getVendorPid(), a.getIsIntergrated()));
                        }
                    }
                    ads.add(item);
                }
            }
        }
    }

    /**
     * The same copy as the list-ad constructor, reading the hot-comment bean's nested types.
     */
    public AdEntity(GetHotCommentBean.HotcommentAd bean) {
        if (bean != null) {
            this.adIndexPosition = bean.getAdIndexPosition();
            this.refreshIfReappear = bean.getRefreshIfReappear();
            if (bean.getAds() != null) {
                ads = new ArrayList<Ad>();
                for (GetHotCommentBean.HotcommentAd.Ad ad : bean.getAds()) {
                    Ad item = new Ad();
                    if (ad.getAds() != null) {
                        for (GetHotCommentBean.HotcommentAd.Ad.Ads a : ad.getAds()) {
                            item.ads.add(new Ad.Ads(a.getAdId(), a.getIsShowAdSign(), a.getAdSignUrl(), a.getWidth(), a.getHeight(),
                                    a.getVendor(), a.getVendorName(), a.getVendorPid(), a.getIsIntergrated()));
                        }
                    }
                    ads.add(item);
                }
            }
        }
    }

    /**
     * The same copy again, reading the detail-comment bean's nested types.
     */
    public AdEntity(GetDetailCommentBean.CommentAd bean) {
        if (bean != null) {
            this.adIndexPosition = bean.getAdIndexPosition();
            this.refreshIfReappear = bean.getRefreshIfReappear();
            if (bean.getAds() != null) {
                ads = new ArrayList<Ad>();
                for (GetDetailCommentBean.CommentAd.Ad ad : bean.getAds()) {
                    Ad item = new Ad();
                    if (ad.getAds() != null) {
                        for (GetDetailCommentBean.CommentAd.Ad.Ads a : ad.getAds()) {
                            item.ads.add(new Ad.Ads(a.getAdId(), a.getIsShowAdSign(), a.getAdSignUrl(), a.getWidth(), a.getHeight(),
                                    a.getVendor(), a.getVendorName(), a.getVendorPid(), a.getIsIntergrated()));
                        }
                    }
                    ads.add(item);
                }
            }
        }
    }

    /**
     * The club placements carry no refreshIfReappear, so it stays 0.
     */
    public AdEntity(AdstrategyBean.Adstrategy bean) {
        if (bean != null) {
            this.adIndexPosition = bean.getAdIndexPosition();
            if (bean.getAds() != null) {
                ads = new ArrayList<Ad>();
                for (AdstrategyBean.Adstrategy.Ad ad : bean.getAds()) {
                    Ad item = new Ad();
                    if (ad.getAds() != null) {
                        for (AdstrategyBean.Adstrategy.Ad.Ads a : ad.getAds()) {
                            item.ads.add(new Ad.Ads(a.getAdId(), a.getIsShowAdSign(), a.getAdSignUrl(), a.getWidth(), a.getHeight(),
                                    a.getVendor(), a.getVendorName(), a.getVendorPid(), a.getIsIntergrated()));
                        }
                    }
                    ads.add(item);
                }
            }
        }
    }

    /**
     * These getters return the stored array and list themselves, so a caller's changes to them
     * show up in this entity.
     */
    public int[] getAdIndexPosition() {
        return adIndexPosition;
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    public int getRefreshIfReappear() {
        return refreshIfReappear;
    }

    /**
     * One slot: the vendor ads for it, tried in list order.
     */
    public static class Ad implements Serializable {
        private static final long serialVersionUID = 5102958734613829517L;

        /**
         * Created non-null so the constructors can add to it directly; a slot can still end up
         * with no entries.
         */
        private ArrayList<Ads> ads = new ArrayList<Ads>();

        public ArrayList<Ads> getAds() {
            return ads;
        }

        /**
         * One vendor's ad for a slot. The server fields are set at construction and have no
         * setters; the runtime fields below change through setters.
         */
        public static class Ads implements Serializable {
            private static final long serialVersionUID = -7795014412390745731L;

            private int adId;
            private int isShowAdSign; // 0: show the ad mark
            private String adSignUrl;
            private int width;
            private int height;
            private int vendor;
            private String vendorName;
            private String vendorPid;
            private int isIntergrated; // 1: the app integrates this vendor itself
            // Filled at run time with what was loaded for this slot.
            private GetAditemBean getAditem;
            private MangaPlatformAdBean mMangaPlatformAdBean;
            private com.pridefen.ads.core.CTAdvanceNative cTAdvanceNative;
            private boolean requestApiAds;
            private String customAdSectionName;

            /**
             * Package-private, so only classes in this package, here the AdEntity constructors,
             * create these.
             */
            Ads(int adId, int isShowAdSign, String adSignUrl, int width, int height, int vendor, String vendorName,
                String vendorPid, int isIntergrated) {
                this.adId = adId;
                this.isShowAdSign = isShowAdSign;
                this.adSignUrl = adSignUrl;
                this.width = width;
                this.height = height;
                this.vendor = vendor;
                this.vendorName = vendorName;
                this.vendorPid = vendorPid;
                this.isIntergrated = isIntergrated;
            }

            public int getAdId() {
                return adId;
            }

            public int getIsShowAdSign() {
                return isShowAdSign;
            }

            public String getAdSignUrl() {
                return adSignUrl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getVendor() {
                return vendor;
            }

            public String getVendorName() {
                return vendorName;
            }

            public String getVendorPid() {
                return vendorPid;
            }

            public int getIsIntergrated() {
                return isIntergrated;
            }

            /**
             * Each runtime getter returns null, or false for the flag, until its matching setter
             * has run for this slot.
             */
            public GetAditemBean getGetAditem() {
                return getAditem;
            }

            public void setGetAditem(GetAditemBean getAditem) {
                this.getAditem = getAditem;
            }

            public MangaPlatformAdBean getmMangaPlatformAdBean() {
                return mMangaPlatformAdBean;
            }

            public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
                this.mMangaPlatformAdBean = mMangaPlatformAdBean;
            }

            public com.pridefen.ads.core.CTAdvanceNative getcTAdvanceNative() {
                return cTAdvanceNative;
            }

            public void setcTAdvanceNative(com.pridefen.ads.core.CTAdvanceNative cTAdvanceNative) {
                this.cTAdvanceNative = cTAdvanceNative;
            }

            public boolean isRequestApiAds() {
                return requestApiAds;
            }

            public void setRequestApiAds(boolean requestApiAds) {
                this.requestApiAds = requestApiAds;
            }

            public String getCustomAdSectionName() {
                return customAdSectionName;
            }

            public void setCustomAdSectionName(String customAdSectionName) {
                this.customAdSectionName = customAdSectionName;
            }
        }
    }
}
