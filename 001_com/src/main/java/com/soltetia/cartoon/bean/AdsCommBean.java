/*
 * Describes one advertisement entry in the ads list of AdCommDetailBean, repeating the per-ad
 * fields as serializable state behind getters and setters that only store and return values. It
 * has no vendorName field, and it keeps isIntergrated as text rather than a number.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class AdsCommBean implements Serializable{
    /**
     * Fixed serialization version; changing it breaks reading of earlier serialized entries.
     */
    private static final long serialVersionUID = 1796514383313791871L;

    private int adId; // 广告id，仅供上报使用
    private int isShowAdSign; // 是否显示广告标识 0:显示，1:不显示
    private String adSignUrl; // 广告标识，仅当isShowAdSign为0时候生效
    private int shouldShowClose; // 是否显示一踢即走，0：不显示，1：显示
    private int effectiveCloseTime; // 图片广告生效踢一踢时间 单位：秒
    private int width; // 广告位宽度
    private int height; // 广告位高度
    private int adType; // 广告来从自定义广告：1，商务广告：2
    /**
     * Starts at 1, so getVendor reports 1 unless another value is set.
     */
    private int vendor = 1; // 1:广点通
    private String vendorPid; // 广点通appId
    /**
     * A String here, while the same-named field is an int in AdBean and AdCommDetailBean. A check
     * against the noted values therefore compares text such as "1", and a never-set value is null
     * rather than 0.
     */
    private String isIntergrated; // 0:不接入，1:接入

    public String getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(String isIntergrated) {
        this.isIntergrated = isIntergrated;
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

    public String getVendorPid() {
        return vendorPid;
    }

    public void setVendorPid(String vendorPid) {
        this.vendorPid = vendorPid;
    }
}
