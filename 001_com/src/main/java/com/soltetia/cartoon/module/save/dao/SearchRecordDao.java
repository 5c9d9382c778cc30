/*
 * Keeps the user's search history in search_record_table as one row per term, newest first.
 * saveSearchRecord deletes any existing row for the term before inserting it. getSearchRecords
 * lists terms in descending _id order, which is how a repeated search moves back to the top. The
 * delete methods go through the inherited delete helper.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;

public class SearchRecordDao extends DatabaseUtils {

    // 记录用户的搜索记录，如果已经在记录中，则把它放到最前面去
    public static void saveSearchRecord(String record) {
        ContentValues value = new ContentValues();
        value.put("searchrecord", record);
        delete("search_record_table", "searchrecord =? ", new String[]{record});
        insert("search_record_table", null, value);
    }

    // 删除搜索记录
    public static void deleteSearchRecord(String record) {
        ContentValues value = new ContentValues();
        value.put("searchrecord", record);
        delete("search_record_table", "searchrecord =? ", new String[]{record});
    }

	// 删除所有搜索记录
	public static void deleteAllSearchRecords() {
		delete("search_record_table", null, null);

	}



    // 获取用户搜索记录
    public static ArrayList<String> getSearchRecords(int recordSize) {
        ArrayList<String> recordList = new ArrayList<String>();
        SQLiteDatabase db = getDatabase();
        // recordSize is concatenated as an int, so 10 gives "limit 10". If the query fails, the
        // list returned is empty or holds only the rows read before the failure.
        String sql = "SELECT\tsearchrecord " + " FROM search_record_table order by _id desc limit " + recordSize;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                recordList.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return recordList;
    }
}
