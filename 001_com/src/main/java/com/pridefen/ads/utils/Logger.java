/*
 * Writes the library's messages to the Android log under one fixed tag, at debug or error level.
 */
package com.pridefen.ads.utils;

import android.util.Log;

import com.pridefen.ads.config.DebugFlags;

/**
 * The ad library's log, written only while DebugFlags.logEnabled is on.
 */
public final class Logger {
    private static final String TAG = "pridefen-ads";

    public static void debug(String msg) {
        if (DebugFlags.logEnabled) {
            // String.valueOf turns a null message into the text "null" rather than passing null
            // on.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (DebugFlags.logEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logFormat(String format, String[] args) {
        // The format runs even when logging is off.
        debug(String.format(format, (Object[]) args));
    }
}
