/*
 * Serializable pair of a payment's display name and its integer payment type, with no defaults
 * beyond null and zero.
 */
package com.melsavex.pay.gangupay;

import java.io.Serializable;

public class GanguPayBean implements Serializable{
    private String paymentName;
    private int paymentType;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
}
