// Stand-in for the WeChat SDK's (obfuscated com.tencent.mm.sdk.b) IWXAPI.
package com.tencent.mm.sdk.b;

import android.content.Intent;

/**
 * The SDK's IWXAPI also has isWXAppInstalled, openWXApp and sendResp, which this stub lacks.
 */
public interface e {
    /** registerApp */
    boolean a(String appId);

    /** sendReq */
    boolean a(a_2 req);

    /** handleIntent: hands the answer an intent from WeChat carries to the handler */
    boolean a(Intent intent, f handler);
}
