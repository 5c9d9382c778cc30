/*
 * Models an ad list result: a version string plus a list of AdsItem entries. Each entry has an
 * image, text, an ad type, a skip type, a skip parameter object, a show condition object, an ID
 * and ad-sign settings. The outer bean only stores and returns the list and the version, and it
 * does no filtering, so any choice by adType, skipType or showCondition is left to the code that
 * reads the list.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAdsBean implements Serializable {

    private static final long serialVersionUID = 7354918449041799657L;
    private ArrayList<AdsItem> adsItems;
    private String version;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * bean; it is null until setAdsItems runs.
     */
    public ArrayList<AdsItem> getAdsItems() {
        return adsItems;
    }

    public void setAdsItems(ArrayList<AdsItem> adsItems) {
        this.adsItems = adsItems;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class, so each item holds a reference to its enclosing GetAdsBean, and
     * serializing an item writes that bean as well.
     */
    public class AdsItem implements Serializable {

        private static final long serialVersionUID = 3529868146060453763L;
        private String imageUrl;//图片路径
        private String title;// 标题
        private String description;// 描述
        private int adType;//广告类型   1: 开屏（闪屏）广告  2:  阅读页广告  3:滚轮广告
        private int skipType;//跳转类型  1:外部App跳转 2:H5跳转 3:阅读器ID跳转 4:阅读器URL跳转（URL内带ID、UID、DEVICEID的广告跳阅读器）
        /**
         * Typed as SkipType3Bean whatever skipType holds, so one parameter shape serves every skip
         * type.
         */
        private SkipType3Bean skipParam;//跳转参数
        private ShowConditionBean showCondition;// 展示条件
        private int adId;// 广告ID
        /**
         * An int flag that is zero when never set; per the note, zero means the ad sign is not
         * shown, so the default hides it.
         */
        private int isShowAdSign;// is_show_ad_sign integer 	是否显示广告标识  1是显示   0是不显示，默认不显示
        private String adSignUrl;// ad_sign_url string 广告标识文案  配置F条件对应的文案


        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public SkipType3Bean getSkipParam() {
            return skipParam;
        }

        public void setSkipParam(SkipType3Bean skipParam) {
            this.skipParam = skipParam;
        }

        public ShowConditionBean getShowCondition() {
            return showCondition;
        }

        public void setShowCondition(ShowConditionBean showCondition) {
            this.showCondition = showCondition;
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
    }
}
