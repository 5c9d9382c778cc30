// Stand-in for the WeChat SDK's (libammsdk, shipped obfuscated as com.tencent.mm.sdk.b) BaseReq:
// a request the app sends to WeChat.
package com.tencent.mm.sdk.b;

/**
 * The SDK's base request also carries a transaction string, which this stub lacks.
 */
public abstract class a_2 {
    /** getType */
    public abstract int a();
}
