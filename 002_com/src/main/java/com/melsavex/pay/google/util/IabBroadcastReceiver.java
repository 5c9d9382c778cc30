/*
 * Relays broadcasts to a single listener given at construction. onReceive never inspects the
 * intent, so any action the receiver is registered for, such as ACTION_PURCHASES_UPDATED, triggers
 * receivedBroadcast.
 */
package com.melsavex.pay.google.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for Play In-app billing.
 *
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface IabBroadcastListener {
        public void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver a no-op.
        if (this.listener != null) {
            this.listener.receivedBroadcast();
        }
    }
}
