/*
 * Plain serializable holder for five VIP fields, four ints and a string, with getters, setters and
 * a toString that prints all five.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class VipBean implements Serializable {
    /**
     * Fixed serialization id; changing it stops previously serialized VipBean instances from
     * loading.
     */
    private static final long serialVersionUID = -7944098784235665107L;
    /**
     * 是否vip
     */
    private int isVip;

    /**
     * vip等级
     */
    private int vipLevel;

    /**
     * vip状态
     */
    private int vipStatus;

    /**
     * 弹窗标记
     */
    private int vipTag;

    /**
     * vip过期时间
     */
    private String vipExpiredTime;

    /**
     * The int fields default to 0 and vipExpiredTime to null when never set; no method here
     * interprets or checks their values.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipTag() {
        return vipTag;
    }

    public void setVipTag(int vipTag) {
        this.vipTag = vipTag;
    }

    /**
     * Expiry is kept as a raw string; nothing here parses it or compares it as a date.
     */
    public String getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(String vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

    @Override
    public String toString() {
        return "VipBean{" +
                "isVip=" + isVip +
                ", vipLevel=" + vipLevel +
                ", vipStatus=" + vipStatus +
                ", vipTag=" + vipTag +
                ", vipExpiredTime='" + vipExpiredTime + '\'' +
                '}';
    }
}
