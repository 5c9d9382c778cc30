/*
 * Single-field holder; the merchant trade number alone names the order.
 */
package model;

/**
 * Names an existing order for a confirmation request.
 */
public class OrderRef {
    public String merTradeNo;
}
