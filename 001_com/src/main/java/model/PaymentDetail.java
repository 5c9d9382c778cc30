/*
 * Plain holder for a pay-later order's payment arguments; every field starts null, and only
 * payDeadline is typed, as a java.util.Date.
 */
package model;

import java.util.Date;

/**
 * The "CustomeArgs" of a pay-later order: where and how to pay (bank account, store code, barcodes).
 */
public class PaymentDetail {
    public String virtualAccount;
    public String bankNo;
    public Date payDeadline;
    public String barcode1;
    public String barcode2;
    public String barcode3;
    public String creditCardNo;
    public String cvsCode;
    public String storeName;
    public String acquirerBankType;
}
