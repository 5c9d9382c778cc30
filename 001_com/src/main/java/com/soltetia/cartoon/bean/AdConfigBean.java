/*
 * Carries two integer switches for ad loading as serializable state, each exposed through a plain
 * getter and setter; both start at 0, which by their notes means off.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 描述:漫画阅读页广告配置
 * <p>
 */

public class AdConfigBean implements Serializable{
    private static final long serialVersionUID = -5269953442649194498L;
    private int isTimelyLoadStartAd; // 是否实时加载开屏广告，0:否，1:是
    private int isEnableBusinessAd; // 是否开启商务广告，0:否，1:是

    public int getIsTimelyLoadStartAd() {
        return isTimelyLoadStartAd;
    }

    public void setIsTimelyLoadStartAd(int isTimelyLoadStartAd) {
        this.isTimelyLoadStartAd = isTimelyLoadStartAd;
    }

    public int getIsEnableBusinessAd() {
        return isEnableBusinessAd;
    }

    public void setIsEnableBusinessAd(int isEnableBusinessAd) {
        this.isEnableBusinessAd = isEnableBusinessAd;
    }
}
