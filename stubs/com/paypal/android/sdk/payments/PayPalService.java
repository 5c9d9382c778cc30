// Stand-in for the PayPal SDK's PayPalService (keeps the PayPal session). There is no PayPal here,
// so the service holds nothing and does nothing.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class PayPalService extends Service {
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
