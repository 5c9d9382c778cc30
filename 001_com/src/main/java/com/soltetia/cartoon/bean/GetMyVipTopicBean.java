/*
 * Holds a list of VIP topic entries, each an image with a navigation target given by skipType,
 * skipId and skipUrl, plus a route url, route parameters and an ad id. All members are plain
 * accessors; nothing here maps skipType to a destination or checks which of skipId and skipUrl is
 * filled.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMyVipTopicBean implements Serializable {

    private static final long serialVersionUID = 6778835226439031300L;

    private ArrayList<Topic> topics;

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    /**
     * Non-static inner class, so each Topic references an enclosing GetMyVipTopicBean that is
     * serialized with it.
     */
    public class Topic implements Serializable {

        private static final long serialVersionUID = 7962916042633980879L;

        /**
         * 图片链接url
         */
        private String imageUrl;

        /**
         * 跳转类型，播放推荐位skipType=1，skipId=漫画id，skipUrl=跳转地址，无意义 skipType=3,webview页面，skipId=无意义，skipUrl=跳转地址
         * skipType=5,漫画详情，skipId=漫画id，skipUrl=无意义 skipType=6,充值页面，skipId=空的，skipUrl=空的 skipType=7,阅读历史，skipId=空的，skipUrl=空的
         */
        private int skipType;

        /**
         * 跳转id（详情见跳转类型解释）
         */
        private String skipId;

        /**
         * 跳转地址（详情见跳转类型解释）
         */
        private String skipUrl;

        /**
         * 跳转路由地址
         */
        private String routeUrl;

        /**
         * 跳转路由地址参数
         */
        private String routeParams;

        /**
         * 广告id
         */
        private int adId;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * A string even when it carries a manga id, so callers parse it, and for types the field
         * comment marks as empty it may be empty or null.
         */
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

        /**
         * The meaning of skipId and skipUrl depends on this value; e.g. for 5 skipId holds the
         * manga id and skipUrl is unused, so readers should branch on skipType first.
         */
        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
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

        /**
         * An int that reads as 0 when never set.
         */
        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }
    }

}
