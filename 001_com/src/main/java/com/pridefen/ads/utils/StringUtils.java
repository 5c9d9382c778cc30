/*
 * Small string helpers: emptiness checks, reading the device's ANDROID_ID from the secure
 * settings, and appending a map to a URL as an encoded query.
 */
package com.pridefen.ads.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * String helpers of the ad library.
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Appends the params as a url query, starting with '?' when first is true, else '&'. */
    public static void appendParams(StringBuilder sb, Map<String, String> params, boolean first) {
        // Keys and values are URL-encoded as UTF-8, and a null value is written as empty; pairs
        // follow the map's iteration order. For example, params {a=1, b=null} with first true
        // append "?a=1&b=". An empty map appends nothing.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this is not expected; it is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
