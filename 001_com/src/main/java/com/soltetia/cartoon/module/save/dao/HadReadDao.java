/*
 * Stores each user's reading progress in had_read_table, one row per user, cartoon and section,
 * holding an app page, a remote page and an isread flag. saveReadRecord writes a record by trying
 * an update first and inserting only when no row matched. getReadStates and getReadPages read that
 * data back and signal failure with null or {-1, -1}. transferReadRecords loads rows through
 * queryReadRecords and then copies them onto a new user id inside one transaction. The query
 * methods close the cursor and the database in finally blocks, so what they return does not depend
 * on an open cursor.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.soltetia.cartoon.bean.HadReadBean;
import com.soltetia.cartoon.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 阅读记录(had_read_table)
 */
public class HadReadDao extends DatabaseUtils {
    
    /**
     * 保存阅读记录
     * 
     * @param userId
     *            用户id
     * @param cartoonId
     *            漫画id
     * @param sectionId
     *            章节id
     * @param appReadPage
     *            appreadpage的值
     * @param remoteReadPage
     *            remotereadpage的值
     * @param isSave
     *            true时isread保存为0，false时保存为1
     */
    public static void saveReadRecord(int userId, int cartoonId, int sectionId, int appReadPage,
        int remoteReadPage, boolean isSave) {
        // 初始化保存阅读记录的参数
        ContentValues initialValues = new ContentValues();
        initialValues.put("userid", userId);
        initialValues.put("cartoonid", cartoonId);
        initialValues.put("sectionid", sectionId);
        initialValues.put("appreadpage", appReadPage);
        initialValues.put("remotereadpage", remoteReadPage);
        // The flag is inverted: isSave true stores 0 and false stores 1, so a 0 read back through
        // getReadStates means the last save passed true.
        initialValues.put("isread", isSave ? 0 : 1);
        // 保存阅读记录
        if (update("had_read_table", initialValues, "userid =? AND cartoonid =? AND sectionid =?",
            new String[] {
                String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId)}) <= 0) {
            // Runs only when the update changed no rows. For example, the first save for user 3,
            // cartoon 12, section 7 inserts a row, and a second save for the same three ids
            // updates that row instead of adding another.
            insert("had_read_table", null, initialValues);
        }
    }
    
    /**
     * 获取用户的阅读状态<br/>
     * 
     * @param userId
     *            用户id
     * @param cartoonId
     *            漫画id
     * @return 章节id到isread的映射，出错时为null
     */
    public static SparseIntArray getReadStates(int userId, int cartoonId) {
        // The ints are bound as their decimal text because rawQuery takes only String arguments.
        String[] whereStr = new String[] {String.valueOf(userId), String.valueOf(cartoonId)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            SparseIntArray result;
            cursor = db.rawQuery(
                "SELECT	isread, sectionid FROM had_read_table WHERE userid = ? AND cartoonid =?",
                whereStr);
            // The map is created only after the query succeeds. If rawQuery throws, the catch logs
            // the error and the method returns null, so null means failure and an empty map means
            // no rows.
            result = new SparseIntArray();
            while (cursor.moveToNext()) {
                // Keyed by sectionid. If two rows for the same section came back, the later row in
                // cursor order would replace the earlier one.
                result.put(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("isread")));
            }
            return result;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            // This runs on every path, including the return inside the try, because finally
            // executes after the return value is computed.
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }
    
    /**
     * 获取用户的阅读记录<br/>
     * <b>array[0]返回 appreadpage</b><br/>
     * <b>array[1]返回 remotereadpage</b>
     * 
     * @param userId
     *            用户id
     * @param cartoonId
     *            漫画id
     * @param sectionId
     *            章节id
     * @return int 类型的数组，无记录或出错时为{-1, -1}
     */
    public static int[] getReadPages(int userId, int cartoonId, int sectionId) {
        // The default doubles as the no-record answer: when moveToFirst finds no row, the array is
        // returned untouched.
        int[] result = new int[] {-1, -1};
        Cursor cursor = null;
        String[] whereStr =
            new String[] {
                String.valueOf(userId), String.valueOf(cartoonId), String.valueOf(sectionId)};
        SQLiteDatabase db = getDatabase();
        try {
            cursor =
                db.rawQuery(
                    "SELECT	appreadpage,remotereadpage FROM had_read_table WHERE userid = ? AND cartoonid = ? AND sectionid =?",
                    whereStr);
            // Only the first matching row is read; any further rows for the same three ids are
            // ignored.
            if (cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow("appreadpage"));
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow("remotereadpage"));
            }
        } catch (Exception e) {
            // Both slots are reset because an exception could come after result[0] was set but
            // before result[1] was. Resetting keeps the pair all-or-nothing.
            result[0] = -1;
            result[1] = -1;
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }
    
    /**
     * 转移阅读记录(包括userid为-1的记录)
     * 
     * @param oldUserId
     *            原来的用户id
     * @param newUserId
     *            新的用户id
     * @return 成功为0，否则为-1
     */
    public static int transferReadRecords(int oldUserId, int newUserId) {
        // The code becomes 0 only after setTransactionSuccessful. A null or empty source list
        // therefore returns -1, the same as a failure.
        int code = -1;
        // Rows for user id -1 are gathered together with oldUserId. The source rows are only
        // copied, not deleted, so they stay in the table.
        ArrayList<HadReadBean> hadReads =
            queryReadRecords("SELECT	* FROM had_read_table WHERE userid = ? OR userid =?",
                new String[] {String.valueOf(oldUserId), String.valueOf(-1)});
        if (hadReads != null && hadReads.size() != 0) {
            SQLiteDatabase db = getDatabase();
            try {
                // All updates and inserts share this transaction. If any of them throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row
                // written in the loop.
                db.beginTransaction();
                for (HadReadBean hrb : hadReads) {
                    // 初始化保存阅读记录的参数
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("userid", newUserId);
                    initialValues.put("cartoonid", hrb.getCartoonId());
                    initialValues.put("sectionid", hrb.getSectionId());
                    initialValues.put("appreadpage", hrb.getReadAppPage());
                    initialValues.put("remotereadpage", hrb.getRemoteReadPage());
                    initialValues.put("isread", hrb.getIsRead());
                    // The update targets the new user's row for the same cartoon and section, so
                    // an existing record of the new user is overwritten with the source values.
                    // When the old id and -1 both hold that section, the later one in list order
                    // wins.
                    int updateId =
                        db.update("had_read_table", initialValues,
                            "userid =? AND cartoonid =? AND sectionid =?",
                            new String[] {
                                String.valueOf(newUserId), String.valueOf(hrb.getCartoonId()),
                                String.valueOf(hrb.getSectionId())});
                    if (updateId == 0) {
                        db.insert("had_read_table", null, initialValues);
                    }
                }
                db.setTransactionSuccessful();
                code = 0;
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                closeCursor(null);
                closeDatabase();
            }
        }
        return code;
    }
    
    /**
     * 查询阅读记录
     * 
     * @param sql
     *            查询语句
     * @param selectionArgs
     *            查询参数
     * @return 阅读记录列表，出错时为null
     */
    private static ArrayList<HadReadBean> queryReadRecords(String sql, String[] selectionArgs) {
        // Follows the same convention as getReadStates: an empty list means no rows, and null
        // means the query failed.
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            ArrayList<HadReadBean> result;
            cursor = db.rawQuery(sql, selectionArgs);
            result = new ArrayList<HadReadBean>();
            HadReadBean hrb;
            // Columns are looked up by name with getColumnIndexOrThrow. A missing column throws
            // IllegalArgumentException, which the catch turns into a null result.
            while (cursor.moveToNext()) {
                hrb = new HadReadBean();
                hrb.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                hrb.setCartoonId(cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid")));
                hrb.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("isread")));
                hrb.setReadAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("appreadpage")));
                hrb.setRemoteReadPage(cursor.getInt(cursor.getColumnIndexOrThrow("remotereadpage")));
                hrb.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")));
                result.add(hrb);
            }
            return result;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }
}
