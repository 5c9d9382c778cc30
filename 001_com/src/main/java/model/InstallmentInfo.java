/*
 * Both fields are preset, so callers can compare the code and iterate the list before any answer
 * fills them.
 */
package model;

import java.util.ArrayList;

/**
 * Answer of the installment check: statusCode "10001" when the merchant offers installments.
 */
public class InstallmentInfo {
    public String statusCode = "";
    public ArrayList<Installment> items = new ArrayList<Installment>();
}
