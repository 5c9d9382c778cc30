/*
 * Holds a ranking page: the rank tabs (RankItem), the ranked manga list (Manga), a limit, and a
 * TopAd block placed under the first manga. TopAd nests three levels deep, from TopAd to Ad to
 * Ads, where each Ads entry both describes an ad slot with plain fields and can hold
 * already-loaded ad objects of several kinds. Each nested class is a non-static inner class, so an
 * instance is created through an instance of the class around it and keeps a reference to it.
 * Nothing here computes; getters and setters store and return the references and values given.
 */
package com.soltetia.cartoon.bean;

import com.pridefen.ads.core.CTAdvanceNative;
import com.google.android.gms.ads.formats.NativeAd;
import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRankBean implements Serializable {

    /**
     * Java compares this against a serialized form's stored value on read; changing it makes older
     * serialized rankings unreadable.
     */
    private static final long serialVersionUID = -8736629676405678138L;

    /**
     * One ranking tab; its name, type and category id are stored with no checks and default to
     * null, 0 and 0.
     */
    public class RankItem implements Serializable {

        private static final long serialVersionUID = 8245300436410317342L;

        private String rankName;//排行榜名称
        private int rankType;//排行榜TYPE
        private int rankCategoryId;//排行榜CATEGORYID

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public int getRankType() {
            return rankType;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        public int getRankCategoryId() {
            return rankCategoryId;
        }

        public void setRankCategoryId(int rankCategoryId) {
            this.rankCategoryId = rankCategoryId;
        }
    }

    /**
     * No serialVersionUID is declared here, so Java derives one from the class shape; adding,
     * removing or renaming members changes it and old serialized Manga objects stop deserializing.
     */
    public class Manga implements Serializable {

        private String mangaName;//漫画名称
        private String mangaCoverimageUrl;//封面URL地址
        private String mangaAuthor;//作者
        private int mangaId;//漫画ID
        private String mangaIntro;//漫画介绍
        private String mangaNewestContent;//最新的一话的名称
        private int mangaIsNewest;//是否是最新一话, 0不是最新一话，1是最新一话
        private int mangaNewsectionId;//最新一话的ID
        private int mangaHot;//人气
        /**
         * A signed int, so both rises and falls fit; it reads as 0 when not set.
         */
        private int mangaChange;//升降指标
        /**
         * An unset field reads as 0, which is the finished value.
         */
        private int mangaIsOver;//完结, 1未完，0完结
        /**
         * Stored as a float and 0.0 when not set, which a caller cannot tell apart from a real
         * zero score.
         */
        private float mangaScore;//漫画评分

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

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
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

        public int getMangaIsNewest() {
            return mangaIsNewest;
        }

        public void setMangaIsNewest(int mangaIsNewest) {
            this.mangaIsNewest = mangaIsNewest;
        }

        public int getMangaNewsectionId() {
            return mangaNewsectionId;
        }

        public void setMangaNewsectionId(int mangaNewsectionId) {
            this.mangaNewsectionId = mangaNewsectionId;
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

    /**
     * The ad block under the first-ranked manga. adIndexPosition lists insert positions and ads
     * holds the ad descriptions, and nothing here ties the two lengths together.
     */
    public class TopAd implements Serializable {
        private static final long serialVersionUID = -5905094914138756314L;

        /**
         * The array is stored and returned as the same reference, so writing into the returned
         * array changes this bean.
         */
        private int[] adIndexPosition;//插入的广点通位置
        private ArrayList<Ad> ads;//广告位信息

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
         * One ad entry that groups a list of Ads; as an inner class of TopAd, building one needs a
         * TopAd instance, as in topAd.new Ad().
         */
        public class Ad implements Serializable {
            private static final long serialVersionUID = 6869164119370142733L;

            /**
             * Shares its name with TopAd.ads but holds the innermost Ads type; null until set.
             */
            private ArrayList<Ads> ads;

            public ArrayList<Ads> getAds() {
                return ads;
            }

            public void setAds(ArrayList<Ads> ads) {
                this.ads = ads;
            }

            /**
             * Describes one ad slot with display rules and vendor data, and keeps room for ad
             * objects of several kinds: a platform ad bean, an item bean, a material bean, a
             * NativeAd from the Google Mobile Ads formats package and a CTAdvanceNative. The
             * fields are independent, and no code here picks which of these holders is filled.
             */
            public class Ads implements Serializable {
                private static final long serialVersionUID = 6714599369696745881L;

                private int adId;//广告ID
                private String adSignUrl;//广告标识URL地址
                /**
                 * Defaults to 0, which the note beside it maps to showing the close button.
                 */
                private int shouldShowClose;//是否显示关闭按钮：0显示，-1不显示，
                /**
                 * No unit is fixed here; the value is stored as given and is 0 when not set.
                 */
                private int effectiveCloseTime;//可关闭时间
                /**
                 * Width and height are stored raw; no ratio or unit is checked here.
                 */
                private int width;//宽
                private int height;//高
                /**
                 * Uses 0 and -1 rather than 1 and 0, so an unset field (0) reads as show.
                 */
                private int isShowAdSign;//是否显示广告标识：0显示，-1不显示
                /**
                 * An unset 0 matches none of the three values in the note beside it.
                 */
                private int adType;//素材类型：1只图片，2只文字，3即有图片又有文字
                /**
                 * A numeric vendor code; vendorName and vendorPid carry the readable name and the
                 * vendor's slot id, and nothing here keeps the three consistent.
                 */
                private int vendor;//供应商
                /**
                 * An unset field reads as 0, the not-integrated value.
                 */
                private int isIntergrated;//是否自己集成的:0非自己集成，1自己集成：
                private String vendorName;//供应商名字
                private String vendorPid;//供应商对应广告位ID
                /**
                 * Kept as a raw string; this bean neither parses nor checks its format.
                 */
                private String extraReport;//额外上报参数
                /**
                 * These five holders start null and are set one by one by callers. The accessor
                 * names keep the field names as written, so mMangaPlatformAdBean is read through
                 * getmMangaPlatformAdBean and cTAdvanceNative through getcTAdvanceNative.
                 */
                private MangaPlatformAdBean mMangaPlatformAdBean;
                private GetAditemBean getAditem;
                private MaterialBean materialBean;
                private NativeAd m360Ad;
                private CTAdvanceNative cTAdvanceNative;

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

                public MangaPlatformAdBean getmMangaPlatformAdBean() {
                    return mMangaPlatformAdBean;
                }

                public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
                    this.mMangaPlatformAdBean = mMangaPlatformAdBean;
                }

                public GetAditemBean getGetAditem() {
                    return getAditem;
                }

                public void setGetAditem(GetAditemBean getAditem) {
                    this.getAditem = getAditem;
                }

                /**
                 * Returns the NativeAd reference stored by setM360Ad, or null if none was set.
                 */
                public NativeAd getM360Ad() {
                    return m360Ad;
                }

                public void setM360Ad(NativeAd m360Ad) {
                    this.m360Ad = m360Ad;
                }

                public MaterialBean getMaterialBean() {
                    return materialBean;
                }

                public void setMaterialBean(MaterialBean materialBean) {
                    this.materialBean = materialBean;
                }

                public CTAdvanceNative getcTAdvanceNative() {
                    return cTAdvanceNative;
                }

                public void setcTAdvanceNative(CTAdvanceNative cTAdvanceNative) {
                    this.cTAdvanceNative = cTAdvanceNative;
                }
            }
        }
    }


    /**
     * Null until setRankItems is called; returned by reference, so a caller that sorts or edits it
     * changes this bean.
     */
    private ArrayList<RankItem> rankItems;//排行榜数组
    private TopAd topAd;//第一位漫画下面的广告信息
    private int limit;
    /**
     * Keeps the order given to setMangas; the bean does not sort by mangaHot or mangaChange.
     */
    private ArrayList<Manga> mangas;//漫画列表



    public ArrayList<RankItem> getRankItems() {
        return rankItems;
    }

    public void setRankItems(ArrayList<RankItem> rankItems) {
        this.rankItems = rankItems;
    }

    public TopAd getTopAd() {
        return topAd;
    }

    public void setTopAd(TopAd topAd) {
        this.topAd = topAd;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ArrayList<Manga> getMangas() {
        return mangas;
    }

    public void setMangas(ArrayList<Manga> mangas) {
        this.mangas = mangas;
    }
}
