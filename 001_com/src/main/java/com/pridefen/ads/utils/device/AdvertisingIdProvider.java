/*
 * getGaid always returns the empty string and never reads the given context.
 */
package com.pridefen.ads.utils.device;

import android.content.Context;

/**
 * The device's Google advertising id. It comes from Google Play services, which this build lacks,
 * so it is unknown: the empty string.
 */
public final class AdvertisingIdProvider {
    public static String getGaid(Context context) {
        return "";
    }
}
