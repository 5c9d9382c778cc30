/*
 * Wraps static calls into the Umeng MobclickAgent analytics library behind named methods taking a
 * Context, a page id, an interval or a Throwable. resumePage calls startPage before onResume, and
 * pausePage calls endPage before onPause.
 */
package com.soltetia.cartoon.common.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public abstract class AnalyticsUtil {

    static {
        // Runs once when the class loads, so it precedes every forwarded call.
        MobclickAgent.d(false);
    }

    public static void resumePage(Context context, String pageId) {
        startPage(pageId);
        onResume(context);
    }

    public static void pausePage(Context context, String pageId) {
        endPage(pageId);
        onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.b(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.a(context);
    }

    public static void startPage(String pageId) {
        MobclickAgent.a(pageId);
    }

    public static void endPage(String pageId) {
        MobclickAgent.b(pageId);
    }

    public static void setSessionInterval(long mills) {
        MobclickAgent.b(mills);
    }

    public static void reportError(Context context, Throwable error){
        MobclickAgent.a(context, error);
    }
}
