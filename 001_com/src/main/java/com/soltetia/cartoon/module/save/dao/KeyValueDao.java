/*
 * Stores string values in str_table under a two-part address: an integer key plus a string strid,
 * so one key can group many strid entries. A write replaces the entry by deleting the (key, strid)
 * row and inserting it again. Reads fetch one value or every entry under a key, and deletes drop
 * one entry or a whole key group. Each method gets the handle with getDatabase and releases it in
 * finally, with saveKeyValue closing through DatabaseManager rather than the inherited
 * closeDatabase.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueDao extends DatabaseUtils {

    /**
     * Note the argument order: value comes first and key second.
     */
    public static void saveKeyValue(String value, int key, String strID, String servertime) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("strid", strID);
        values.put("time", servertime);
        String[] whereArgs = new String[]{String.valueOf(key), String.valueOf(strID)};
        SQLiteDatabase db = getDatabase();
        try {
            // Deleting before inserting leaves one row per key and strid after a successful call;
            // if the delete throws, the insert is skipped.
            db.delete("str_table", "key = ? AND strid =?", whereArgs);
            db.insert("str_table", null, values);
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    // 根据key值和strid获取value
    public static String getValue(int key, String strID) {
        // Starts empty, so a missing row and a failed query both return "", which callers cannot
        // tell apart from a stored empty value.
        String strs = "";
        String[] selectedArgs = new String[]{String.valueOf(key), String.valueOf(strID)};
        SQLiteDatabase db = getDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT	 * FROM str_table WHERE key = ? AND strid =?", selectedArgs);
            // Only the first matching row is read, and saveKeyValue keeps at most one per key and
            // strid.
            if (cur.moveToFirst()) {
                strs = cur.getString(cur.getColumnIndexOrThrow("value"));
            }
        } catch (Exception e) {
            strs = "";
            Logger.logErrorTraceStatic(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return strs;
    }

    // 根据key值获取所有
    public static ArrayList<HashMap<String, String>> getKeyValues(int key) {
        ArrayList<HashMap<String, String>> keyValues = new ArrayList<HashMap<String, String>>();
        String[] selectedArgs = new String[]{String.valueOf(key)};
        SQLiteDatabase db = getDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT	 * FROM str_table WHERE key = ? ", selectedArgs);
            while (cur.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The map's "key" entry carries the strid column, not the integer key, which is
                // the same for every row here.
                map.put("key", cur.getString(cur.getColumnIndexOrThrow("strid")));
                map.put("value", cur.getString(cur.getColumnIndexOrThrow("value")));
                keyValues.add(map);
            }
            // Empty list when the key has no entries; null only when the query throws.
            return keyValues;
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeCursor(cur);
            closeDatabase();
        }
        return null;
    }

    // 根据key值和strid删除
    public static void deleteKeyValue(int key, String strID) {
        String[] whereArgs = new String[]{String.valueOf(key), String.valueOf(strID)};
        SQLiteDatabase db = getDatabase();
        try {
            db.delete("str_table", "key = ? AND strid =?", whereArgs);
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
    }

    // 根据key值删除所有
    public static void deleteKeyValues(int key) {
        String[] whereArgs = new String[]{String.valueOf(key)};
        SQLiteDatabase db = getDatabase();
        try {

            db.delete("str_table", "key = ? ", whereArgs);
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
    }
}
