/*
 * Plain holder for one payment method's codes, display name and image URL.
 */
package model;

/**
 * One payment method the merchant may use.
 */
public class Utils {
    public int paywayType;
    public int paymentType;
    public String paymentName;
    public String paymentImgUrl;
}
