/*
 * Receives WeChat callback intents and hands each one, whether from launch or onNewIntent, to the
 * SDK object built in onCreate. Responses of type g.b are relayed to the listener held by
 * ManhuarenApplication as authorized, cancelled or failed, and then the activity finishes;
 * incoming requests are ignored.
 */
package com.soltetia.cartoon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.tencent.mm.sdk.b.a_2;
import com.tencent.mm.sdk.b.b;
import com.tencent.mm.sdk.b.e;
import com.tencent.mm.sdk.b.f;
import com.tencent.mm.sdk.b.g;
import com.tencent.mm.sdk.b.j;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements f {
    private e api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK object is created once per instance with the app id string and fed the launching
        // intent, with this activity as the callback.
        api = j.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when a running instance is
        // reused.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(b resp) {
        // Other response types are ignored and leave the activity open.
        if (resp instanceof g.b) {
            g.b sendResp = (g.b) resp;
            switch (sendResp.a) {
                // Codes -4 and -2 both report onCancelled; the listener is null-checked because
                // the application may hold none.
                case -4:
                    if (ManhuarenApplication.getInstance().getListener() != null) {
                        ManhuarenApplication.getInstance().getListener().onCancelled();
                    }
                    finish();
                    break;
                case -2:
                    if (ManhuarenApplication.getInstance().getListener() != null) {
                        ManhuarenApplication.getInstance().getListener().onCancelled();
                    }
                    finish();
                    break;
                // Although default sits above case 0, Java matches case 0 by value, so only codes
                // other than -4, -2 and 0 reach onFailed.
                default:
                    if (ManhuarenApplication.getInstance().getListener() != null) {
                        ManhuarenApplication.getInstance().getListener().onFailed();
                    }
                    finish();
                    break;
                case 0:
                    // Success is reported only when field g equals "manhuaren_state", passing
                    // field e to onAuthorized; otherwise no listener is called and the activity
                    // just finishes.
                    if ("manhuaren_state".equals(sendResp.g)) {
                        String code = sendResp.e;
                        if (ManhuarenApplication.getInstance().getListener() != null) {
                            ManhuarenApplication.getInstance().getListener().onAuthorized(code);
                        }else{
                            if (ManhuarenApplication.getInstance().getListener() != null) {
                                ManhuarenApplication.getInstance().getListener().onFailed();
                            }
                        }

                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void a(a_2 req) {
    }

}
