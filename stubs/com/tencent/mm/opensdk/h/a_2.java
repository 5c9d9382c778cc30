// Stand-in for the WeChat Open SDK's (obfuscated com.tencent.mm.opensdk.h) IWXAPI.
package com.tencent.mm.opensdk.h;

import android.content.Intent;

public interface a_2 {
    /** registerApp */
    boolean a(String appId);

    /** sendReq */
    boolean a(com.tencent.mm.opensdk.d.a_2 req);

    /** handleIntent: hands the answer an intent from WeChat carries to the handler */
    boolean a(Intent intent, b handler);
}
