/*
 * Callback base for the payment channels. onPayStatus is its one abstract method, while the
 * PayPal, AliPay, Gangu, WXPay and Adyen hooks default to doing nothing, so a subclass overrides
 * only the channels it handles.
 */
package com.melsavex.pay.listener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.melsavex.pay.adyen.AdyenParameter;
import com.melsavex.pay.adyen.AdyenPayCallback;
import com.melsavex.pay.alipay.AliPayParameter;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.paypal.PaypalParameter;
import com.melsavex.pay.wxpay.WXPayParameter;

import privilio.gangutech.com.privilio.CardService;

public abstract class PayListener {

    public void onPaypal(  PaypalParameter parameter, PaymentConfirmation confirm){}

    public void onAliPay(  AliPayParameter parameter, String result) {}

    /**
     * The default ignores the gateway, result string, progress dialog and activity it is given.
     */
    public void onGangu(GanguPayParameter parameter, CardService gateway, String result, ProgressDialog progress, Activity activity){}

    public void onWxPay(WXPayParameter parameter){}

    public void onAdyen( AdyenParameter parameter, AdyenPayCallback adyenPayCallback){}

    public abstract void onPayStatus(YQPayStatus status);




}
