/*
 * Keeps a per-user manga reading history in the SQLite table history_table, where each row is
 * addressed by userid and mangaid. Remote sync results arrive through applyReadhistoryChanges, and
 * guest history is copied to a user by restoreReadhistory. Both of these overwrite a stored row
 * only when its synctime is older than the incoming timestamp. Local saves set iscache to 1, which
 * puts the row into the list getCachedReadhistory returns; updateSyncFlags, markMangasAdded and
 * updateCacheState later rewrite isadd, iscache and synctime, or delete rows. getReadhistoryList,
 * getReadhistory and hasReadhistory see only rows whose isadd is 0, and methods that loop over a
 * list write inside one transaction.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.ReadhistoryInfoBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;

import java.util.ArrayList;

/**
 * 阅读历史CURD
 *
 */
public class ReadhistoryDao extends DatabaseUtils {

    /**
     * 按远端返回的变更/删除列表更新本地阅读历史
     */
    public static void applyReadhistoryChanges(GetReadhistoryBean readhistoryBean, int userId) {
        // The cursor is declared outside the try so that the finally block can close whichever
        // lookup cursor was open if an exception interrupts the loop.
        Cursor cursor = null;
        // A null bean skips all work, including opening the database.
        if (readhistoryBean != null) {
            SQLiteDatabase database = getDatabase();
            try {
                // The upserts and the deletes below share one transaction. An exception anywhere
                // skips setTransactionSuccessful, so endTransaction in finally rolls back every
                // change made in this call.
                database.beginTransaction();
                ArrayList<ReadhistoryInfoBean> changedList = readhistoryBean.getChangedReadhistoryInfo();
                if (changedList != null && changedList.size() > 0) {
                    for (ReadhistoryInfoBean infoBean : changedList) {
                        // A fresh ContentValues is built per item, because the insert path below
                        // reuses the same object that was built for the update attempt.
                        ContentValues values = new ContentValues();
                        values.put("userid", userId);
                        values.put("mangaid", infoBean.getMangaId());
                        values.put("manganame", StringUtils.safeToStringOrEmpty(infoBean.getMangaName()));
                        values.put("mangacover", StringUtils.safeToStringOrEmpty(infoBean.getMangaCoverimageUrl()));
                        values.put("sectionname", StringUtils.safeToStringOrEmpty(infoBean.getMangaNewsectionName()));
                        values.put("sectiontitle", StringUtils.safeToStringOrEmpty(infoBean.getMangaNewsectionTitle()));
                        values.put("readsection", StringUtils.safeToStringOrEmpty(infoBean.getSectionName()));
                        values.put("readsectionid", infoBean.getSectionId());
                        values.put("readsectiontitle", StringUtils.safeToStringOrEmpty(infoBean.getSectionTitle()));
                        values.put("readsectionpage", infoBean.getSectionPage());
                        values.put("readsectionapppage", infoBean.getSectionApppage());
                        values.put("isnewest", infoBean.getMangaIsNewest());
                        values.put("isserialize", infoBean.getMangaIsSerialize());
                        values.put("mangaLastUpdateTime", DateUtils.parseToMillis(infoBean.getMangaLastUpdatetime()));
                        values.put("chapterType", infoBean.getMangaSectionType());
                        values.put("mangaHideReason", StringUtils.safeToStringOrEmpty(infoBean.getMangaHideReason()));
                        // synctime takes the remote timestamp, so later syncs compare against it
                        // in the guarded update and delete below.
                        values.put("synctime", StringUtils.parseLongOrZero(infoBean.getLastUpdateTimestamp()));
                        // Remote rows are stored with iscache 0, so getCachedReadhistory (which
                        // selects iscache = 1) does not return them. clip_page is reset and
                        // isshowmoment is forced to 1 whatever the item holds.
                        values.put("clip_page", 0);
                        values.put("isadd", 0);
                        values.put("iscache", 0);
                        values.put("isshowmoment", 1);
                        values.put("isover", infoBean.getMangaIsOver());
                        // 仅当本地同步时间早于远端时更新，记录不存在时插入
                        if (database.update("history_table", values,
                                "userid = ? AND mangaid =? AND (synctime < ?) ",
                                new String[]{String.valueOf(userId), String.valueOf(infoBean.getMangaId()),
                                        StringUtils.safeToStringOrEmpty(infoBean.getLastUpdateTimestamp())}) <= 0) {
                            // update returns 0 both when no row exists and when the local row is
                            // not older, and this lookup tells the two apart. With local synctime
                            // 3000 and remote 2000, the update matches nothing, the lookup finds
                            // the row and nothing changes. With no row at all, the lookup is empty
                            // and the item is inserted.
                            cursor = database.rawQuery("SELECT mangaid FROM history_table WHERE userid = ? AND mangaid =?",
                                    new String[]{String.valueOf(userId), String.valueOf(infoBean.getMangaId())});
                            if (!cursor.moveToNext()) {
                                values.put("clip_page", 0);
                                database.insert("history_table", null, values);
                            }
                        }
                        // Closing here, before the next iteration reassigns cursor, keeps at most
                        // one lookup cursor open. When the update succeeded no new cursor was
                        // opened, so this call sees one from an earlier item, or null.
                        closeCursor(cursor);
                    }
                }
                ArrayList<ReadhistoryInfoBean> removedList = readhistoryBean.getRemovedReadhistoryInfo();
                if (removedList != null && removedList.size() > 0) {
                    for (ReadhistoryInfoBean infoBean : removedList) {
                        // Removals use the same synctime guard. A local row whose synctime is not
                        // older than the removal timestamp survives; for example, local 5000
                        // against removal 4000 keeps the row.
                        database.delete("history_table", "userid = ? AND mangaid =? AND (synctime < ?) ",
                                new String[]{String.valueOf(userId), String.valueOf(infoBean.getMangaId()),
                                        StringUtils.safeToStringOrEmpty(infoBean.getLastUpdateTimestamp())});
                    }
                }
                // Only reached when both loops finish without throwing.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so the caller cannot tell a rolled-back
                // sync from a committed one.
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                // Closing again here covers an exception thrown between a rawQuery and the
                // per-iteration close.
                closeCursor(cursor);
                closeDatabase();
            }
        }
    }

    /**
     * 更新一条阅读历史记录，记录不存在时插入
     *  @param userId
     * @param bean
     * @param isShowMoment
     */
    public static void saveReadhistory(int userId, ReadhistoryInfoEntity bean, boolean isShowMoment) {
        if (bean != null) {
            // The match is on user and manga only, with no synctime guard, so a local save always
            // overwrites the stored reading position for that pair.
            String whereAdd = "userid = ? AND mangaid =? ";
            String[] whereArgs = {String.valueOf(userId),
                    String.valueOf(bean.getMangaId())};

            ContentValues values = new ContentValues();
            values.put("userid", userId);
            values.put("mangaid", bean.getMangaId());
            values.put("manganame", StringUtils.safeToStringOrEmpty(bean.getMangaName()));
            // Blank optional text fields are left out of values. On update the stored column keeps
            // its previous content, and on insert this call does not set that column.
            if (!StringUtils.isBlank(bean.getMangaCoverimageUrl())) {
                values.put("mangacover", StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl()));
            }
            if (!StringUtils.isBlank(bean.getMangaNewsectionName())) {
                values.put("sectionname", StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionName()));
            }
            if (!StringUtils.isBlank(bean.getMangaNewsectionTitle())) {
                values.put("sectiontitle", StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionTitle()));
            }
            values.put("readsection", StringUtils.safeToStringOrEmpty(bean.getSectionName()));
            values.put("readsectionid", bean.getSectionId());
            if (!StringUtils.isBlank(bean.getSectionTitle())) {
                values.put("readsectiontitle", StringUtils.safeToStringOrEmpty(bean.getSectionTitle()));
            }
            values.put("readsectionpage", bean.getSectionPage());
            values.put("readsectionapppage", bean.getSectionApppage());
            values.put("isnewest", bean.getMangaIsNewest());
            values.put("isserialize", bean.getMangaIsSerialize());
            if (!StringUtils.isBlank(bean.getMangaLastUpdatetime())) {
                values.put("mangaLastUpdateTime", DateUtils.parseToMillis(bean.getMangaLastUpdatetime()));
            }
            values.put("chapterType", bean.getMangaSectionType());
            if (!StringUtils.isBlank(bean.getMangaHideReason())) {
                values.put("mangaHideReason", StringUtils.safeToStringOrEmpty(bean.getMangaHideReason()));
            }
            // synctime takes the entity's own timestamp; applyReadhistoryChanges and
            // restoreReadhistory later compare incoming timestamps against this value.
            values.put("synctime", StringUtils.parseLongOrZero(bean.getLastUpdatetime()));
            values.put("clip_page", bean.getClippage());
            values.put("isadd", 0);
            // iscache 1 puts the row into the set getCachedReadhistory returns. isadd 0 keeps it
            // visible to getReadhistoryList, getReadhistory and hasReadhistory.
            values.put("iscache", 1);
            values.put("isshowmoment", isShowMoment ? 1 : 0);
            values.put("isover", bean.getMangaIsOver());

            // update returns the number of affected rows. Zero means no row exists yet for this
            // user and manga, so the same values are inserted.
            int i = DatabaseUtils.update("history_table", values, whereAdd,
                    whereArgs);
            if (i <= 0) {
                insert("history_table", null, values);
            }
        }
    }

    /**
     * 按updateType更新本地记录：1删除，其余更新同步时间与isAdd
     */
    public static void updateSyncFlags(int userId, ArrayList<SaveReadhistoryBean> syncDatas) {
        // An empty list skips opening the database.
        if (!StringUtils.isEmptyList(syncDatas)) {
            SQLiteDatabase database = getDatabase();
            try {
                database.beginTransaction();
                for (SaveReadhistoryBean syncData : syncDatas) {
                    // updateType 1 removes the row outright, whatever its synctime.
                    if (syncData.getUpdateType() == 1) {
                        database.delete("history_table", "userid = ? AND mangaid =? ", new String[]{
                                String.valueOf(userId), String.valueOf(syncData.getMangaId())});
                    }else {
                        ContentValues values = new ContentValues();
                        values.put("userid", userId);
                        values.put("mangaid", syncData.getMangaId());
                        values.put("synctime", StringUtils.parseLongOrZero(syncData.getLastUpdateTimestamp()));
                        // Any other updateType is copied as is into isadd, the reverse of
                        // getCachedReadhistory, which reads isadd out as updateType. For example,
                        // updateType 0 keeps the row visible to getReadhistoryList, while 2 hides
                        // it from the isadd = 0 queries.
                        values.put("isadd", syncData.getUpdateType());
                        // Update only: if no row matches, nothing is inserted.
                        database.update("history_table", values, "userid = ? AND mangaid =? ",
                                new String[]{String.valueOf(userId), String.valueOf(syncData.getMangaId())});
                    }
                }
                // The deletes and updates for the whole list commit together or not at all.
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                closeDatabase();
            }
        }
    }

    /**
     * 获取阅读历史列表
     */
    public static ArrayList<ReadhistoryInfoEntity> getReadhistoryList(int userid) {
        ReadhistoryInfoEntity entity;
        // An exception during the query or the mapping resets list to null. Callers therefore get
        // null for a failure and an empty list when the user has no visible rows.
        ArrayList<ReadhistoryInfoEntity> list = null;
        String[] whereArgs = {String.valueOf(userid), String.valueOf(0)};

        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            // Rows whose isadd is not 0 are excluded, and the row with the newest synctime comes
            // first.
            cursor = database.rawQuery("SELECT\t * FROM history_table WHERE userid =? AND isadd =? order by synctime DESC ", whereArgs);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // readEntity maps every column, including mangaauthor, so a missing column throws
                // here and the whole result becomes null.
                entity = readEntity(cursor);
                list.add(entity);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            list = null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 判断是否存在阅读历史数据
     */
    public static boolean hasReadhistory(int userId) {
        // hasData is only returned when the query throws, so an error reads as no history.
        boolean hasData = false;
        String[] whereArgs = {String.valueOf(userId), String.valueOf(0)};
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT\t * FROM history_table WHERE userid =? AND isadd =? order by synctime DESC ", whereArgs);
            // Returning inside try still runs finally, so the cursor and database are closed
            // before the caller gets the result. The ORDER BY does not change whether a first row
            // exists.
            return cursor.moveToNext();
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return hasData;
    }

    /**
     * 查询某部漫画的阅读记录
     */
    public static ReadhistoryInfoEntity getReadhistory(int userId, int mangaId) {
        ReadhistoryInfoEntity entity = null;
        // The query requires isadd = 0, so a row with any other isadd value is reported as null,
        // the same as a missing row.
        String[] whereArgs = {String.valueOf(userId), String.valueOf(mangaId), String.valueOf(0)};
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT\t * FROM history_table WHERE userid =? AND mangaid =? AND isadd =?\t", whereArgs);
            // Only the first matching row is mapped. null is returned when nothing matches or the
            // query throws.
            if (cursor.moveToNext()) {
                entity = readEntity(cursor);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return entity;
    }

    /**
     * 读取Cursor到ReadhistoryInfoEntity
     */
    private static ReadhistoryInfoEntity readEntity(Cursor cursor) {
        // A null cursor yields a null entity instead of an exception.
        if (null == cursor) {
            return null;
        }
        ReadhistoryInfoEntity entity = new ReadhistoryInfoEntity();
        // getColumnIndexOrThrow throws for a column the cursor lacks, so every caller must select
        // all of these columns, as the SELECT * queries do.
        entity.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
        entity.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
        entity.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
        entity.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
        entity.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
        entity.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
        entity.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
        entity.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
        entity.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
        entity.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
        entity.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
        entity.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isserialize")));
        // mangaLastUpdateTime is read with getString, so a value stored as a millisecond number
        // reaches the entity in its text form.
        entity.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime")));
        entity.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
        entity.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
        // synctime is read as a long and turned back into the string the entity carries;
        // saveReadhistory and restoreReadhistory parse that string again with parseLongOrZero.
        entity.setLastUpdatetime(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
        entity.setClippage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
        entity.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
        entity.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
        entity.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
        entity.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
        entity.setMangaAuthor(cursor.getString(cursor.getColumnIndexOrThrow("mangaauthor")));
        return entity;
    }

    /** 获取限定长度缓存数据集合（iscache=1） */
    public static ArrayList<SaveReadhistoryBean> getCachedReadhistory(int userId, int listSize) {
        // listSize is appended to the SQL as the LIMIT. Only rows with iscache = 1 are selected,
        // and with no ORDER BY, SQLite decides which rows fall within the limit.
        String cacheSql = "SELECT\tmangaid,readsectionid,readsectionpage,readsectionapppage,synctime,isadd,isshowmoment FROM history_table WHERE userid =? AND iscache =? LIMIT "
                + listSize;
        ArrayList<SaveReadhistoryBean> cacheList = new ArrayList<>();
        String[] whereArgs = {String.valueOf(userId), String.valueOf(1)};
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(cacheSql, whereArgs);
            while (cursor.moveToNext()) {
                SaveReadhistoryBean cacheBean = new SaveReadhistoryBean();
                cacheBean.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                // isadd is passed out as updateType; updateSyncFlags writes that value back into
                // isadd.
                cacheBean.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
                // synctime is sent as its decimal string; for example, 1500 becomes "1500".
                cacheBean.setLastUpdateTimestamp(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
                cacheBean.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                cacheBean.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                cacheBean.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                cacheBean.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                cacheList.add(cacheBean);
            }
        } catch (Exception e) {
            // On failure, rows read before the exception stay in the list, so the result may be
            // partial but is never null.
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return cacheList;
    }

    /**
     * 删除阅读历史一条记录
     */
    public static void deleteReadhistory(int userId, int mangaId) {
        // Deletes the pair whatever its isadd, iscache or synctime.
        String whereDelete = "userid = ? AND mangaid =?";
        delete("history_table", whereDelete, new String[]{String.valueOf(userId), String.valueOf(mangaId)});
    }

    /**
     * 删除该用户userId所有记录
     */
    public static void deleteReadhistoryByUser(int userId) {
        String whereDelete = "userid = ?";
        // Removes every row for the user, including rows still marked iscache 1.
        delete("history_table", whereDelete, new String[]{String.valueOf(userId)});

    }

    /**
     * 将指定漫画的阅读历史标记为isAdd=1、isCache=1，并更新同步时间
     */
    public static void markMangasAdded(int userId, ArrayList<Integer> addedMangaIds, long lastUpdateTime) {
        if (!StringUtils.isEmptyList(addedMangaIds)) {
            // One values object serves every update, because none of its three columns depend on
            // the manga.
            ContentValues values = new ContentValues();
            values.put("isadd", 1);
            values.put("iscache", 1);
            values.put("synctime", lastUpdateTime);

            SQLiteDatabase database = null;
            try {
                // This method opens and closes through DatabaseManager directly rather than
                // getDatabase and closeDatabase. Each open must be paired with the closeDatabase
                // call in finally.
                database = DatabaseManager.getInstance().openDatabase();
                database.beginTransaction();
                // Update only: with ids [3, 7] and only manga 3 stored, manga 3 gets isadd 1,
                // iscache 1 and the given synctime, while manga 7 stays absent.
                for (int mangaId : addedMangaIds) {
                    String where = "userid = ? AND mangaid =?";
                    String[] whereArgs = {String.valueOf(userId), String.valueOf(mangaId)};
                    database.update("history_table", values, where, whereArgs);
                }
                // All updates commit together; an exception rolls back the whole batch in finally.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * 按updateType更新缓存状态：0清除isCache标记，1删除记录
     */
    public static void updateCacheState(int userId, ArrayList<SaveReadhistoryBean> cacheList) {

        // An empty list skips opening the database.
        if (!StringUtils.isEmptyList(cacheList)) {
            ContentValues values;
            SQLiteDatabase database = null;
            try {
                database = DatabaseManager.getInstance().openDatabase();
                database.beginTransaction();
                for (SaveReadhistoryBean cacheData : cacheList) {
                    String where = "userid = ? AND mangaid =?";
                    String[] whereArgs = {String.valueOf(userId), String.valueOf(cacheData.getMangaId())};
                    // updateType 0 clears iscache, so the row leaves the getCachedReadhistory
                    // result but stays in the history. 1 deletes the row, and any other value
                    // leaves the row untouched.
                    if (cacheData.getUpdateType() == 0) {
                        values = new ContentValues();
                        values.put("iscache", 0);
                        database.update("history_table", values, where, whereArgs);   // 更新isCache
                    }
                    else if( cacheData.getUpdateType() == 1) {
                        database.delete("history_table", where, whereArgs);
                    }

                }
                // The changes for the whole list commit together or not at all.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }

    }

    /**
     * 查询isserialize为0的漫画id（去重）
     */
    public static ArrayList<Integer> getSerializingMangaIds(int userId) {
        // The user's rows are matched on isserialize equal to 0. DISTINCT lists each mangaid once,
        // even when several rows share it.
        final String[] whereArgs = {String.valueOf(userId), "0"};
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            ArrayList<Integer> mangaIds = new ArrayList<>();
            cursor = database.rawQuery("SELECT\tdistinct mangaid FROM history_table WHERE userid =? AND isserialize =? ", whereArgs);
            while (cursor.moveToNext()) {
                mangaIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
            }
            // Returning inside try runs finally first. An exception instead falls through to
            // return null, so null means failure and an empty list means no match.
            return mangaIds;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    /**
     * 将guestId的阅读历史复制给userId
     */
    public static void restoreReadhistory(int guestId, int userId) {
        // The guest list is read first through getReadhistoryList, which opens and closes the
        // database on its own before this method opens it again for the transaction. The list
        // holds only the guest's isadd = 0 rows, and a null result skips the copy.
        final ArrayList<ReadhistoryInfoEntity> guestReadLists = getReadhistoryList(guestId);

        if (!StringUtils.isEmptyList(guestReadLists)) {
            SQLiteDatabase database = getDatabase();
            Cursor cursor = null;
            try {
                database.beginTransaction();
                ContentValues values;
                for (ReadhistoryInfoEntity guestReadData : guestReadLists) {
                    // 遇到isAdd=1的记录时放弃整个事务
                    if (guestReadData.getIsAdd() == 1) {
                        // Returning here skips setTransactionSuccessful, so endTransaction in
                        // finally rolls back every row already copied in this call. The finally
                        // block still closes the cursor and the database.
                        return;
                    }
                    values = new ContentValues();
                    values.put("userid", userId);
                    values.put("mangaid", guestReadData.getMangaId());
                    values.put("manganame", StringUtils.safeToStringOrEmpty(guestReadData.getMangaName()));
                    values.put("mangacover", StringUtils.safeToStringOrEmpty(guestReadData.getMangaCoverimageUrl()));
                    values.put("sectionname", StringUtils.safeToStringOrEmpty(guestReadData.getMangaNewsectionName()));
                    values.put("sectiontitle", StringUtils.safeToStringOrEmpty(guestReadData.getMangaNewsectionTitle()));
                    values.put("readsection", StringUtils.safeToStringOrEmpty(guestReadData.getSectionName()));
                    values.put("readsectionid", guestReadData.getSectionId());
                    values.put("readsectiontitle", StringUtils.safeToStringOrEmpty(guestReadData.getSectionTitle()));

                    values.put("readsectionpage", guestReadData.getSectionPage());
                    values.put("readsectionapppage", guestReadData.getSectionApppage());
                    values.put("isnewest", guestReadData.getMangaIsNewest());
                    values.put("isserialize", guestReadData.getMangaIsSerialize());
                    values.put("mangaLastUpdateTime", DateUtils.parseToMillis(guestReadData.getMangaLastUpdatetime()));
                    values.put("chapterType", guestReadData.getMangaSectionType());
                    values.put("mangaHideReason", StringUtils.safeToStringOrEmpty(guestReadData.getMangaHideReason()));
                    // synctime copies the guest timestamp, so the guarded update below compares it
                    // with the user's stored row.
                    values.put("synctime", StringUtils.parseLongOrZero(guestReadData.getLastUpdatetime()));
                    values.put("clip_page", guestReadData.getClippage());
                    values.put("isadd", 0);
                    // Copied rows get iscache 1 and isadd 0, so they show in the user's history
                    // and are also returned by getCachedReadhistory.
                    values.put("iscache", 1);
                    values.put("isshowmoment", guestReadData.getIsshowmoment());
                    values.put("isover", guestReadData.getMangaIsOver());

                    // 仅当本地同步时间较早时更新
                    String where = "userid = ? AND mangaid =? AND (synctime < ?) ";
                    String[] whereArgs = {String.valueOf(userId), String.valueOf(guestReadData.getMangaId()), StringUtils.safeToStringOrEmpty(guestReadData.getLastUpdatetime())};

                    // With a user row at synctime 1000 and a guest row at 2000, the update
                    // overwrites it with the guest data. A user row at 3000 gives zero rows, the
                    // lookup finds it and the user's newer data is kept. With no user row, the
                    // values are inserted.
                    int i = database.update("history_table", values, where, whereArgs);
                    if (i <= 0) {
                        String cursorWhere = "userid = ? AND mangaid =?";
                        cursor = database.rawQuery("SELECT mangaid FROM history_table WHERE " + cursorWhere, new String[]{String.valueOf(userId), String.valueOf(guestReadData.getMangaId())});
                        if (!cursor.moveToNext()) {
                            database.insert("history_table", null, values);
                        }
                    }
                    // Closes each lookup cursor before the next iteration reassigns the variable.
                    closeCursor(cursor);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                closeCursor(cursor);
                closeDatabase();
            }
        }
    }

    /**
     * 标记列表中每部漫画是否已存在阅读历史
     */
    public static void markReadStatus(ArrayList<HomeMangaMoreResultEntity> listData, int userId) {

        // An empty list skips opening the database.
        if (!StringUtils.isEmptyList(listData)) {
            String sql = "SELECT\tmangaid FROM history_table WHERE userid =? AND mangaid =? ";

            Cursor cursor = null;
            SQLiteDatabase database = getDatabase();
            try {
                // The transaction wraps only reads here and groups the per-item lookups under one
                // open database.
                database.beginTransaction();
                for (HomeMangaMoreResultEntity data : listData) {
                    // One query runs per item with no isadd filter, so any stored row for the user
                    // sets isRead to 1, even one hidden from getReadhistoryList.
                    cursor = database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(data.getMangaId())});
                    if (cursor.moveToNext()) {
                        // The entities in listData are modified in place; the method returns
                        // nothing.
                        data.setIsRead(1);
                    } else {
                        data.setIsRead(0);
                    }
                    // Closes each cursor before the next rawQuery reassigns it.
                    closeCursor(cursor);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                closeCursor(cursor);
                closeDatabase();
            }
        }
    }

    /**
     * 更新漫画详情信息
     */
    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetailList, int userId) {
        // A null or empty list does nothing.
        if (null != mangaDetailList && mangaDetailList.size() != 0) {
            SQLiteDatabase database = getDatabase();
            try {
                database.beginTransaction();
                for (MangaDetailBean bean : mangaDetailList) {
                    // Only manga metadata columns are set. Reading position, synctime, isadd and
                    // iscache are absent from values, so update keeps them unchanged.
                    ContentValues values = new ContentValues();
                    values.put("userid", userId);
                    values.put("mangaid", bean.getMangaId());
                    values.put("manganame", StringUtils.safeToStringOrEmpty(bean.getMangaName()));
                    values.put("mangacover", StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl()));
                    values.put("sectionname", StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionName()));
                    values.put("sectiontitle", StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionTitle()));
                    values.put("isnewest", bean.getMangaIsNewest());
                    values.put("isserialize", bean.getMangaIsOver());
                    values.put("mangaLastUpdateTime", StringUtils.safeToStringOrEmpty(bean.getMangaNewestTime()));
                    values.put("chapterType", bean.getMangaSectionType());
                    values.put("mangaHideReason", StringUtils.safeToStringOrEmpty(bean.getMangaHideReason()));
                    values.put("isover", bean.getMangaIsOver());
                    values.put("mangaauthor", bean.getMangaAuthor());
                    // Update only: manga with no history row for this user are skipped, not
                    // inserted.
                    database.update("history_table", values, "userid = ? AND mangaid =?",
                            new String[]{String.valueOf(userId), String.valueOf(bean.getMangaId())});
                }
                // The detail updates for the whole list commit together or not at all.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (null != database) {
                    database.endTransaction();
                }
                closeDatabase();
            }
        }

    }
}
