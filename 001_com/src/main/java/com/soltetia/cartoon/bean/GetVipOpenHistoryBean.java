/*
 * Holds a list of VIP opening records. Each record has a brief text, a formatted open time, a
 * numeric open timestamp and a business info string, all stored as given.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetVipOpenHistoryBean implements Serializable {
    private static final long serialVersionUID = 1032078639467722625L;

    private ArrayList<VipOpenHistories> vipOpenHistories;

    public ArrayList<VipOpenHistories> getVipOpenHistories() {
        return vipOpenHistories;
    }

    public void setVipOpenHistories(ArrayList<VipOpenHistories> vipOpenHistories) {
        this.vipOpenHistories = vipOpenHistories;
    }

    public static class VipOpenHistories implements Serializable {
        private static final long serialVersionUID = -724076310093865060L;

        private String brief;
        private String openTime;
        /**
         * Separate from openTime, and neither setter derives the other, so the two may disagree.
         * It is 0 when unset, which a reader cannot tell from a real value of 0.
         */
        private long openTimestamp;
        /**
         * A single String with no parsing here, so any structure it carries is left to whoever
         * reads it.
         */
        private String bizInfo;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public long getOpenTimestamp() {
            return openTimestamp;
        }

        public void setOpenTimestamp(long openTimestamp) {
            this.openTimestamp = openTimestamp;
        }

        public String getBizInfo() {
            return bizInfo;
        }

        public void setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
        }
    }
}
