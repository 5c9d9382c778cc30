/*
 * Holds one activity's display data as a plain serializable value object: a route target and its
 * parameters, an image and a background, body text, a popup title and text, two visibility flags
 * and two counters. Each field is set and read through a matching getter and setter with no checks
 * or conversions, so a value read back is exactly what was last stored.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetActivityInfoBean implements Serializable {
    /**
     * Pinned so that instances written with Java serialization can still be read after the class
     * changes; changing it makes older stored copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7250518543827334420L;

    private String activityRouteUrl;
    private String activityRouteParams;
    private String activityImg;
    private String activityBg;
    private String activityContent;
    private String popTitle;
    private String popContent;
    /** 活动是否展示,当前页面闪屏广告进行判断是否显示所有信*/
    private boolean isShow;
    /** 是否展示弹框,当前页面闪屏广告进行判断是否显示所有信*/
    private boolean isShowPop;
    /** 当前活动已发出奖励*/
    private int issuedPrizes;
    /** 当前活动已预约*/
    private int alreadyBooked;

    public String getActivityRouteUrl() {
        return activityRouteUrl;
    }

    public void setActivityRouteUrl(String activityRouteUrl) {
        this.activityRouteUrl = activityRouteUrl;
    }

    public String getActivityRouteParams() {
        return activityRouteParams;
    }

    public void setActivityRouteParams(String activityRouteParams) {
        this.activityRouteParams = activityRouteParams;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getActivityBg() {
        return activityBg;
    }

    public void setActivityBg(String activityBg) {
        this.activityBg = activityBg;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getPopTitle() {
        return popTitle;
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public String getPopContent() {
        return popContent;
    }

    public void setPopContent(String popContent) {
        this.popContent = popContent;
    }

    /**
     * Named getIsShow rather than isShow, so bean introspection sees the property as isShow; it
     * returns false until setIsShow is called.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShowPop() {
        return isShowPop;
    }

    public void setIsShowPop(boolean isShowPop) {
        this.isShowPop = isShowPop;
    }

    /**
     * Both counters start at zero when nothing sets them, and that cannot be told apart from a
     * real count of zero.
     */
    public int getIssuedPrizes() {
        return issuedPrizes;
    }

    public void setIssuedPrizes(int issuedPrizes) {
        this.issuedPrizes = issuedPrizes;
    }

    public int getAlreadyBooked() {
        return alreadyBooked;
    }

    public void setAlreadyBooked(int alreadyBooked) {
        this.alreadyBooked = alreadyBooked;
    }

}
