// Stand-in for the WeChat Open SDK's (obfuscated com.tencent.mm.opensdk.h) WXAPIFactory, used for
// WeChat Pay. There is no WeChat app here; the api answers a PayReq as WeChat does: it starts the
// app's <package>.wxapi.WXPayEntryActivity with a PayResp, which that activity hands back through
// handleIntent. The answer is "cancelled, unpaid" (errCode -2); only a test may set another one
// with setPayAnswerForTest.
package com.tencent.mm.opensdk.h;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class d {
    private static volatile int payAnswer = -2;

    public static void setPayAnswerForTest(int errCode) {
        payAnswer = errCode;
    }

    /**
     * The appId argument is ignored here.
     */
    public static a_2 a(final Context context, String appId) {
        return new a_2() {
            @Override
            public boolean a(String appId) {
                return true;
            }

            @Override
            public boolean a(com.tencent.mm.opensdk.d.a_2 req) {
                // Anything but a PayReq is refused with false and never sent, unlike WeChat, which
                // also takes share and login requests.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
                context.startActivity(new Intent().setClassName(context.getPackageName(), entry)
                        .putExtra("_wxapi_command_type", PayReq.TYPE)
                        .putExtra("_wxapi_baseresp_errcode", payAnswer)
                        .putExtra("_wxapi_baseresp_transaction", req.a)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean a(Intent intent, b handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type") != PayReq.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.a = extras.getInt("_wxapi_baseresp_errcode");
                resp.c = extras.getString("_wxapi_baseresp_transaction");
                handler.a(resp);
                return true;
            }
        };
    }
}
