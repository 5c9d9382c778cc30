// Stand-in for the Facebook SDK's AppEventsLogger (app-event analytics): records nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {}
}
