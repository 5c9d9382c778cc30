// Stand-in for the WeChat SDK's (obfuscated com.tencent.mm.sdk.b) BaseResp: WeChat's answer to a
// request. Field a is errCode: 0 ok, -2 user cancelled, -4 auth denied.
package com.tencent.mm.sdk.b;

public abstract class b {
    /**
     * The SDK's base response also carries errStr and transaction, which are missing here.
     */
    public int a;

    /** getType */
    public abstract int a();
}
