/*
 * Serializable ranking-section record: an icon, a "more" entry (moreTitle, moreSkipType,
 * MoreSkipParamBean), an optional TopAd block, and a list of Item rows carrying manga fields plus
 * a float score. TopAd pairs an int array of positions with a list of Ad records, and each Ad may
 * hold its own list of Ads records that repeat Ad's scalar fields without a list. Ad data
 * therefore nests at most three classes deep. The classes contain only accessors, so nothing here
 * inserts ads among the items or checks that positions and ads line up; that pairing belongs to
 * the reader.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeRankThemeBean implements Serializable {

    private static final long serialVersionUID = 3649508907082614093L;
    /**
     * There are no initializers: references start as null and ints as 0, so getTopAd and getItems
     * return null for a bean that was never filled.
     */
    private String icon;
    private String moreTitle;
    private int moreSkipType;
    /**
     * Serializing the bean with this field set requires MoreSkipParamBean to implement
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    private MoreSkipParamBean moreSkipParam;
    private TopAd topAd;
    private ArrayList<Item> items;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMoreSkipType() {
        return moreSkipType;
    }

    public void setMoreSkipType(int moreSkipType) {
        this.moreSkipType = moreSkipType;
    }

    public MoreSkipParamBean getMoreSkipParam() {
        return moreSkipParam;
    }

    public void setMoreSkipParam(MoreSkipParamBean moreSkipParam) {
        this.moreSkipParam = moreSkipParam;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    /**
     * Returns the stored list, not a copy, so changes through it alter this bean.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public TopAd getTopAd() {
        return topAd;
    }

    public void setTopAd(TopAd topAd) {
        this.topAd = topAd;
    }


    /**
     * Non-static inner class, so a TopAd holds a reference to its enclosing HomeRankThemeBean. It
     * is created as outer.new TopAd() and writes that enclosing bean when serialized on its own.
     */
    public class TopAd implements Serializable {

        private static final long serialVersionUID = 9177070607168833827L;
        /**
         * Stored and returned as the same array object, so writes through the array from
         * getAdIndexPosition change this bean. Null and empty arrays are accepted, and the length
         * need not match the size of ads.
         */
        private int[] adIndexPosition;
        private ArrayList<Ad> ads;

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
         * Nested one level deeper and also non-static, so creating an Ad needs a TopAd instance
         * (topAd.new Ad()), which in turn belongs to a HomeRankThemeBean.
         */
        public class Ad implements Serializable {

            private static final long serialVersionUID = -1108297834449184086L;
            private int adId;
            private String adSignUrl;
            /**
             * shouldShowClose and effectiveCloseTime are plain ints with no unit, range or link
             * enforced here, so a stored 0 cannot be told apart from a value that was never set.
             */
            private int shouldShowClose;
            private int effectiveCloseTime;
            /**
             * width and height are stored as given, and zero or negative sizes are not rejected
             * here.
             */
            private int width;
            private int height;
            private int isShowAdSign;
            private int vendor;
            private String vendorPid;
            private int isIntergrated;//0-兼容模式V1  1-新模式V2  3集成商拉取本地详情缓存
            private String vendorName;
            /**
             * Null unless set. getAds returns this same list, so elements added through it become
             * part of the Ad.
             */
            private ArrayList<Ads> ads;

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

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }
            /**
             * Declared inside Ad, so within this class body the name Ads refers to this class, not
             * to the unrelated HomeBannerBean.Ads. An instance needs an enclosing Ad, and through
             * it the TopAd and outer bean, all of which are serialized with it.
             */
            public class Ads implements Serializable {

                private static final long serialVersionUID = -3396780039641894986L;
                private int adId;
                private String adSignUrl;
                private int shouldShowClose;
                private int effectiveCloseTime;
                private int width;
                private int height;
                private int isShowAdSign;
                private int vendor;
                private String vendorPid;
                private int isIntergrated;//0-兼容模式V1  1-新模式V2  3集成商拉取本地详情缓存
                private String vendorName;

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

    /**
     * Non-static inner class like the others, so each ranked row belongs to an enclosing
     * HomeRankThemeBean and is serialized with it.
     */
    public class Item implements Serializable {

        private static final long serialVersionUID = 5741036804987121247L;
        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        /**
         * mangaIntro appears only in this Item, while HomeMangaThemeBean.Item carries promotion
         * fields instead. The two Item classes are unrelated types despite sharing a simple name.
         */
        private String mangaIntro;
        private String mangaNewestContent;
        private int mangaHot;
        /**
         * mangaChange is a signed int with no range check, so negative values are stored as is.
         */
        private int mangaChange;
        private int mangaIsOver;
        /**
         * The only float field in these classes. A value such as 8.7 is held as about 8.6999998,
         * so it needs rounding when shown.
         */
        private float mangaScore;


        public int getMangaIsOver() {
            return mangaIsOver;
        }

        public void setMangaIsOver(int mangaIsOver) {
            this.mangaIsOver = mangaIsOver;
        }

        public String getMangaName() {
            return mangaName;
        }

        public void setMangaName(String mangaName) {
            this.mangaName = mangaName;
        }

        public String getMangaCoverimageUrl() {
            return mangaCoverimageUrl;
        }

        public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
            this.mangaCoverimageUrl = mangaCoverimageUrl;
        }

        public int getMangaId() {
            return mangaId;
        }

        public void setMangaId(int mangaId) {
            this.mangaId = mangaId;
        }

        public String getMangaIntro() {
            return mangaIntro;
        }

        public void setMangaIntro(String mangaIntro) {
            this.mangaIntro = mangaIntro;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }


        public int getMangaHot() {
            return mangaHot;
        }

        public void setMangaHot(int mangaHot) {
            this.mangaHot = mangaHot;
        }

        public int getMangaChange() {
            return mangaChange;
        }

        public void setMangaChange(int mangaChange) {
            this.mangaChange = mangaChange;
        }

        public float getMangaScore() {
            return mangaScore;
        }

        public void setMangaScore(float mangaScore) {
            this.mangaScore = mangaScore;
        }
    }
}
