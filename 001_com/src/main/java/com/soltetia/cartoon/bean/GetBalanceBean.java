/*
 * Holds a user's two coin balances as floats, plus a title string for the gift coin details; the
 * plain accessors store and return each value unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetBalanceBean implements Serializable {

    private static final long serialVersionUID = 97370824667828539L;
    /**
     * A float cannot hold every decimal exactly, so a value such as 0.1 can show rounding error
     * when summed or compared directly.
     */
    private float mangaCoinBalance;
    private float giftCoinBalance;
    private String giftCoinDetailsTitle;

    public float getMangaCoinBalance() {
        return mangaCoinBalance;
    }

    public void setMangaCoinBalance(float mangaCoinBalance) {
        this.mangaCoinBalance = mangaCoinBalance;
    }

    public float getGiftCoinBalance() {
        return giftCoinBalance;
    }

    public void setGiftCoinBalance(float giftCoinBalance) {
        this.giftCoinBalance = giftCoinBalance;
    }

    public String getGiftCoinDetailsTitle() {
        return giftCoinDetailsTitle;
    }

    public void setGiftCoinDetailsTitle(String giftCoinDetailsTitle) {
        this.giftCoinDetailsTitle = giftCoinDetailsTitle;
    }
}
