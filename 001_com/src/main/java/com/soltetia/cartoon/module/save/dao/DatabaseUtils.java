/*
 * Static helpers shared by the DAO classes for delete, update and insert, plus cursor release and
 * a table-existence check. The static initializer hands CartoonDatabaseHelper's instance to
 * DatabaseManager when this class is first initialized. A subclass such as CacheDao initializes
 * its superclass first, so this happens before any DAO method reaches getDatabase. The write
 * helpers log an exception from the database operation and return -1 instead of throwing.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.module.save.contract.CartoonDatabaseHelper;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

/**
 * Base for the DAO classes. Every operation opens the database through DatabaseManager and
 * releases it again with closeDatabase.
 */
public class DatabaseUtils {

    public static final int DEFAULT_CODE = 0;
    public static final int ALT_CODE = 1;

    static {
        DatabaseManager.initialize(CartoonDatabaseHelper.getInstance());
    }

    public static int delete(String tableName, String whereClause, String[] whereArgs) {
        // -1 marks a failure; otherwise SQLiteDatabase.delete returns the number of rows removed,
        // 0 when none matched.
        int line = -1;
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            line = database.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
        return line;
    }

    public static int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            result = db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
        return result;
    }

    public static long insert(String tableName, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = getDatabase();
        long index = -1;
        try {
            // SQLiteDatabase.insert itself returns -1 when the row cannot be inserted, so -1
            // covers both that case and a thrown exception.
            index = database.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
        return index;
    }


    /**
     * Each call must be matched by one closeDatabase call, including on error paths.
     */
    public static SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance().openDatabase();
    }

    /**
     * 关闭游标
     *
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 释放数据库，与{@link #getDatabase()}成对使用
     */
    public static void closeDatabase() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 判断某张表是否存在
     *
     * @param tabName 表名
     * @return
     */
    public static boolean isTableExist(String tabName) {
        boolean result = false;
        Cursor cursor = null;
        String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
        SQLiteDatabase db = getDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{"table", tabName});
            // COUNT(*) yields one row, and a count above 0 means a table named tabName exists.
            // There is no catch, so a query error reaches the caller after finally releases the
            // cursor and the database.
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                cursor.close();
                if (count > 0) {
                    result = true;
                }
            }
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }

        return result;
    }
}
