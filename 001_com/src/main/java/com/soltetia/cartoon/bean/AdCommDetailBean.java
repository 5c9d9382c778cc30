/*
 * Bundles the shared settings for a group of main-page advertisements with the list of AdsCommBean
 * entries that belong to it, storing and returning every value through unchecked getter and setter
 * pairs. Its fields match AdBean's, except that it holds this list instead of a nested bean and a
 * request flag.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述:主页面，添加后续所有的相关广告
 * <p>
 */

public class AdCommDetailBean implements Serializable{
    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2976311453445377902L;
    private int adId; // 广告id，仅供上报使用
    private int isShowAdSign; // 是否显示广告标识 0:显示，1:不显示
    private String adSignUrl; // 广告标识，仅当isShowAdSign为0时候生效
    private int shouldShowClose; // 是否显示一踢即走，0：不显示，1：显示
    private int effectiveCloseTime; // 图片广告生效踢一踢时间 单位：秒
    private int width; // 广告位宽度
    private int height; // 广告位高度
    private int adType; // 广告来从自定义广告：1，商务广告：2
    /**
     * The field initializer sets 1, so getVendor on a newly constructed instance returns 1 even if
     * setVendor was never called.
     */
    private int vendor = 1; // 1:广点通
    private String vendorName; //广告厂商名称
    private String vendorPid; // 广点通appId
    private int isIntergrated; // 0:不接入，1:接入
    /**
     * Null on a freshly constructed instance until setAds runs, so code that loops over getAds
     * must handle null as well as an empty list.
     */
    private ArrayList<AdsCommBean> ads;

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

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this bean.
     */
    public ArrayList<AdsCommBean> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdsCommBean> ads) {
        this.ads = ads;
    }
}
