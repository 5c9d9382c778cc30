/*
 * Carries a promotion's description, how its end time is displayed, and the end date, through
 * plain accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMangaPromotionBean implements Serializable {

    private static final long serialVersionUID = -4350607459411265937L;

    /**
     * 活动说明
     */
    private String promotionDescription;

    /**
     * 是否显示到期时间:0:显示活动截止时间，剩余时间≤24小时则高亮显示 
     * 1：显示为最近2天内到期
     */
    private int showPromotionTimeType;

    /**
     * 活动结束时间：showPromotionTimeType为0时，值为YYYY-MM-DD
     */
    private String promotionEndTime;

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public int getShowPromotionTimeType() {
        return showPromotionTimeType;
    }

    public void setShowPromotionTimeType(int showPromotionTimeType) {
        this.showPromotionTimeType = showPromotionTimeType;
    }

    /**
     * The field comments tie this date to showPromotionTimeType 0, but the class does not enforce
     * that link, so it may be null or set under either type.
     */
    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

}
