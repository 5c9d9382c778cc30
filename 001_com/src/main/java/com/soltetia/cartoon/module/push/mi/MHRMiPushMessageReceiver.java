/*
 * Handles Xiaomi push pass-through messages by turning their JSON content into local
 * notifications. The content is first parsed as a PushBean, and only when that gives null is it
 * parsed again as a GetMessageBean. The other receiver callbacks are left empty.
 */
package com.soltetia.cartoon.module.push.mi;

import android.content.Context;

import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.PushBean;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.brinotor.http.util.FastJsonTools;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MHRMiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A non-null PushBean is shown as one push notification, and the message-list parse is
        // skipped.
        PushBean pushBean = FastJsonTools.parseObject(message.getContent(), PushBean.class);
        if (null != pushBean)
            NotificationHelper.showPushNotification(pushBean);
        else {
            GetMessageBean bean = FastJsonTools.parseObject(message.getContent(), GetMessageBean.class);
            // A list payload produces one notification per message, and a null list shows nothing.
            if (null != bean && null != bean.getMessages()) {
                for (GetMessageBean.Messages messages : bean.getMessages()) {
                    NotificationHelper.notifyMessage(messages);
                }
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
