// Stand-in for the PayPal SDK's PaymentActivity (the PayPal payment screen, started for a result).
// There is no PayPal here: the screen answers at once that the payment was cancelled, unpaid
// (RESULT_CANCELED). Only a test may make it approve instead (setApproveForTest), handing back a
// PaymentConfirmation as PayPal does.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    private static volatile boolean approve;

    public static void setApproveForTest(boolean approvePayments) {
        approve = approvePayments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        PayPalConfiguration configuration = getIntent().getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        if (approve && payment != null && configuration != null) {
            try {
                // The id and create_time are made locally from the clock, where PayPal's come from
                // its servers.
                JSONObject response = new JSONObject().put("id", "PAY-" + Long.toHexString(System.nanoTime()).toUpperCase())
                        .put("state", "approved").put("intent", payment.getIntent())
                        .put("create_time", System.currentTimeMillis());
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                        new PaymentConfirmation(configuration.getEnvironment(), payment, response)));
            } catch (JSONException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
