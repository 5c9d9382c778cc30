// Stand-in for the WeChat Open SDK's (obfuscated com.tencent.mm.opensdk.h) IWXAPIEventHandler.
package com.tencent.mm.opensdk.h;

public interface b {
    /** onReq */
    void a(com.tencent.mm.opensdk.d.a_2 req);

    /** onResp */
    void a(com.tencent.mm.opensdk.d.b resp);
}
