/*
 * Keeps one URI string in a private preferences file as the most recently saved location. Save and
 * clear write with commit, and get parses the stored string back into a Uri, returning null when
 * nothing or an empty string is stored.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

public class LatestUriStore {
    private static final String PREFS_NAME = "storage_access_framework";
    private static final String KEY_LATEST_URI = "latest_uri";

    public static void saveLatestUri(Context context, @android.support.annotation.NonNull Uri uri) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString(KEY_LATEST_URI, uri.toString());
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        prefEditor.commit();
    }

    public static void clearLatestUri(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.remove(KEY_LATEST_URI);
        prefEditor.commit();
    }

    public static Uri getLatestUri(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uriString = sharedPref.getString(KEY_LATEST_URI, "");
        // The empty default stands for absent, so both a missing key and a cleared value give
        // null.
        return TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
    }
}
