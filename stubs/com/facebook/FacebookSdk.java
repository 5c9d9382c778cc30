// Stand-in for the Facebook SDK's FacebookSdk (login SDK; not Fresco). Nothing to set up here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing here, whereas the real sdkInitialize reads the app id and sets up the SDK.
     */
    public static void sdkInitialize(Context applicationContext) {}
}
