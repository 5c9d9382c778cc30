/*
 * Groups Utils entries into four lists, one per way of paying; all lists start empty, so they can
 * be iterated before an answer arrives.
 */
package model;

import java.util.ArrayList;

/**
 * The payment methods the merchant may use, grouped by way of paying.
 */
public class PaymentList {
    public String statusCode = "";
    public ArrayList<Utils> cvsList = new ArrayList<Utils>();
    public ArrayList<Utils> creditCardList = new ArrayList<Utils>();
    public ArrayList<Utils> atmList = new ArrayList<Utils>();
    public ArrayList<Utils> barcodeList = new ArrayList<Utils>();
}
