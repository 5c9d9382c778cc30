/*
 * Holds a price and balance snapshot for a set of chapters. It stores the chapter ids, the current
 * and original coin prices, the remaining coin and gift-coin balances, promotion text and end
 * time, a charge strategy string and an int balance flag. Apart from its accessors, its only
 * method is toString, which prints every field.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.Arrays;

public class GetWholeChapterStatusBean implements Serializable {

    private static final long serialVersionUID = 7311591417858812753L;

    /**
     * The array is of boxed Integer, so its elements may be null. The getter and setter pass the
     * array reference itself, so writing into the returned array changes this bean.
     */
    private Integer[] chapterIds;
    /**
     * The coin amounts are independent ints that read 0 when unset, and nothing here checks how
     * mangaCoin relates to originalMangaCoin or to the remaining balances.
     */
    private int mangaCoin;
    private int remainingMangaCoin;
    private int remainingGiftCoin;
    private int originalMangaCoin;
    private String promotionDescription;
    private int showPromotionTimeType;
    private String promotionEndTime;
    private String chargeStrategy;
    /**
     * The flag is an int, not a boolean, and any value is stored as given.
     */
    private int isLackOfBalance;

    public Integer[] getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(Integer[] chapterIds) {
        this.chapterIds = chapterIds;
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

    public int getOriginalMangaCoin() {
        return originalMangaCoin;
    }

    public void setOriginalMangaCoin(int originalMangaCoin) {
        this.originalMangaCoin = originalMangaCoin;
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

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public int getIsLackOfBalance() {
        return isLackOfBalance;
    }

    public void setIsLackOfBalance(int isLackOfBalance) {
        this.isLackOfBalance = isLackOfBalance;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's contents: ids {3, 7} print as chapterIds=[3, 7], and
        // a null array prints chapterIds=null instead of throwing. The String fields are wrapped
        // in single quotes, so a null one shows as 'null'.
        return "GetWholeChapterStatusBean{" +
                "chapterIds=" + Arrays.toString(chapterIds) +
                ", mangaCoin=" + mangaCoin +
                ", remainingMangaCoin=" + remainingMangaCoin +
                ", remainingGiftCoin=" + remainingGiftCoin +
                ", originalMangaCoin=" + originalMangaCoin +
                ", promotionDescription='" + promotionDescription + '\'' +
                ", showPromotionTimeType=" + showPromotionTimeType +
                ", promotionEndTime='" + promotionEndTime + '\'' +
                ", chargeStrategy='" + chargeStrategy + '\'' +
                ", isLackOfBalance=" + isLackOfBalance +
                '}';
    }
}
