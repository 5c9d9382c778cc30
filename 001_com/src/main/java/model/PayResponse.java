/*
 * Plain holder for one order answer; the amount stays a string and the payment arguments sit in a
 * nested PaymentDetail.
 */
package model;

import java.util.Date;

/**
 * An order as the payment service returns it (pay, pay-later and query-order answers).
 * statusCode "10001" is success; any other code leaves the order fields unset.
 */
public class PayResponse {
    public String statusCode;
    public String message;
    public String merchantId;
    public String merTradeNo;
    public String tradeNo;
    public Date paymentDate;
    /**
     * Unset int codes read 0, not null, so check statusCode before relying on them.
     */
    public int paywayType;
    public int paymentType;
    public String productName;
    public int currencyType;
    public String totalAmt;
    public PaymentDetail detail;
    public String remark;
    public String signCode;
}
