/*
 * Holds a list of recharge records. Each record has an order id, a brief text, an amount, a
 * formatted recharge time and a numeric timestamp, all stored without checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRechargeHistoryBean implements Serializable {
    private static final long serialVersionUID = 770316078664420960L;

    private ArrayList<RechargeHistory> rechargeHistories;

    public ArrayList<RechargeHistory> getRechargeHistories() {
        return rechargeHistories;
    }

    public void setRechargeHistories(ArrayList<RechargeHistory> rechargeHistories) {
        this.rechargeHistories = rechargeHistories;
    }

    public static class RechargeHistory implements Serializable {
        private static final long serialVersionUID = -533757588411396292L;

        private String orderId;
        private String brief;
        /**
         * Kept as text rather than a numeric type, so adding up recharges or comparing amounts
         * requires parsing, and an unparsable value is not caught here.
         */
        private String amount;
        private String rechargeTime;
        /**
         * Independent of rechargeTime: setting either field leaves the other untouched, so they
         * can drift apart. It is 0 when never set.
         */
        private long rechargeTimestamp;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public void setRechargeTime(String rechargeTime) {
            this.rechargeTime = rechargeTime;
        }

        public long getRechargeTimestamp() {
            return rechargeTimestamp;
        }

        public void setRechargeTimestamp(long rechargeTimestamp) {
            this.rechargeTimestamp = rechargeTimestamp;
        }
    }
}
