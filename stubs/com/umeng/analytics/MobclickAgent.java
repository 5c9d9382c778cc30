// Stand-in for the Umeng analytics SDK's MobclickAgent (called under the SDK's shipped obfuscated
// member names). Analytics is outside code: every call records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    /** onPause */
    public static void a(Context context) {}
    /** onResume */
    public static void b(Context context) {}
    /** onPageStart */
    public static void a(String page) {}
    /** onPageEnd */
    public static void b(String page) {}
    /** setSessionContinueMillis */
    public static void b(long mills) {}
    /** reportError */
    public static void a(Context context, Throwable error) {}
    /** onEvent with attributes */
    public static void a(Context context, String eventId, Map<String, String> attributes) {}
    /** onEvent */
    public static void c(Context context, String eventId) {}
    /** activity duration tracking switch */
    public static void d(boolean enabled) {}
}
