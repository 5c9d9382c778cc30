// Stand-in for the WeChat Open SDK's PayReq (modelpay): a WeChat Pay request for a prepaid order.
// Sent with the api of com.tencent.mm.opensdk.h.d, see there for the answer.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.d.a_2;

public class PayReq extends a_2 {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    /**
     * The SDK's PayReq also has an extData field, which this stub lacks.
     */
    public String sign;

    @Override
    public int a() {
        return TYPE;
    }
}
