/*
 * Plain holder of strings ready to show, plus methodIndex; an unset methodIndex reads 0 as an int,
 * which picks the bank transfer layout.
 */
package model;

/**
 * What the result screen shows for a paid or created order. methodIndex picks its layout:
 * 0 bank transfer, 1 credit card, 2 store code, 3 barcodes.
 */
public class PayReceipt {
    public int methodIndex;
    public String state;
    public String merTradeNo;
    public String productName;
    public String amount;
    public String paymentName;
    public String expireDate;
    public String paymentInfo;
    public String account;
    public String paymentCode;
    public String barcode1;
    public String barcode2;
    public String barcode3;
}
