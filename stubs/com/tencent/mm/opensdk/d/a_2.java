// Stand-in for the WeChat Open SDK's (shipped obfuscated as com.tencent.mm.opensdk.d) BaseReq: a
// request the app sends to WeChat. Field a is the request's transaction, echoed in the answer.
package com.tencent.mm.opensdk.d;

public abstract class a_2 {
    public String a;

    /** getType */
    public abstract int a();
}
