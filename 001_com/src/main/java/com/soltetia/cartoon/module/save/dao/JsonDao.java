/*
 * Caches JSON strings in json_table keyed by the pair (jsonkey, jsonid), together with a save-time
 * string. saveJson replaces the row for a pair by deleting and then inserting, while updateJson
 * only rewrites a row that already exists. The readers return either the value alone or a JsonBean
 * with the value and the time, and the one-argument variants use jsonid 0. Errors are logged and
 * turned into default results rather than thrown.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

public class JsonDao extends DatabaseUtils {
	
	/**
	 * 更新jsonKey相关json
	 */
	public static void updateJson(String jsonStr, int jsonKey, int jsonId, String time) {
		ContentValues values = new ContentValues();
		values.put("jsonkey", jsonKey);
		// A blank jsonStr is left out of the values, so the update keeps the stored jsonvalue and
		// only refreshes jsonsavetime; the key and id are rewritten with the values they already
		// hold.
		if (!StringUtils.isBlank(jsonStr)) {
			values.put("jsonvalue", jsonStr);
		}
		values.put("jsonid", jsonId);
		values.put("jsonsavetime", time);
		String[] whereStr = new String[] { String.valueOf(jsonKey),
				String.valueOf(jsonId) };
		SQLiteDatabase db = getDatabase();
		try {
			// When no row exists for the pair, this changes nothing; unlike saveJson, no insert
			// follows.
			db.update("json_table", values, "jsonkey = ? AND jsonid =?", whereStr);
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		
	}
	
	/**
	 * 保存jsonKey相关json
	 */
	public static void saveJson(String jsonStr, int jsonKey, int jsonId, String time) {
		ContentValues values = new ContentValues();
		values.put("jsonkey", jsonKey);
		values.put("jsonvalue", jsonStr);
		values.put("jsonid", jsonId);
		values.put("jsonsavetime", time);
		String[] whereStr = new String[] { String.valueOf(jsonKey),
				String.valueOf(jsonId) };
		SQLiteDatabase db = getDatabase();
		try {
			// Deleting first means the pair ends with only the newly inserted row, instead of
			// gaining one row per save.
			db.delete("json_table", "jsonkey = ? AND jsonid =?", whereStr);
			db.insert("json_table", null, values);
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 获取json
	 * 
	 * @param jsonKey
	 */
	public static String getJson(int jsonKey) {
		// Uses jsonid 0, so it reads the same row that a save with jsonId 0 wrote.
		return getJsonValue(jsonKey, 0);
	}
	
	/**
	 * 获取json
	 * 
	 * @param jsonKey
	 * @param jsonId
	 */
	public static String getJsonValue(int jsonKey,int jsonId) {
		// An empty string is returned both when there is no row and on error. A NULL jsonvalue
		// comes back as null from getString.
		String jsonStr = "";
		String[] whereStr = new String[] { String.valueOf(jsonKey),
				String.valueOf(jsonId) };
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT	 * FROM json_table WHERE jsonkey = ? AND jsonid =?",
					whereStr);
			if (cursor.moveToFirst()) {
				jsonStr = cursor.getString(cursor
						.getColumnIndexOrThrow("jsonvalue"));
			}
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
			jsonStr = "";
		} finally {
			closeCursor(cursor);
			closeDatabase();
		}
		return jsonStr;
	}
	
	/**
	 * 获取json
	 * 
	 * @param jsonKey
	 */
	public static  JsonBean getJsonBean(int jsonKey) {
		return getJsonBeanById(jsonKey, 0);
	}
	
	/**
	 * 获取json，无记录时返回空的JsonBean，出错时返回null
	 * 
	 * @param jsonKey
	 * @param jsonId
	 */
	public static  JsonBean getJsonBeanById(int jsonKey,int jsonId) {
		String[] whereStr = new String[] { String.valueOf(jsonKey),
				String.valueOf(jsonId) };
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		try {
			// The bean is created before the query runs. No matching row returns a bean with no
			// value or time set, while an exception returns null.
			JsonBean jsonBean = new JsonBean();
			cursor = db.rawQuery(
					"SELECT	 * FROM json_table WHERE jsonkey = ? AND jsonid =?",
					whereStr);
			if (cursor.moveToFirst()) {
				String jsonstr = cursor.getString(cursor
						.getColumnIndexOrThrow("jsonvalue"));
				String timsstr = cursor.getString(cursor
						.getColumnIndexOrThrow("jsonsavetime"));
				jsonBean.setJsonStr(jsonstr);
				jsonBean.setTime(timsstr);
			}
			return jsonBean;
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			closeCursor(cursor);
			closeDatabase();
		}
		return null;
	}
}
