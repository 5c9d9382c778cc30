package com.soltetia.cartoon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsavex.pay.PayManager;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.wxpay.WxPayHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() consistent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayHelper wxPay = WxPayHelper.getInstance();
        PayManager payManager = PayManager.getInstance();
        // Responses of any type other than a WeChat Pay answer are ignored, and the
        // activity is not finished.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                if (payManager.getPayListener() != null) {
                    // The transaction is set on the shared pay result before it is passed to
                    // onPayResult, and onPayStatus fires after that.
                    wxPay.getPayResult().setTransaction(resp.transaction);
                    payManager.getPayListener().onWxPay(wxPay.getPayResult());
                }
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_SUCCESS);
                }
            } else if (resp.errCode == -2) {
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_CANCEL);
                }
            } else {
                if (payManager.getPayListener() != null) {
                    payManager.getPayListener().onPayStatus(YQPayStatus.PAY_FAIL);
                }
            }
            // The activity finishes only after a response that passed the check above.
            finish();
        }
    }
}
