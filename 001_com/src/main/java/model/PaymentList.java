package model;

import java.util.ArrayList;

/**
 * The payment methods the merchant may use, grouped by way of paying.
 */
public class PaymentList {
    public String statusCode = "";
    public ArrayList<Payment> cvsList = new ArrayList<Payment>();
    public ArrayList<Payment> creditCardList = new ArrayList<Payment>();
    public ArrayList<Payment> atmList = new ArrayList<Payment>();
    public ArrayList<Payment> barcodeList = new ArrayList<Payment>();
}
