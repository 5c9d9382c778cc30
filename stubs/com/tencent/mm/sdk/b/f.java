// Stand-in for the WeChat SDK's (obfuscated com.tencent.mm.sdk.b) IWXAPIEventHandler: receives
// the requests and answers WeChat hands to the app's entry activity.
package com.tencent.mm.sdk.b;

public interface f {
    /** onReq */
    void a(a_2 req);

    /** onResp */
    void a(b resp);
}
