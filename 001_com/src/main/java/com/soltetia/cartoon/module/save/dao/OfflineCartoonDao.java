/*
 * Tracks offline download state per (cartoonid, sectionid) in offline_cartoon_table using an
 * integer offlinestate, along with the page counters curcount and count and a finishsectionids
 * string. The code treats 6 as finished: finishSection writes 6, and the reset methods and
 * getSectionIds skip rows at 6. The value 3 is what pauseUnfinished and the resets write, and
 * pauseUnfinished converts only rows at 4 or 5. No method here inserts rows, so a call for a
 * section with no row changes nothing. Most methods open the database through DatabaseManager and
 * close it in finally.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.SectionInfoBean;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

import java.util.List;

public class OfflineCartoonDao extends DatabaseUtils {
	
	/**
	 * 目前不做任何处理
	 * 
	 * @param list
	 */
	public static void saveSectionList(List<SectionInfoBean> list) {
	}
	
	/**
	 * 把离线状态为4或5的章节改为3
	 */
	public static void pauseUnfinished() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			// The transaction makes every state change in the loop commit together; an exception
			// rolls all of them back.
			db.beginTransaction();
			// The whole table is read and filtered in Java rather than in a WHERE clause, so every
			// row is visited.
			String sql = "SELECT	* FROM offline_cartoon_table";
			cursor = db.rawQuery(sql, null);
			int state;
			int cartoonId;
			int sectionId;
			while (cursor.moveToNext()) {
				cartoonId = cursor.getInt(cursor
						.getColumnIndexOrThrow("cartoonid"));
				sectionId = cursor.getInt(cursor
						.getColumnIndexOrThrow("sectionid"));
				state = cursor.getInt(cursor
						.getColumnIndexOrThrow("offlinestate"));
				// For example, a row at 4 or 5 becomes 3, while rows at 3, 6 or any other state
				// are left alone.
				if (state != 5 && state != 4) {
					continue;
				}
				// This writes state 3 through update as well as through the db.update below, so
				// the row is set twice for each match.
				saveSectionState(cartoonId, sectionId, 3);
				
				ContentValues values = new ContentValues();
				values.put("cartoonid", cartoonId);
				values.put("sectionid", sectionId);
				values.put("offlinestate", 3);
				db.update("offline_cartoon_table", values,
						"cartoonid =? AND sectionid =?",
						new String[] { String.valueOf(cartoonId),
								String.valueOf(sectionId) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			db.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 重置漫画的离线状态，即把离线状态不为6的章节全部改为3
	 * 
	 * @param cartoonId
	 *            漫画id
	 */
	public static void resetCartoonState(int cartoonId) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			String[] whereStr = new String[] { String.valueOf(cartoonId),
					String.valueOf(6) };
			ContentValues values = new ContentValues();
			values.put("offlinestate", 3);
			// A single statement covers the whole cartoon. For example, sections at states 6, 4
			// and 1 become 6, 3 and 3.
			db.update("offline_cartoon_table", values,
					"cartoonid =? AND offlinestate != ?", whereStr);
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 重置章节，即把指定章节中离线状态不为6的改为3
	 * 
	 * @param cartoonId
	 *            漫画id
	 * @param sectionIds
	 *            章节id
	 */
	public static void resetSections(int cartoonId, int... sectionIds) {
		// A null or empty argument list returns before the database is opened.
		if (sectionIds == null || sectionIds.length == 0) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			// All sections passed in one call share one transaction, so a failure on any of them
			// undoes the others.
			db.beginTransaction();
			for (int sectionId : sectionIds) {
				String[] whereStr = new String[] { String.valueOf(cartoonId),
						String.valueOf(sectionId),
						String.valueOf(6) };
				ContentValues values = new ContentValues();
				values.put("offlinestate", 3);
				db.update("offline_cartoon_table", values,
						"cartoonid =? AND sectionid =? AND offlinestate != ?",
						whereStr);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			db.endTransaction();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 把指定章节的离线状态设为6
	 * 
	 * @param cartoonId
	 * @param sectionId
	 *            需要标记的章节id
	 */
	public static void finishSection(int cartoonId, int sectionId) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			String[] whereStr = new String[] { String.valueOf(cartoonId),
					String.valueOf(sectionId) };
			ContentValues values = new ContentValues();
			values.put("offlinestate", 6);
			// Writes 6 whatever the previous state was. From then on, resetCartoonState,
			// resetSections and getSectionIds skip this section.
			db.update("offline_cartoon_table", values,
					"cartoonid =? AND sectionid =?", whereStr);
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 设置章节当前的页数(curcount)
	 * 
	 * @param cartoonId
	 * @param sectionId
	 * @param pages
	 */
	public static void setCurCount(int cartoonId, int sectionId, int pages) {
		String[] whereStr = new String[] { String.valueOf(cartoonId),
				String.valueOf(sectionId) };
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			// curcount is the current page of the section, separate from the total stored by
			// setCount.
			values.put("curcount", pages);
			db.update("offline_cartoon_table", values,
					"cartoonid =? AND sectionid =?", whereStr);
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 设置总的页数
	 * 
	 * @param cartoonId
	 *            漫画id
	 * @param sectionId
	 *            章节id
	 * @param count
	 *            总的页数
	 */
	public static void setCount(int cartoonId, int sectionId, int count) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put("count", count);
			db.update("offline_cartoon_table", values,
					"cartoonid =? AND sectionid =?",
					new String[] { String.valueOf(cartoonId),
							String.valueOf(sectionId) });
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 获取已完成的章节ids(finishsectionids)
	 *
	 * @param cartoonId
	 *            漫画id
	 * @param sectionId
	 *            章节id
	 * @return 已完成的章节ids，出错或无记录时为空字符串
	 */
	public static String getFinishSectionIds(int cartoonId, int sectionId) {
		// An empty string is the result for no row or an error; a NULL column yields null instead.
		String result = "";
		String[] whereStr = new String[] { String.valueOf(cartoonId),
				String.valueOf(sectionId) };
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			cursor = db.rawQuery(
					"SELECT	finishsectionids FROM offline_cartoon_table WHERE cartoonid = ? AND sectionid = ?",
					whereStr);
			// On a new cursor, moveToNext moves to the first row, so only that row's value is
			// used.
			if (cursor.moveToNext()) {
				result = cursor.getString(cursor
						.getColumnIndexOrThrow("finishsectionids"));
			}
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return result;
	}
	
	/**
	 * 根据漫画id获取离线状态不为6的章节ids
	 * 
	 * @param cartoonId
	 *            漫画id
	 * @return 章节ids，出错时为null
	 */
	public static int[] getSectionIds(int cartoonId) {
		Cursor cursor = null;
		try {
			int index = 0;
			int[] result = null;
			String[] selectionArgs = new String[] {
					String.valueOf(cartoonId),
					String.valueOf(6) };
			SQLiteDatabase db = DatabaseManager.getInstance()
					.openDatabase();
			cursor = db
					.rawQuery(
							"SELECT	sectionid FROM offline_cartoon_table WHERE cartoonid = ? AND offlinestate != ? ORDER BY sectionid",
							selectionArgs);
			// The array is sized from getCount and filled in ascending sectionid order. For
			// example, unfinished sections 5, 2 and 9 give {2, 5, 9}, and no such rows give a
			// zero-length array rather than null.
			result = new int[cursor.getCount()];
			while (cursor.moveToNext()) {
				int sectionId = cursor.getInt(cursor
						.getColumnIndexOrThrow("sectionid"));
				result[index++] = sectionId;
			}
			return result;
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return null;
	}
	
	/**
	 * 批量保存漫画的章节
	 * 
	 * @param cartoonId
	 *            对应的漫画id
	 * @param sectionids
	 *            章节id数组
	 * @param state
	 *            对应的状态
	 */
	public static void setSectionsState(int cartoonId, int[] sectionids,
			int state) {
		// A null array does nothing. Each id is written by its own saveSectionState call, with no
		// shared transaction.
		if (sectionids != null) {
			for (int sectionid : sectionids) {
				saveSectionState(cartoonId, sectionid, state);
			}
		}
	}
	
	/**
	 * 保存漫画的章节
	 * 
	 * @param cartoonId
	 *            对应的漫画id
	 * @param sectionid
	 *            章节id
	 * @param state
	 *            对应的状态
	 */
	public static void saveSectionState(int cartoonId, int sectionid, int state) {
		// cartoonid and sectionid are written with the same values the WHERE clause matches, so
		// only offlinestate actually changes. When no row matches, nothing is inserted.
		ContentValues initialValues = new ContentValues();
		initialValues.put("cartoonid", cartoonId);
		initialValues.put("sectionid", sectionid);
		initialValues.put("offlinestate", state);
		// update is keyed on cartoonid and sectionid, so each section keeps a single state row.
		update("offline_cartoon_table", initialValues,
				"cartoonid =? AND sectionid =?", new String[] {
						String.valueOf(cartoonId),
						String.valueOf(sectionid) });
	}
	
	/**
	 * 根据漫画id获取保存的章节数
	 *
	 * @param cartoonId
	 *            漫画id
	 * @return 章节数
	 */
	public static int getSectionCount(int cartoonId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int sectionCount = 0;
		try {
			String[] whereStr = new String[] { String.valueOf(cartoonId) };
			db = DatabaseManager.getInstance().openDatabase();
			cursor = db.rawQuery(
					"SELECT	cartoonid FROM offline_cartoon_table WHERE cartoonid = ? ",
					whereStr);
			// getCount returns every matching row, so 8 saved sections give 8. When there are no
			// rows, the initial 0 is kept.
			if (cursor.moveToNext()) {
				sectionCount = cursor.getCount();
			}
		} catch (Exception e) {
			LogUtils.logErrorTraceStatic(e);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		return sectionCount;
	}
}
