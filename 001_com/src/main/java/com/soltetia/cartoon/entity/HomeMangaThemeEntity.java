/*
 * Holds one topic block of the home page: a header with title, icon, subtitle and a more link,
 * plus a list of Item rows. The more link's url, category and subcategory come from the bean's
 * optional skip parameter. Each Item carries manga details, promotion fields with ad marking
 * copied from HomeMangaThemeBean.Item, and an isShow flag that only callers change. Building from
 * a HomeMangaThemeBean fills the header first, then converts the item list in order; a null bean
 * or missing parts leave the defaults.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.HomeMangaThemeBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 人气专题
 */
public class HomeMangaThemeEntity implements Serializable {

    private static final long serialVersionUID = 122144576775538953L;
    private String title;
    private String icon;
    private String subtitle;
    private String moreIcon;
    private String moreTitle;
    private int moreSkipType;

    /**
     * url, category and subcategory are filled only when the bean's skip parameter is present;
     * otherwise they stay null, 0 and 0.
     */
    private String url;
    //分类
    private int category;
    //新增子分类
    private int subcategory;
    /**
     * Null until a non-empty source list is converted; stored and returned by reference.
     */
    private ArrayList<Item> items;

    /**
     * Non-static inner class without its own serialVersionUID. Each Item needs an enclosing
     * HomeMangaThemeEntity and is serialized together with it, and its serial version is computed
     * from its shape.
     */
    public class Item implements Serializable {
        private String mangaName;
        private String mangaCover;
        private int mangaId;
        private String mangaAuthor;
        private String mangaNewestContent;
        private int mangaIsOver;

        /**
         * Not filled from the bean; starts false and changes only through setIsShow.
         */
        private boolean isShow = false;

        private String promoteLogo;
        private String promoteTitle;
        private String promoteImage;
        /**
         * promoteSkipType 跳转类型：0无、1网址、2内部、3其它
         */
        private int promoteSkipType;
        private int promoteId;
        private String promoteRouteUrl;
        private String promoteRouteParams;
        private int isShowAdSign;
        private String adSignUrl;
        private int vendor;
        private String vendorPid;


        /**
         * Leaves every field at its default for callers that fill the item through setters.
         */
        public Item() {

        }

        /**
         * Passes the manga strings through StringUtils.safeToStringOrEmpty, taking the cover from
         * the bean's getMangaCoverimageUrl. Of the promotion and ad fields, only adSignUrl and
         * vendorPid also go through it. A null bean leaves every field at its default.
         */
        public Item(HomeMangaThemeBean.Item bean) {
            if (bean != null) {
                setMangaName(StringUtils.safeToStringOrEmpty((Object) bean.getMangaName()));
                setMangaCover(StringUtils.safeToStringOrEmpty((Object) bean.getMangaCoverimageUrl()));
                setMangaId(bean.getMangaId());
                setMangaAuthor(StringUtils.safeToStringOrEmpty((Object) bean.getMangaAuthor()));
                setMangaNewestContent(StringUtils.safeToStringOrEmpty((Object) bean.getMangaNewestContent()));
                setMangaIsOver(bean.getMangaIsOver());

                // These promotion fields are assigned directly, so they hold whatever the bean
                // returns.
                setPromoteLogo(bean.getPromoteLogo());
                setPromoteTitle(bean.getPromoteTitle());
                setPromoteImage(bean.getPromoteImage());
                setPromoteSkipType(bean.getPromoteSkipType());
                setPromoteId(bean.getPromoteId());
                setPromoteRouteUrl(bean.getPromoteRouteUrl());
                setPromoteRouteParams(bean.getPromoteRouteParams());
                setIsShowAdSign(bean.getIsShowAdSign());
                setAdSignUrl(StringUtils.safeToStringOrEmpty((Object) bean.getAdSignUrl()));
                setVendor(bean.getVendor());
                setVendorPid(StringUtils.safeToStringOrEmpty((Object) bean.getVendorPid()));
            }
        }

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

        public String getMangaCover() {
            return mangaCover;
        }

        public void setMangaCover(String mangaCover) {
            this.mangaCover = mangaCover;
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

        public boolean isShow() {
            return isShow;
        }

        /**
         * Named setIsShow while the getter is isShow; both use the same flag.
         */
        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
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

        public String getPromoteRouteParams() {
            return promoteRouteParams;
        }

        public void setPromoteRouteParams(String promoteRouteParams) {
            this.promoteRouteParams = promoteRouteParams;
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

    public HomeMangaThemeEntity() {
    }

    /**
     * Header strings go through StringUtils.safeToStringOrEmpty and moreSkipType is copied as an
     * int before the optional parts are handled.
     */
    public HomeMangaThemeEntity(HomeMangaThemeBean bean) {
        if (bean != null) {
            setTitle(StringUtils.safeToStringOrEmpty((Object) bean.getTitle()));
            setIcon(StringUtils.safeToStringOrEmpty((Object) bean.getIcon()));
            setSubtitle(StringUtils.safeToStringOrEmpty((Object) bean.getSubtitle()));
            setMoreIcon(StringUtils.safeToStringOrEmpty((Object) bean.getMoreIcon()));
            setMoreTitle(StringUtils.safeToStringOrEmpty((Object) bean.getMoreTitle()));
            setMoreSkipType(bean.getMoreSkipType());

            // The skip parameter is optional. This check keeps a null one from throwing a
            // NullPointerException, leaving url, category and subcategory at their defaults.
            if (bean.getMoreSkipParam() != null) {
                setUrl(bean.getMoreSkipParam().getUrl());
                setCategory(bean.getMoreSkipParam().getCategory());
                setSubcategory(bean.getMoreSkipParam().getSubcategory());
            }

            // Only a non-empty list is converted, so an empty one leaves items null. With two
            // source items, items holds two Item objects in source order.
            if (!StringUtils.isEmptyList(bean.getItems())) {
                ArrayList<Item> items = new ArrayList<>();
                for (HomeMangaThemeBean.Item item : bean.getItems()) {
                    // Each Item gets a fresh, empty HomeMangaThemeEntity as its enclosing instance
                    // rather than the entity being built, so the item's outer reference does not
                    // see this header data.
                    Item i = (new HomeMangaThemeEntity()).new Item(item);
                    items.add(i);
                }
                setItems(items);
            }
        }
    }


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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
