/*
 * Holds the settings for one advertisement slot on the comic reading page as plain serializable
 * state. Each field is written and read through its own getter and setter, which do no checks,
 * conversion or side effects. The flag fields are ints rather than booleans, and an unset int
 * reads as 0, which by the field notes means the ad sign is shown and the close control is hidden.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 描述:漫画阅读页广告
 * <p>
 */

public class AdBean implements Serializable {
    /**
     * Fixed serialization version; if it is changed, AdBean data serialized earlier can no longer
     * be read back and deserialization throws InvalidClassException.
     */
    private static final long serialVersionUID = 6793363247862498382L;
    private int adId; // 广告id，仅供上报使用
    private int isShowAdSign; // 是否显示广告标识 0:显示，1:不显示
    private String adSignUrl; // 广告标识，仅当isShowAdSign为0时候生效
    private int shouldShowClose; // 是否显示一踢即走，0：不显示，1：显示
    private int effectiveCloseTime; // 图片广告生效踢一踢时间 单位：秒
    private int width; // 广告位宽度
    private int height; // 广告位高度
    private int adType; // 广告来源广告：1，商务广告：2
    /**
     * Starts at 0 here, so a new AdBean matches no listed vendor code until setVendor is called,
     * unlike AdCommDetailBean and AdsCommBean where it starts at 1.
     */
    private int vendor; // 1:广点通
    private String vendorName;
    private String vendorPid; // 广点通appId
    private int isIntergrated; // 0:不接入，1:接入
    /**
     * A real boolean, unlike the int flags above, and it starts false.
     */
    private boolean isRequestApiAds;
    /**
     * Nested settings object kept by reference: it stays null unless set, and
     * getmMangaPlatformAdBean returns that same object, so changes made through it show up here.
     */
    private MangaPlatformAdBean mMangaPlatformAdBean;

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

    public int getIsIntergrated() {
        return isIntergrated;
    }

    public void setIsIntergrated(int isIntergrated) {
        this.isIntergrated = isIntergrated;
    }

    public boolean isRequestApiAds() {
        return isRequestApiAds;
    }

    public void setRequestApiAds(boolean requestApiAds) {
        isRequestApiAds = requestApiAds;
    }

    public MangaPlatformAdBean getmMangaPlatformAdBean() {
        return mMangaPlatformAdBean;
    }

    public void setmMangaPlatformAdBean(MangaPlatformAdBean mMangaPlatformAdBean) {
        this.mMangaPlatformAdBean = mMangaPlatformAdBean;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
