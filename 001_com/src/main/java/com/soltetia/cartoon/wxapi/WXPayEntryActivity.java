/*
 * Receives WeChat payment callbacks, forwarding each intent from onCreate or onNewIntent to the
 * SDK object. Results are translated into YQPayStatus values for PayManager's pay listener, and
 * the transaction is recorded on WxPayHelper's shared pay result.
 */
package com.soltetia.cartoon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.h.a_2;
import com.tencent.mm.opensdk.h.b;
import com.tencent.mm.opensdk.h.d;
import com.melsavex.pay.PayManager;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.wxpay.WxPayHelper;

public class WXPayEntryActivity extends Activity implements b {

    private a_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from WxPayHelper.APP_ID, so this has to match the one used when
        // starting the payment.
        api = d.a(this, WxPayHelper.APP_ID);
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(com.tencent.mm.opensdk.d.a_2 req) {
    }

    @Override
    public void a(com.tencent.mm.opensdk.d.b resp) {
        WxPayHelper wxPay = WxPayHelper.getInstance();
        PayManager payManager = PayManager.getInstance();
        // Only responses whose a() returns 5 are handled and close the activity; any others leave
        // it open.
        if (resp.a() == 5) {
            // Field a decides the status: 0 stores field c as the transaction before onWxPay and
            // then PAY_SUCCESS, -2 gives PAY_CANCEL, and anything else gives PAY_FAIL.
            if (resp.a == 0) {
                // The listener is re-checked before each call, and with no listener the
                // transaction is not stored.
                if (payManager.getPayListener() != null) {
                    wxPay.getPayResult().setTransaction(resp.c);
                    payManager.getPayListener().onWxPay(wxPay.getPayResult());
                }
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_SUCCESS);
                }
            } else if (resp.a == -2) {
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_CANCEL);
                }
            } else {
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_FAIL);
                }
            }
            finish();
        }
    }
}
