package com.soltetia.cartoon.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing updates. Notifies the listener
 * whenever a purchase update broadcast is received.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action broadcast when purchases are updated.
     */
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    public static interface BroadcastListener {
        public void onBroadcastReceived();
    }

    private final BroadcastListener listener;

    /**
     * A null listener is allowed; every broadcast is then ignored.
     */
    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * The intent's action is never checked, so any broadcast this receiver is registered for
     * triggers the listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
