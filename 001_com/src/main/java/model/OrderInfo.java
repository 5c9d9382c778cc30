/*
 * Plain holder for the order a payment call is made for; the amount stays a string so its two
 * decimals stay as written.
 */
package model;

import java.util.Date;

/**
 * A merchant order to be paid. totalAmt carries two decimals, e.g. "120.00".
 */
public class OrderInfo {
    public String merTradeNo;
    public Date merTradeDate;
    public int paymentType;
    public String productName;
    public int currencyType;
    public String totalAmt;
    public String remark;
}
