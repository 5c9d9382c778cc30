/*
 * Holds a list of gift-coin grant records, each a GiftCoinHistory with an id, available and
 * original amounts, a date string, a millisecond timestamp, description texts and a status code.
 * The outer bean only wraps the list. Every member is a plain getter or setter with no validation,
 * defaults or conversion, so null lists and fields pass through unchanged.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 临时漫画币信息
 */
public class GetGiftCoinsBean implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized under
     * the old value unreadable as this class.
     */
    private static final long serialVersionUID = -7365744523623429194L;

    /**
     * 临时漫画币信息
     */
    private ArrayList<GiftCoinHistory> giftCoins;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean; null until set.
     */
    public ArrayList<GiftCoinHistory> getGiftCoins() {
        return giftCoins;
    }

    public void setGiftCoins(ArrayList<GiftCoinHistory> giftCoins) {
        this.giftCoins = giftCoins;
    }

    /**
     * Non-static inner class, so each record holds a reference to an enclosing GetGiftCoinsBean,
     * and serializing a record writes that bean too.
     */
    public class GiftCoinHistory implements Serializable {

        private static final long serialVersionUID = -1405550445166200033L;

        /**
         * 每项漫画币获得记录id
         */
        private String id;

        /**
         * 可用漫画币数量
         */
        private String availableAmount;

        /**
         * 本次任务原始获取漫画币数量
         */
        private String orignalAmount;

        /**
         * 漫画币获得时间，格式：yyyy-MM-dd
         */
        private String getTime;

        /**
         * 获取临时漫画币说明
         */
        private String brief;

        /**
         * 临时漫画币业务信息，详细描述
         */
        private String bizInfo;

        /**
         * 临时漫画币获取时间时间戳，单位:毫秒
         */
        private long getTimestamp;

        /**
         * 用户封禁状态:0:正常状态，未封禁，用戶封禁状態：-1：有漫畫币被封，但用戶未被封禁 - 1001：永久封停 - 1002：违规封禁 - 其他数值：封禁完毕截止时间时间戳,单位毫秒
         */
        private int status;

        /**
         * Returned as stored and never interpreted here; since an int field defaults to 0, a
         * record whose status was never set reads as the normal, unbanned state.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        /**
         * Both amounts are strings, so a caller doing arithmetic, such as comparing what is left
         * with what was granted, must parse them and handle null or non-numeric text.
         */
        public String getOrignalAmount() {
            return orignalAmount;
        }

        public void setOrignalAmount(String orignalAmount) {
            this.orignalAmount = orignalAmount;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getBizInfo() {
            return bizInfo;
        }

        public void setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
        }

        /**
         * Kept independently of the formatted getTime string; nothing here derives one from the
         * other or keeps the two consistent.
         */
        public long getGetTimestamp() {
            return getTimestamp;
        }

        public void setGetTimestamp(long getTimestamp) {
            this.getTimestamp = getTimestamp;
        }

    }
}
