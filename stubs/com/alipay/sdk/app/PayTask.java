// Stand-in for the Alipay SDK's PayTask. There is no Alipay here: pay answers, as Alipay does when
// the user backs out, with result status 6001 (cancelled, unpaid). Only a test may set another
// result status (e.g. "9000" paid) with setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends, so it is called off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo and showLoading and returns at once, whereas Alipay's PayTask shows
        // its payment screen and waits for the user.
        String memo = "9000".equals(resultStatus) ? "" : "6001".equals(resultStatus) ? "user cancelled" : "payment failed";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
