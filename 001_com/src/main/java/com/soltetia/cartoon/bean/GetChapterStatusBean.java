/*
 * Holds one chapter's purchase state: the chapter ID, a status, price and remaining coin figures,
 * auto-pay settings, free-unlock and launch dates, VIP details, a charge strategy and two optional
 * discount labels. Many yes/no values are held as ints, so they read as zero until set. Every
 * accessor stores and returns its value unchanged, and the nested BatchDiscount type serves both
 * batchDiscount and wholeDiscount.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * get 获取章节购买状态
 */
public class GetChapterStatusBean implements Serializable {
    /**
     * Pins the serialized form; changing it stops earlier serialized copies from being read.
     */
    private static final long serialVersionUID = -7213295668901171130L;
    /** 章节ID*/
    private int chapterId;
    private int status;
    private int mangaCoin;
    /**用于提示语的具体数字  是自动扣费的话就是购买章节的金额，否则是用户阅读……那一栏…… */
    private int remainingMangaCoin;
    /**用于提示语的具体数字 */
    private int remainingGiftCoin;
    /** is_auto_pay	Boolean	用户选择是否打开自动购买，true-打开，false-关闭 */
    private int isAutoPay;
    /** 是否显示底部的一键购买 */
    private int isShowBatch;
    /** hasUnlockDate	Boolean	本章是否有限免的日期 */
    private int hasUnlockDate;
    /** beFreeSince	string	限免的时间，格式：YYYY-MM-DD HH:mm:ss，
     * hasUnlockDate为false时本字段为''  */
    private String beFreeSince;
    /** launchDate	string	上架时间  */
    private String launchDate;
    /** isUserSet	Boolean	是否用户手动设置  */
    private int isUserSet;
    /** defaultAutoPay	Boolean	系统默认的，开关的值  */
    private int defaultAutoPay;
    /**
     * Stored apart from mangaCoin; no code here derives either value from the other.
     */
    private int originalMangaCoin;

    /** 是否为vip专享漫画*/
    private int mangaIsVip;
    /** 是否显示VIP权益  1是显示   0是不显示*/
    private int isVipPromotion;
    /** VIP相关*/
    private VipBean vip;
    /** vip_open_prompt	string	解锁VIP章节提示语*/
    private String vipOpenPrompt;

    /** charge_strategy	string	("")整话，("step")单分话，("batch")单卷、单集  */
    private String chargeStrategy;
    /** is_show_whole	bool	是否显示"须购买整话"提示  */
    private int isShowWhole;
    /** 该属性不为空，则批量购买的按钮文字显示为批量购买 */
    private BatchDiscount batchDiscount;
    /** 整话VIP权益描述  */
    private String promotionDescription;
    /** 整话VIP权益描述时间类型  1: 本周有效，2: 今日有效，3: 本次活动,4:限时活动  */
    private int showPromotionTimeType;
    /** 整话VIP权益描述结束时间类型  */
    private String promotionEndTime;
    /** 该属性不为空，则整话购买的按钮文字显示为某折购买 */
    private BatchDiscount wholeDiscount;

    public String getVipOpenPrompt() {
        return vipOpenPrompt;
    }

    public void setVipOpenPrompt(String vipOpenPrompt) {
        this.vipOpenPrompt = vipOpenPrompt;
    }

    public int getIsVipPromotion() {
        return isVipPromotion;
    }

    public void setIsVipPromotion(int isVipPromotion) {
        this.isVipPromotion = isVipPromotion;
    }

    /**
     * Returns the VipBean as stored, which is null when it was never set.
     */
    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public int getMangaIsVip() {
        return mangaIsVip;
    }

    public void setMangaIsVip(int mangaIsVip) {
        this.mangaIsVip = mangaIsVip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMangaCoin() {
        return mangaCoin;
    }

    public void setMangaCoin(int mangaCoin) {
        this.mangaCoin = mangaCoin;
    }

    public int getRemainingMangaCoin() {
        return remainingMangaCoin;
    }

    public void setRemainingMangaCoin(int remainingMangaCoin) {
        this.remainingMangaCoin = remainingMangaCoin;
    }

    public int getRemainingGiftCoin() {
        return remainingGiftCoin;
    }

    public void setRemainingGiftCoin(int remainingGiftCoin) {
        this.remainingGiftCoin = remainingGiftCoin;
    }

    /**
     * Returns an int flag, which is zero when it was never set.
     */
    public int getIsAutoPay() {
        return isAutoPay;
    }

    public void setIsAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsShowBatch() {
        return isShowBatch;
    }

    public void setIsShowBatch(int isShowBatch) {
        this.isShowBatch = isShowBatch;
    }

    public int getHasUnlockDate() {
        return hasUnlockDate;
    }

    public void setHasUnlockDate(int hasUnlockDate) {
        this.hasUnlockDate = hasUnlockDate;
    }

    /**
     * Returned as the raw string; nothing here parses the YYYY-MM-DD HH:mm:ss form, and per the
     * note it is empty when the chapter has no unlock date.
     */
    public String getBeFreeSince() {
        return beFreeSince;
    }

    public void setBeFreeSince(String beFreeSince) {
        this.beFreeSince = beFreeSince;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public int getIsUserSet() {
        return isUserSet;
    }

    public void setIsUserSet(int isUserSet) {
        this.isUserSet = isUserSet;
    }

    public int getDefaultAutoPay() {
        return defaultAutoPay;
    }

    public void setDefaultAutoPay(int defaultAutoPay) {
        this.defaultAutoPay = defaultAutoPay;
    }

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
    }

    /**
     * Null unless it is set; per the note, a non-null value switches the batch button text.
     */
    public BatchDiscount getBatchDiscount() {
        return batchDiscount;
    }

    public void setBatchDiscount(BatchDiscount batchDiscount) {
        this.batchDiscount = batchDiscount;
    }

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

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    /**
     * Returned as stored; the note lists an empty string, step and batch, and a null from a
     * never-set field is a different case from the empty string.
     */
    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getIsShowWhole() {
        return isShowWhole;
    }

    public void setIsShowWhole(int isShowWhole) {
        this.isShowWhole = isShowWhole;
    }

    /**
     * Uses the same BatchDiscount type as batchDiscount, so its colour and content text read the
     * same way for both buttons.
     */
    public BatchDiscount getWholeDiscount() {
        return wholeDiscount;
    }

    public void setWholeDiscount(BatchDiscount wholeDiscount) {
        this.wholeDiscount = wholeDiscount;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to a GetChapterStatusBean, and
     * serializing one writes that outer bean too; colour and content are plain strings with no
     * format check.
     */
    public class BatchDiscount  implements Serializable{
        /** 颜色值:'#f00'(红)、'#00ee00'(绿) */
        private String color;
        /** 文字："六折"、"一折" */
        private String content;
        /**
         * Declared after the fields; its position makes no difference to serialization.
         */
        private static final long serialVersionUID = -2599769715747669989L;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
