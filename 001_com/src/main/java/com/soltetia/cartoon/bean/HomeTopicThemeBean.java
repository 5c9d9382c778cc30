/*
 * Carries one themed block: an icon, a moreTitle string, an int moreSkipType, a MoreSkipParamBean
 * and a list of Item entries. Each Item holds topic and ad ids, two image strings and link
 * strings. The outer object, its Item list and the nested MoreSkipParamBean are written together
 * when the object is serialized, so every non-null value reachable from it must be Serializable
 * for that write to succeed.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTopicThemeBean implements Serializable {
    /**
     * Keep this value unchanged, or instances serialized earlier can no longer be read.
     */
    private static final long serialVersionUID = -2520355189574234L;

    private String icon;
    private String moreTitle;
    private int moreSkipType;
    /**
     * Held by reference and null on a new instance, so a reader must check it before use.
     */
    private MoreSkipParamBean moreSkipParam;
    /**
     * getItems returns this same list instance, not a copy.
     */
    private ArrayList<Item> items;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Separate from HomeActivityThemeBean.Item even though many fields match; it has topicId and
     * topicImageUrl where that class has id, type and title.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 519553564882986620L;

        private int topicId;
        private int adId;
        private String imageUrl;
        /**
         * imageUrl and topicImageUrl are independent strings; nothing here falls back from one to
         * the other when one is null.
         */
        private String topicImageUrl;
        private int skipType;
        private String skipId;
        private String skipUrl;
        private String url;
        private String routeUrl;
        private String routeParams;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTopicImageUrl() {
            return topicImageUrl;
        }

        public void setTopicImageUrl(String topicImageUrl) {
            this.topicImageUrl = topicImageUrl;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }
}
