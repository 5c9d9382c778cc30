/*
 * Holds a list of payment records. Each record has an order id, a brief text, an amount, a
 * formatted time and a numeric timestamp, all with plain getters and setters.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPayHistoryBean implements Serializable {
    private static final long serialVersionUID = -851141378125294164L;

    private ArrayList<PayHistory> payHistories;

    public ArrayList<PayHistory> getPayHistories() {
        return payHistories;
    }

    public void setPayHistories(ArrayList<PayHistory> payHistories) {
        this.payHistories = payHistories;
    }

    public static class PayHistory implements Serializable {
        private static final long serialVersionUID = 259652647485777612L;

        private String orderId;
        private String brief;
        /**
         * The amount is a String, so any sum or comparison needs parsing first, and whatever
         * formatting it carries is kept exactly as given.
         */
        private String amount;
        private String payTime;
        /**
         * Held apart from payTime, and the setters never derive one from the other, so the two can
         * disagree. Sorting by this long avoids parsing the string.
         */
        private long payTimestamp;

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

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public long getPayTimestamp() {
            return payTimestamp;
        }

        public void setPayTimestamp(long payTimestamp) {
            this.payTimestamp = payTimestamp;
        }
    }
}
