package model;

/**
 * One payment method the merchant may use.
 */
public class Payment {
    public int paywayType;
    public int paymentType;
    public String paymentName;
    public String paymentImgUrl;
}
