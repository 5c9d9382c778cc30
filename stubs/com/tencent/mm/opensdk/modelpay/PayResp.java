// Stand-in for the WeChat Open SDK's PayResp (modelpay): WeChat Pay's answer (type 5).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.d.b;

/**
 * The SDK's PayResp carries prepayId and extData fields; this stub has none.
 */
public class PayResp extends b {
    @Override
    public int a() {
        return PayReq.TYPE;
    }
}
