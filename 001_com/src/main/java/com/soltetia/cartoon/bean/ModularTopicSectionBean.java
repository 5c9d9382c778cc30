/*
 * Describes a topic recommendation section as a list of TopicSectionItem entries. Each entry is an
 * image with navigation data: a skip type, URL and id, an in-app route with its parameters, and an
 * ad slot id. The class only stores these values, and choosing a target from skipType is left to
 * callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个性化推荐模块专题
 */
public class ModularTopicSectionBean extends ModularSectionBean {

    /**
     * Returns the stored list reference, which is null until setItems runs.
     */
    public ArrayList<TopicSectionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopicSectionItem> items) {
        this.items = items;
    }

    private ArrayList<TopicSectionItem> items;

    public class TopicSectionItem implements Serializable {
        private String imageUrl;  // 封面图
        private String skipUrl;  // 跳转地址
        /**
         * skipId is a String while adId is an int, so an unset skipId reads null and an unset adId
         * reads 0.
         */
        private int skipType;  // 跳转类型(1:内部,2:外部,3:H5)
        private String skipId;  //跳转ID， 漫画ID，专题ID H5为空
        private String routeUrl;  // 跳转内页路由
        private String routeParams;  // 跳转参数
        private int adId;  //广告位ID，广告需要

        public String getSkipId() {
            return skipId;
        }

        public void setSkipId(String skipId) {
            this.skipId = skipId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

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

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }
    }
}
