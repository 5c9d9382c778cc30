/*
 * Tracks the order being paid. pay stores it on the shared instance, where getPayResult reads it,
 * and stores its appid in the static APP_ID. Each call replaces any earlier order, so only one
 * payment is tracked at a time. The request fields are copied one-to-one from the parameter. A
 * failure is reported here only when the send call returns false and a listener was given; every
 * other outcome is left to the result path.
 */
package com.melsavex.pay.wxpay;

import android.content.Context;

import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.listener.PayListener;
import com.tencent.mm.opensdk.h.a_2;
import com.tencent.mm.opensdk.h.d;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付：把预支付订单交给微信，结果由 WXPayEntryActivity 收到
 */
public class WxPayHelper {

    /** 当前订单的微信 appid，WXPayEntryActivity 用它接收结果 */
    public static String APP_ID = "";

    private static final WxPayHelper instance = new WxPayHelper();

    /** 正在支付的订单 */
    private WXPayParameter payResult;

    private WxPayHelper() {
    }

    public static WxPayHelper getInstance() {
        return instance;
    }

    public WXPayParameter getPayResult() {
        return payResult;
    }

    public void pay(Context context, WXPayParameter parameter, PayListener listener) {
        payResult = parameter;
        APP_ID = parameter.getAppid();
        a_2 api = d.a(context, APP_ID);
        api.a(APP_ID);
        PayReq req = new PayReq();
        req.appId = parameter.getAppid();
        req.partnerId = parameter.getPartnerid();
        req.prepayId = parameter.getPrepayid();
        req.packageValue = parameter.get_package();
        req.nonceStr = parameter.getNoncestr();
        req.timeStamp = parameter.getTimestamp();
        req.sign = parameter.getSign();
        // 微信没有接受请求时直接失败
        if (!api.a(req) && listener != null) {
            listener.onPayStatus(YQPayStatus.PAY_FAIL);
        }
    }
}
