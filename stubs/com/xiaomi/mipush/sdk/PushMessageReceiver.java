// Stand-in for the Xiaomi push SDK's PushMessageReceiver. There is no push service here: the
// receiver only hands a message delivered to it in a broadcast (extra "key_message") to the
// matching callback, the way the SDK's receiver does; nothing is registered or recorded.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String KEY_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent == null ? null : intent.getSerializableExtra(KEY_MESSAGE);
        // Every message goes to onReceivePassThroughMessage and every command to onCommandResult;
        // the SDK also uses the notification and registration callbacks.
        if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        } else if (message instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

    public void onCommandResult(Context context, MiPushCommandMessage message) {}
}
