/*
 * getContext returns null until setContext runs, which NativeAdLoader.load does before asking any
 * source.
 */
package com.pridefen.ads.utils;

import android.content.Context;

/**
 * The application context the ad library works with (set by h.a).
 */
public final class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
