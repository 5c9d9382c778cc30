/*
 * Describes what buying chapters in bulk costs: a charge strategy name, a list of ChapterCost
 * entries and the user's balances. Each ChapterCost bundles chapter ids and a count with the coin
 * price, original price, saving, discount text and a lack-of-balance flag, plus nested ChapterInfo
 * and Discount text objects, while UserAccountInfo holds paid and gift coin balances. Every member
 * is a plain accessor with no arithmetic, so each price and flag is whatever was set and is never
 * derived here.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMoreChapterNeedCostBean implements Serializable {

    private static final long serialVersionUID = 4722215520799459346L;

    /**
     * 购买策略的名称
     */
    private String chargeStrategy;

    /**
     * 章节花费
     */
    private ArrayList<ChapterCost> chapterCost;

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

    public ArrayList<ChapterCost> getChapterCost() {
        return chapterCost;
    }

    public void setChapterCost(ArrayList<ChapterCost> chapterCost) {
        this.chapterCost = chapterCost;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }

    /**
     * Non-static inner class, so each ChapterCost references an enclosing
     * GetMoreChapterNeedCostBean that is serialized with it.
     */
    public class ChapterCost implements Serializable {

        private static final long serialVersionUID = -5596625801055995345L;

        /**
         * 章节信息
         */
        private ChapterInfo chapterInfo;

        /**
         * 章节id列表
         */
        private ArrayList<Integer> chapters;

        /**
         * 章节数量
         */
        private int chapterCount;

        /**
         * 漫画币数量
         */
        private int mangaCoin;

        /**
         * 特惠信息
         */
        private String preferentialInfo;

        /**
         * 优惠金额
         */
        private int preferentialMangaCoin;

        /**
         * 漫画币余额不足 0：足够，1：不足
         */
        private int isLackOfBalance;

        /**
         * 折扣
         */
        private Discount discount;

        /**
         * 原价漫画币数量
         */
        private int originalMangaCoin;

        public int getOriginalMangaCoin() {
            return originalMangaCoin;
        }

        public void setOriginalMangaCoin(int originalMangaCoin) {
            this.originalMangaCoin = originalMangaCoin;
        }

        public Discount getDiscount() {
            return discount;
        }

        public void setDiscount(Discount discount) {
            this.discount = discount;
        }

        /**
         * Not derived from userAccountInfo here; the flag and the balances are set independently
         * and can disagree.
         */
        public int getIsLackOfBalance() {
            return isLackOfBalance;
        }

        public void setIsLackOfBalance(int isLackOfBalance) {
            this.isLackOfBalance = isLackOfBalance;
        }

        public ChapterInfo getChapterInfo() {
            return chapterInfo;
        }

        public void setChapterInfo(ChapterInfo chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

        /**
         * Set separately from chapters, so it need not equal chapters.size().
         */
        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        /**
         * The charged, original and saving amounts are three independent ints; nothing checks
         * that, for example, 100 original minus 20 off equals 80 charged.
         */
        public int getMangaCoin() {
            return mangaCoin;
        }

        public void setMangaCoin(int mangaCoin) {
            this.mangaCoin = mangaCoin;
        }

        public String getPreferentialInfo() {
            return preferentialInfo;
        }

        public void setPreferentialInfo(String preferentialInfo) {
            this.preferentialInfo = preferentialInfo;
        }

        public int getPreferentialMangaCoin() {
            return preferentialMangaCoin;
        }

        public void setPreferentialMangaCoin(int preferentialMangaCoin) {
            this.preferentialMangaCoin = preferentialMangaCoin;
        }

        /**
         * Holds boxed Integer ids, so unboxing a null element into an int throws
         * NullPointerException.
         */
        public ArrayList<Integer> getChapters() {
            return chapters;
        }

        public void setChapters(ArrayList<Integer> chapters) {
            this.chapters = chapters;
        }

        /**
         * Title and content text for one cost entry, held as unchecked plain strings.
         */
        public class ChapterInfo implements Serializable {

            private static final long serialVersionUID = 6735995798015689465L;

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * color is a raw string with no format check here, so turning it into a display colour is
         * left to the caller and can fail on bad input.
         */
        public class Discount implements Serializable {

            private static final long serialVersionUID = 7851468120356153872L;

            private String color;
            private String content;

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

    /**
     * A different type from GetMoreDownChapterNeedCostBean.UserAccountInfo, which adds a status
     * field; despite the shared name the two are not interchangeable.
     */
    public class UserAccountInfo implements Serializable {

        private static final long serialVersionUID = -6438763141693040981L;

        /**
         * 用户余额
         */
        private int remainingMangaCoin;

        /**
         * 用户赠送的余额
         */
        private int remainingGiftCoin;

        public int getRemainingMangaCoin() {
            return remainingMangaCoin;
        }

        public void setRemainingMangaCoin(int remainingMangaCoin) {
            this.remainingMangaCoin = remainingMangaCoin;
        }

        /**
         * Kept apart from remainingMangaCoin; if the two balances are combined, the caller sums
         * them, e.g. 50 + 10 gives 60.
         */
        public int getRemainingGiftCoin() {
            return remainingGiftCoin;
        }

        public void setRemainingGiftCoin(int remainingGiftCoin) {
            this.remainingGiftCoin = remainingGiftCoin;
        }

    }

}
