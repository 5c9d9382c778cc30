/*
 * Static wrappers over two private SharedPreferences files of the application: the typed put/get
 * pairs use one file and putValue/getValue use the other. Every call fetches the file again
 * through the application singleton. Every write commits with apply(), so a read made right after
 * a put already sees the new value in memory while the disk write finishes later.
 */
package com.soltetia.cartoon.module.save.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * Shared-preference storage behind SaveDataStore. The typed values and the text values live in
 * two separate preference files, so a key written through one is not seen by the other.
 */
public class PreferenceStore {

    private static final String TYPED_PREFS = "cartoon_config";
    private static final String TEXT_PREFS = "cartoon_config_text";

    /**
     * Private, so the class is used only through its static methods.
     */
    private PreferenceStore() {
    }

    private static SharedPreferences typed() {
        return ManhuarenApplication.getInstance().getSharedPreferences(TYPED_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences text() {
        return ManhuarenApplication.getInstance().getSharedPreferences(TEXT_PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        typed().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return typed().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        typed().edit().putInt(key, value).apply();
    }

    /**
     * If the key holds a value of another type, such as one stored with putString,
     * SharedPreferences throws ClassCastException instead of returning defValue; the other typed
     * getters behave the same way.
     */
    public static int getInt(String key, int defValue) {
        return typed().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        typed().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return typed().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        typed().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return typed().getBoolean(key, defValue);
    }

    /** Stores a value as text; null for a key never written. */
    public static void putValue(String key, String value) {
        text().edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
        return text().getString(key, null);
    }
}
