// Stand-in for the Xiaomi push SDK's MiPushClient, which can't be had: there is no push service
// here, so binding an alias reaches nothing (the real call is asynchronous and its result only
// ever arrives through the push receiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }
}
