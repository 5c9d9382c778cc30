/*
 * Keeps one string value per (userid, operatetype, operateid) in operate_history_table, and the
 * class is marked deprecated. saveOperateHistory replaces the row for those three ids by deleting
 * and then inserting. getOperateValue returns the first matching value, or an empty string when
 * there is no row or an error occurs.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.LogUtils;

@Deprecated
public class OperateHistoryDao extends DatabaseUtils {
	
	/**
	 * 保存操作记录
	 * 
	 * @param userId
	 *            用户id
	 * @param operateId
	 *            操作id
	 * @param operateType
	 *            操作类型
	 * @param value
	 *            操作的值
	 */
	public static void saveOperateHistory(int userId, int operateId, int operateType, String value) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("userid", userId);
		initialValues.put("operatetype", operateType);
		initialValues.put("operateid", operateId);
		initialValues.put("operatevalue", value);
		// The arguments follow the WHERE order (userId, operateType, operateId), not the parameter
		// order (userId, operateId, operateType).
		String[] selectionArgs = new String[] { String.valueOf(userId),
				String.valueOf(operateType), String.valueOf(operateId)};
		// Deleting first keeps at most one row per triple after the insert.
		delete("operate_history_table",
				"userid = ? AND operatetype =? AND operateid =?", selectionArgs);
		insert("operate_history_table", null, initialValues);
	}
	
	/**
	 * 获取保存的操作信息
	 * 
	 * @param userId
	 *            用户id
	 * @param operateId
	 *            操作id
	 * @param operateType
	 *            操作类型
	 * @return 操作的值，出错或无记录时为空字符串
	 */
	public static String getOperateValue(int userId, int operateId, int operateType) {
		String value = "";
		Cursor cursor = null;
		// The argument order here must match the WHERE clause, as in saveOperateHistory; swapping
		// operateType and operateId would match another row.
		String[] selectionArgs = new String[] { String.valueOf(userId),
				String.valueOf(operateType), String.valueOf(operateId) };
		SQLiteDatabase db = getDatabase();
		try {
			cursor = db.rawQuery(
					"SELECT * FROM operate_history_table WHERE userid =? AND operatetype =? AND operateid =?",
					selectionArgs);
			if (cursor.moveToNext()) {
				value = cursor.getString(cursor
						.getColumnIndexOrThrow("operatevalue"));
			}
		} catch (Exception e) {
			value = "";
			LogUtils.logErrorTraceStatic(e);
		} finally {
			closeCursor(cursor);
			closeDatabase();
		}
		return value;
	}
}
