/*
 * Starts payments. Each pay overload except the WX one launches YQPayActivity with a channel
 * number and the parameter object as intent extras, and the activity picks the flow. The WX
 * overload skips the activity and hands the order to WxPayHelper together with the stored
 * listener. The listener lives on the one shared instance, so every payment reports to whichever
 * listener was set last, and the WX path reads it at call time.
 */
package com.melsavex.pay;

import android.content.Context;
import android.content.Intent;

import com.melsavex.pay.activity.YQPayActivity;
import com.melsavex.pay.adyen.AdyenParameter;
import com.melsavex.pay.alipay.AliPayParameter;
import com.melsavex.pay.config.PayConfig;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.listener.PayListener;
import com.melsavex.pay.paypal.PaypalParameter;
import com.melsavex.pay.webpay.WebPayParameter;
import com.melsavex.pay.wxpay.WXPayParameter;
import com.melsavex.pay.wxpay.WxPayHelper;

import java.io.Serializable;

/**
 * 支付入口：按渠道打开支付页面，结果交给 PayListener
 */
public class PayManager {

    /** 支付渠道，对应 YQPayActivity 的 int_pay_channel */
    private static final int CHANNEL_ALIPAY = 1;
    private static final int CHANNEL_PAYPAL = 3;
    private static final int CHANNEL_WEB = 4;
    private static final int CHANNEL_GANGU = 5;
    private static final int CHANNEL_ADYEN = 6;

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final PayManager instance = new PayManager();

    private PayListener payListener;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void pay(Context context, AliPayParameter parameter) {
        startPayActivity(context, CHANNEL_ALIPAY, parameter);
    }

    public void pay(Context context, PaypalParameter parameter) {
        startPayActivity(context, CHANNEL_PAYPAL, parameter);
    }

    public void pay(Context context, WebPayParameter parameter) {
        startPayActivity(context, CHANNEL_WEB, parameter);
    }

    public void pay(Context context, GanguPayParameter parameter) {
        startPayActivity(context, CHANNEL_GANGU, parameter);
    }

    public void pay(Context context, AdyenParameter parameter) {
        startPayActivity(context, CHANNEL_ADYEN, parameter);
    }

    /**
     * 微信支付直接交给微信，结果由 WXPayEntryActivity 回传
     */
    public void pay(Context context, WXPayParameter parameter) {
        WxPayHelper.getInstance().pay(context, parameter, payListener);
    }

    /**
     * Serializable lets the parameter travel as an Intent extra; the channel goes under channelKey
     * and the parameter under paramKey, for the activity to read back.
     */
    private void startPayActivity(Context context, int channel, Serializable parameter) {
        Intent intent = new Intent(context, YQPayActivity.class);
        intent.putExtra(PayConfig.PayParamKeys.channelKey, channel);
        intent.putExtra(PayConfig.PayParamKeys.paramKey, parameter);
        context.startActivity(intent);
    }
}
