/*
 * Stores, for each user and cartoon, the time a cookie row was saved, and reports whether that row
 * is missing, fresh or expired. saveX18Cookie replaces the row with the given time, and
 * getX18CookieState compares the stored time against the current clock.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

public class X18CookieDao extends DatabaseUtils {

	/**
	 * 保存cookie
	 *
	 */
	public static void saveX18Cookie(int userID, int cartoonID, long currentTimeMillis) {
		String[] params = new String[] { String.valueOf(userID), String.valueOf(cartoonID) };
		ContentValues value = new ContentValues();
		value.put("userid", userID);
		value.put("time", currentTimeMillis);
		value.put("cartoonid", cartoonID);
		value.put("vulgar", 1);
		// Delete then insert leaves one row per user and cartoon, holding the latest time.
		delete("x18_cookie_table", "userid =? AND cartoonid =?", params);
		insert("x18_cookie_table", null, value);
	}

	/**
	 * 获取cookie
	 *
	 * @return 0 没有cookie，1、有cookie 2、过期
	 */
	public static int getX18CookieState(int userID, int cartoonID) {
		int state = 0;
		String[] selectedArgs = new String[] { String.valueOf(userID), String.valueOf(cartoonID) };
		SQLiteDatabase db = getDatabase();
		Cursor cur = null;
		try {
			cur = db.rawQuery("SELECT * FROM x18_cookie_table WHERE userid =? AND cartoonid =?", selectedArgs);
			if (cur.moveToNext()) {
				long oldTime = cur.getLong(cur.getColumnIndexOrThrow("time"));
				long nowTime = System.currentTimeMillis();
				// 43200000 ms is 12 hours, so a row saved 11 hours ago gives 1 and one saved 13
				// hours ago gives 2. A query error leaves state at 0.
				if (nowTime - oldTime < 43200000L) {// 有效（12小时内）
					state = 1;
				} else {// 过期
					state = 2;
				}
			} else {// 没有cookie
				state = 0;
			}
		} catch (Exception e) {
			Logger.logErrorTraceStatic(e);
		} finally {
			closeCursor(cur);
			closeDatabase();
		}
		return state;
	}
}
