/*
 * Reads and deletes rows of cache_table for one user and one json type. Each row becomes a bean
 * whose manga id comes from the jsonid column and whose other fields come from the JSON object in
 * jsonvalue. The two query methods open the shared database through getDatabase and release the
 * cursor and the database in finally. The delete methods go through DatabaseUtils.delete, which
 * opens and releases the database on every call, so deleting a list issues one separate delete per
 * bean with no transaction around them.
 */
package com.soltetia.cartoon.module.save.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.contract.CacheDbContract.CacheTable;

import java.util.ArrayList;

import org.json.JSONObject;

public class CacheDao extends DatabaseUtils {
    /**
     * 查询收藏缓存数据
     *
     * @param limitSum
     * @param jsonType
     * @return
     */
    public static ArrayList<SaveCollectBean> queryCollectCache(int userId, int jsonType, int limitSum) {

        // Returned even when parsing fails part way: the catch only logs, so the caller gets the
        // beans built before the failing row.
        ArrayList<SaveCollectBean> collectBeans = new ArrayList<>();
        // limitSum is written into the SQL text, while userId and jsonType are bound as string
        // arguments. SQLite treats a negative LIMIT as no limit and 0 as no rows, and without
        // ORDER BY it decides which rows fall inside the limit.
        String sql = "SELECT * FROM " + CacheTable.TABLE_NAME +
                " WHERE " + CacheTable.USER_ID + " =? AND " + CacheTable.JSON_TYPE + " =? LIMIT " + limitSum;
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
            while (cursor.moveToNext()) {
                SaveCollectBean collectBean = new SaveCollectBean();
                collectBean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CacheTable.JSON_ID)));
                String jsonvalue = cursor.getString(cursor.getColumnIndexOrThrow(CacheTable.JSON_VALUE));
                // A row whose value is not a JSON object, or lacks ut or lut, throws here and ends
                // the whole loop.
                JSONObject jsonObject = new JSONObject(jsonvalue);
                collectBean.setUpdateType(jsonObject.getInt("ut"));
                collectBean.setLastUpdateTimestamp(jsonObject.getString("lut"));
                collectBeans.add(collectBean);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            // Closes the cursor first, then releases the database, pairing with the getDatabase
            // call above.
            closeCursor(cursor);
            closeDatabase();
        }
        return collectBeans;
    }

    public static ArrayList<SaveReadhistoryBean> queryReadHistoryCache(int userId, int jsonType, int limitSum) {

        ArrayList<SaveReadhistoryBean> haskeyInsBeans = new ArrayList<>();
        String sql = "SELECT * FROM " + CacheTable.TABLE_NAME +
                " WHERE " + CacheTable.USER_ID + " =? AND " + CacheTable.JSON_TYPE + " =? LIMIT " + limitSum;
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
            while (cursor.moveToNext()) {
                SaveReadhistoryBean hasKeyBean = new SaveReadhistoryBean();
                hasKeyBean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CacheTable.JSON_ID)));
                String jsonvalue = cursor.getString(cursor.getColumnIndexOrThrow(CacheTable.JSON_VALUE));
                JSONObject jsonObject = new JSONObject(jsonvalue);
                hasKeyBean.setUpdateType(jsonObject.getInt("ut"));
                hasKeyBean.setLastUpdateTimestamp(jsonObject.getString("lut"));
                // Besides the two keys shared with collect rows, read-history rows must also carry
                // si, p and ap, all read as ints.
                hasKeyBean.setSectionId(jsonObject.getInt("si"));
                hasKeyBean.setSectionPage(jsonObject.getInt("p"));
                hasKeyBean.setSectionApppage(jsonObject.getInt("ap"));
                haskeyInsBeans.add(hasKeyBean);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            // Unlike queryCollectCache, a failure here returns null instead of a partial list, so
            // callers must handle null; the finally block still runs before the return.
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return haskeyInsBeans;
    }

    /**
     * Removes each bean with its own deleteByMangaId call. A failing delete is logged inside
     * DatabaseUtils.delete, and the loop moves on to the next bean.
     */
    public static void deleteCollectCache(int userId, int jsonType, ArrayList<SaveCollectBean> haskeyInsBeans) {
        if (!StringUtils.isEmptyList(haskeyInsBeans)) {
            for (SaveCollectBean bean : haskeyInsBeans) {
                deleteByMangaId(userId, jsonType, bean.getMangaId());
            }
        }
    }

    public static void deleteReadHistoryCache(int userId, int jsonType, ArrayList<SaveReadhistoryBean> haskeyInsBeans) {
        if (!StringUtils.isEmptyList(haskeyInsBeans)) {
            for (SaveReadhistoryBean bean : haskeyInsBeans) {
                deleteByMangaId(userId, jsonType, bean.getMangaId());
            }
        }
    }

    /**
     * 判断是否有缓存数据
     *
     * @param userId
     * @param jsonType
     * @return true 有缓存数据
     */
    public static boolean hasCache(int userId, int jsonType) {
        boolean result = false;
        String sql = "SELECT * FROM " + CacheTable.TABLE_NAME + " WHERE " + CacheTable.USER_ID + " =? AND " + CacheTable.JSON_TYPE + " =?";
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(jsonType)});
            // Any matching row gives true. An exception is logged and gives false, the same answer
            // as no rows.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            return false;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }

    /**
     * 通过userId jsonType删除数据
     *
     * @param userId
     * @param jsonType
     */
    public static void deleteByUserAndType(int userId, int jsonType) {
        // The count of deleted rows returned by delete is discarded, so callers cannot tell zero
        // deletions from a failure.
        delete(CacheTable.TABLE_NAME,
                CacheTable.USER_ID + " =? AND " + CacheTable.JSON_TYPE + " =?",
                new String[]{String.valueOf(userId), String.valueOf(jsonType)});
    }

    /**
     * 通过userId jsonType mangaId删除数据
     *
     * @param userId
     * @param jsonType
     * @param mangaId
     */
    public static void deleteByMangaId(int userId, int jsonType, int mangaId) {
        // Matches every row with this user, type and jsonid, so duplicate rows for one manga are
        // removed together.
        delete(CacheTable.TABLE_NAME,
                CacheTable.USER_ID + " =? AND " + CacheTable.JSON_TYPE + " =? AND " + CacheTable.JSON_ID + " =?",
                new String[]{String.valueOf(userId), String.valueOf(jsonType), String.valueOf(mangaId)});
    }
}
