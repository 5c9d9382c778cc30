/*
 * Carries the cost of downloading chapters: a charge strategy name, promotion text and end-time
 * settings, one DownPayChapter with a count and current and original coin prices, and a
 * UserAccountInfo with balances and a status code. It holds a single price entry rather than the
 * list in GetMoreChapterNeedCostBean, and its promotion fields repeat those of
 * GetMangaPromotionBean. Every member is a plain accessor, so values are stored and returned
 * unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 章节下载需要花费的货币
 */
public class GetMoreDownChapterNeedCostBean implements Serializable {

    private static final long serialVersionUID = 1707808286887518403L;

    /**
     * 购买策略的名称
     */
    private String chargeStrategy;

    /**
     * 活动说明
     */
    private String promotionDescription;

    /**
     * 是否显示到期时间:0:显示活动截止时间，剩余时间≤24小时则高亮显示 1：显示为最近2天内到期
     */
    private int showPromotionTimeType;

    /**
     * 活动结束时间：showPromotionTimeType为0时，值为YYYY-MM-DD
     */
    private String promotionEndTime;


    /**
     * 下单章节
     */
    private DownPayChapter downpaychapter;

    /**
     * 用户余额
     */
    private UserAccountInfo userAccountInfo;

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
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
     * Null until set; a response holds one DownPayChapter, not a list.
     */
    public DownPayChapter getDownpaychapter() {
        return downpaychapter;
    }

    public void setDownpaychapter(DownPayChapter downpaychapter) {
        this.downpaychapter = downpaychapter;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }

    /**
     * Non-static inner class holding a reference to the enclosing GetMoreDownChapterNeedCostBean,
     * which is serialized with it.
     */
    public class DownPayChapter implements Serializable {

        private static final long serialVersionUID = 2413802878611885663L;

        /**
         * 章节数
         */
        private int chapterCount;

        /**
         * 花费漫画币
         */
        private int mangaCoin;

        /**
         * 原价漫画币金额
         */
        private int originalMangaCoin;

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public int getMangaCoin() {
            return mangaCoin;
        }

        public void setMangaCoin(int mangaCoin) {
            this.mangaCoin = mangaCoin;
        }

        /**
         * Independent of mangaCoin; any saving shown to the user is their difference, e.g. 120 -
         * 90 gives 30, which this class does not compute.
         */
        public int getOriginalMangaCoin() {
            return originalMangaCoin;
        }

        public void setOriginalMangaCoin(int originalMangaCoin) {
            this.originalMangaCoin = originalMangaCoin;
        }
    }

    /**
     * Has the same balance fields as the UserAccountInfo in GetMoreChapterNeedCostBean plus
     * status, but is a distinct nested type.
     */
    public class UserAccountInfo implements Serializable {

        private static final long serialVersionUID = -6157764653191948377L;

        /**
         * 用户余额
         */
        private int remainingMangaCoin;

        /**
         * 用户赠送的余额
         */
        private int remainingGiftCoin;

        /**
         * 漫画币是否被封 0：正常 -1：有漫画币被封，但用戶未被封禁 - 1001：永久封停 - 1002：违规封禁 - 其他数值：封禁完毕截止时间时间戳,单位毫秒
         */
        private int status;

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
         * Returned as stored, with the codes left to callers; an unset int reads as 0, which the
         * field comment defines as normal.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
