/*
 * Serializable section record with a header (title, icon, subtitle), a "more" entry described by
 * moreIcon, moreTitle, an int moreSkipType and a MoreSkipParamBean, and a list of Item entries.
 * Each Item mixes manga fields with promotion, ad-sign and vendor fields, so one list can hold
 * plain manga rows and promoted rows side by side. The class never decides which kind an Item is.
 * All members are plain accessors that store and return references unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMangaThemeBean implements Serializable {

    private static final long serialVersionUID = -4693197147945579066L;
    /**
     * None of the fields has an initializer, so every String, the skip parameter and the list
     * start as null, and every int starts as 0, until set.
     */
    private String title;
    private String icon;
    private String subtitle;
    private String moreIcon;
    private String moreTitle;
    /**
     * moreSkipType and moreSkipParam are independent fields that nothing here keeps consistent.
     * Serializing the bean with a non-null moreSkipParam requires MoreSkipParamBean to be
     * Serializable.
     */
    private int moreSkipType;
    private MoreSkipParamBean moreSkipParam;
    private ArrayList<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMoreIcon() {
        return moreIcon;
    }

    public void setMoreIcon(String moreIcon) {
        this.moreIcon = moreIcon;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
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

    /**
     * Returns the stored list itself (or null), not a copy, so changes made through it affect this
     * bean.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Non-static inner class, so each Item keeps a reference to its enclosing HomeMangaThemeBean.
     * It must be created as outer.new Item() and is serialized together with that enclosing bean.
     */
    public class Item implements Serializable {

        private static final long serialVersionUID = 8819111271688617980L;

        private String mangaName;
        private String mangaCoverimageUrl;
        private int mangaId;
        private String mangaAuthor;
        private String mangaNewestContent;//新番什么时候更、每周一更
        private int mangaIsOver;

        /**
         * The ad-sign pair and the promote fields below are stored independently of the manga
         * fields, and any of them may be null or 0 for an entry that only uses the manga fields.
         */
        private String adSignUrl;
        private int isShowAdSign;//是否广告聚焦图标识
        /**
         * Held as an int with no validation; which values mean something is decided by the code
         * that reads it.
         */
        private int promoteSkipType;//推广展示样式
        private String promoteTitle;//推广标题样式
        private int promoteId;//推荐Id
        private String promoteLogo;//推广标识
        private String promoteImage;//推广图片
        private String promoteRouteParams;//推广参数
        /**
         * Both route strings are passed through unparsed, and promoteRouteParams is not split or
         * decoded here.
         */
        private String promoteRouteUrl;//插件地址

        /**
         * vendor and vendorPid default to 0 and null and are not checked against each other.
         */
        private int vendor;
        private String vendorPid;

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

        public String getMangaAuthor() {
            return mangaAuthor;
        }

        public void setMangaAuthor(String mangaAuthor) {
            this.mangaAuthor = mangaAuthor;
        }

        public String getMangaNewestContent() {
            return mangaNewestContent;
        }

        public void setMangaNewestContent(String mangaNewestContent) {
            this.mangaNewestContent = mangaNewestContent;
        }

        public String getPromoteRouteParams() {
            return promoteRouteParams;
        }

        public void setPromoteRouteParams(String promoteRouteParams) {
            this.promoteRouteParams = promoteRouteParams;
        }

        public String getPromoteLogo() {
            return promoteLogo;
        }

        public void setPromoteLogo(String promoteLogo) {
            this.promoteLogo = promoteLogo;
        }

        public String getPromoteTitle() {
            return promoteTitle;
        }

        public void setPromoteTitle(String promoteTitle) {
            this.promoteTitle = promoteTitle;
        }

        public String getPromoteImage() {
            return promoteImage;
        }

        public void setPromoteImage(String promoteImage) {
            this.promoteImage = promoteImage;
        }

        public int getPromoteSkipType() {
            return promoteSkipType;
        }

        public void setPromoteSkipType(int promoteSkipType) {
            this.promoteSkipType = promoteSkipType;
        }

        public int getPromoteId() {
            return promoteId;
        }

        public void setPromoteId(int promoteId) {
            this.promoteId = promoteId;
        }

        public String getPromoteRouteUrl() {
            return promoteRouteUrl;
        }

        public void setPromoteRouteUrl(String promoteRouteUrl) {
            this.promoteRouteUrl = promoteRouteUrl;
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
    }

}
