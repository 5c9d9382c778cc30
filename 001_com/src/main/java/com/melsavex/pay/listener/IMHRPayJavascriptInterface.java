/*
 * Bridges a WebView page to the payment activity: page script calls payStatus with a status
 * string, which is forwarded to onPayResultCode unless activity is null.
 */
package com.melsavex.pay.listener;

import android.webkit.JavascriptInterface;

import com.melsavex.pay.activity.YQPayActivity;

public class IMHRPayJavascriptInterface {
    private YQPayActivity activity;
    public IMHRPayJavascriptInterface(  YQPayActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void payStatus(String payS) {
        if(activity!=null){
            activity.onPayResultCode(payS);
        }
    }
}
