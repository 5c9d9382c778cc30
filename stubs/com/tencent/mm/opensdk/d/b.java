// Stand-in for the WeChat Open SDK's (obfuscated com.tencent.mm.opensdk.d) BaseResp: WeChat's
// answer. Field a is errCode (0 ok, -1 failed, -2 user cancelled), c the transaction.
package com.tencent.mm.opensdk.d;

public abstract class b {
    public int a;
    public String c;

    /** getType */
    public abstract int a();
}
