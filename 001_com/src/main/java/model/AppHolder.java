/*
 * Static fields hold the payment flow's settings, its current order and its latest answers, and
 * every screen shares them; each write replaces the value that was there before.
 */
package model;

import android.app.Activity;
import android.content.Context;

/**
 * State shared by the payment service and its screens.
 */
public class AppHolder {
    public static Context context;
    public static Activity activity;
    public static String merchantId = "";
    public static String securityCode = "";
    public static Boolean production = false;
    public static String baseUrl;
    public static OrderInfo order;
    public static PayResponse payResponse;
    public static PayResponse payLaterResult;
    public static PayResponse queryResult;
    public static ApiResponse confirmResult;
    /**
     * Built when the class loads, so unlike the other result fields it is not null at first.
     */
    public static PaymentList paymentList = new PaymentList();
    public static PayReceipt payResult;
}
