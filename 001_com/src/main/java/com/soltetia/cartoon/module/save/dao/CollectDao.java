/*
 * Keeps one row per user and manga in the SQLite table collect_table, which holds the user's
 * collection. Rows written on the device carry iscache 1 until the server confirms them. iscollect
 * 0 means the manga is in the collection, and 1 means it was removed locally and waits for upload.
 * Server data comes in through syncCollectChanges and updateCollectStates. Pending rows go out
 * through getCacheList, and clearCacheFlags then clears or deletes them. Each method opens the
 * shared database itself and closes it in its finally block, so the methods can be called one
 * after another without setup.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;

import java.util.ArrayList;

/**
 * @Description 对collect_table的操作
 */

public class CollectDao extends DatabaseUtils {

    /**
     * 根据服务器返回条目同步数据库
     *
     * @param userid
     * @param getCollectBean
     */
    public static void syncCollectChanges(GetCollectBean getCollectBean, int userid) {
        // A null response changes nothing and opens no database.
        if (getCollectBean == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // All changed and removed entries go into one transaction, so an exception part way
            // leaves the table as it was before the call.
            db.beginTransaction();
            ContentValues cv = null;
            ArrayList<CollectInfoBean> changedCollectInfos = getCollectBean.getChangedCollectInfo();
            if (changedCollectInfos != null && changedCollectInfos.size() > 0) {
                // Each changed server entry is turned into a full row with iscache 0, because it
                // already matches the server, and isshowmoment 1.
                for (CollectInfoBean collectInfoBean : changedCollectInfos) {
                    cv = new ContentValues();
                    cv.put("userid", userid);
                    cv.put("mangaid", collectInfoBean.getMangaId());
                    cv.put("manganame", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaName()));
                    cv.put("mangapic", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaCoverimageUrl()));
                    cv.put("section", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaNewsectionName()));
                    cv.put("sectiontitle", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaNewsectionTitle()));
                    cv.put("isSerialize", collectInfoBean.getMangaIsSerialize());
                    cv.put("isnewest", collectInfoBean.getMangaIsNewest());
                    cv.put("chaptertype", collectInfoBean.getMangaSectionType());
                    cv.put("sync_time", StringUtils.safeToStringOrEmpty(collectInfoBean.getLastUpdateTimestamp()));
                    cv.put("update_time", DateUtils.parseToMillis(collectInfoBean.getMangaLastUpdatetime()));
                    cv.put("mangahidereason", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaHideReason()));
                    cv.put("iscollect", 0);
                    cv.put("iscache", 0);//需要标记此条目是否需要更新到服务端
                    cv.put("isshowmoment", 1);//需要标记此条目是否只显示在有更新
                    // sortTimestamp is the column that getCollectList orders by, newest first; a
                    // missing or unparsable value becomes 0 and sorts last.
                    cv.put("sortTimestamp", StringUtils.parseLongOrZero(collectInfoBean.getSortTimestamp()));//控制列表的排序条件
                    cv.put("isover",collectInfoBean.getMangaIsOver());
                    //条件一：删除比服务端数据旧的本地条目
                    int update = db.delete("collect_table", "userid = ? AND mangaid =? AND (sync_time <? or update_time < ? ) ", new String[]{
                            String.valueOf(userid),
                            String.valueOf(collectInfoBean.getMangaId()),
                            collectInfoBean.getLastUpdateTimestamp(),
                            String.valueOf(DateUtils.parseToMillis(collectInfoBean.getMangaLastUpdatetime()))});
                    // The delete above removes the local row only when its sync_time or
                    // update_time is older than the server's. For example, a local sync_time older
                    // than the server's LastUpdateTimestamp gives a count of 1, and the server row
                    // replaces it.
                    if (update > 0) {//条件二：删除成功则插入服务端的最新数据
                        db.insert("collect_table", null, cv);
                    } else if (update <= 0) {//条件三：客户端数据比较新，不添加，查询有无数据，没有再添加
                        // A count of 0 means either the local row is at least as new as the
                        // server's, so it is kept, or no row exists; the lookup tells the two
                        // apart.
                        cursor = db.rawQuery("SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =?", new String[]{String.valueOf(userid), String.valueOf(collectInfoBean.getMangaId())});
                        // This loop runs at most once: it inserts the server row only when the
                        // lookup returned no row, then breaks.
                        while (!cursor.moveToNext()) {
                            db.insert("collect_table", null, cv);
                            break;
                        }
                    }
                    // The cursor variable is reused on every pass, so it is closed here each time;
                    // the close in finally handles an exception thrown mid-loop.
                    closeCursor(cursor);
                }
            }

            ArrayList<CollectInfoBean> removedCollectInfos = getCollectBean.getRemovedCollectInfo();
            if (removedCollectInfos != null && removedCollectInfos.size() > 0) {
                // A server removal deletes the local row only when its sync_time is older than the
                // removal's timestamp, so a newer local re-add survives.
                for (CollectInfoBean delCollectBean : removedCollectInfos) {
                    //只删除比服务端数据旧的本地条目
                    db.delete("collect_table", "userid = ? AND mangaid =? AND (sync_time <? )", new String[]{String.valueOf(userid), String.valueOf(delCollectBean.getMangaId()), String.valueOf(delCollectBean.getLastUpdateTimestamp())});
                }
            }
            // Without this mark, endTransaction in finally rolls every change back, which is what
            // happens when the catch block runs.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /**
     * 根据服务器返回条目同步数据库
     *
     * @param userid
     * @param list
     */
    public static void updateCollectStates(int userid, ArrayList<SaveCollectBean> list) {
        // A null or empty list returns before the database is opened.
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = null;
            // An updateType of 1 from the server deletes the row with no timestamp check; any
            // other type only stores the server timestamp and the type as iscollect.
            for (SaveCollectBean collectInfoBean : list) {
                //要删除的条件：不需要判断，服务端说删除就删除
                if (collectInfoBean.getUpdateType() == 1) {
                    db.delete("collect_table", "userid = ? AND mangaid =? ", new String[]{String.valueOf(userid), String.valueOf(collectInfoBean.getMangaId())});
                } else {
                    cv = new ContentValues();
                    cv.put("userid", userid);
                    cv.put("mangaid", collectInfoBean.getMangaId());
                    cv.put("sync_time", StringUtils.safeToStringOrEmpty(collectInfoBean.getLastUpdateTimestamp()));
                    cv.put("iscollect", collectInfoBean.getUpdateType());
                    // This is an update only, so a manga with no local row is not added; iscache
                    // is not in the values and keeps its current flag.
                    db.update("collect_table", cv, "userid = ? AND mangaid =? ", new String[]{String.valueOf(userid), String.valueOf(collectInfoBean.getMangaId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 插入或更新作品收藏状态
     *
     * @param collectInfoBean
     * @return
     */
    public static boolean insertOrUpdateCollect(CollectInfoBean collectInfoBean, int userid,
                                                boolean isForceShowMoment) {
        // Returns true when a row was updated or inserted, and false for a null bean or when both
        // writes fail.
        boolean result = false;
        if (collectInfoBean == null) {
            return result;
        }
        String whereClause = "userid = ? AND mangaid =? ";
        String[] whereArgs = new String[]{String.valueOf(userid), String.valueOf(collectInfoBean.getMangaId())};
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("mangaid", collectInfoBean.getMangaId());
        cv.put("manganame", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaName()));
        cv.put("mangapic", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaCoverimageUrl()));
        // Optional text fields are added only when non-empty. The update then leaves existing
        // section, title, update_time and hide reason in place instead of blanking them.
        if (!StringUtils.isEmpty(collectInfoBean.getMangaNewsectionName())) {
            cv.put("section", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaNewsectionName()));
        }
        if (!StringUtils.isEmpty(collectInfoBean.getMangaNewsectionTitle())) {
            cv.put("sectiontitle", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaNewsectionTitle()));
        }
        cv.put("isSerialize", collectInfoBean.getMangaIsSerialize());
        cv.put("isnewest", collectInfoBean.getMangaIsNewest());
        cv.put("chaptertype", collectInfoBean.getMangaSectionType());
        cv.put("sync_time", StringUtils.parseLongOrZero(collectInfoBean.getLastUpdateTimestamp()));
        if (!StringUtils.isEmpty(collectInfoBean.getMangaLastUpdatetime())) {
            cv.put("update_time", DateUtils.parseToMillis(collectInfoBean.getMangaLastUpdatetime()));
        }
        if (!StringUtils.isEmpty(collectInfoBean.getMangaHideReason())) {
            cv.put("mangahidereason", StringUtils.safeToStringOrEmpty(collectInfoBean.getMangaHideReason()));
        }
        // The row is marked collected (iscollect 0) and pending upload (iscache 1), so
        // getCacheList will return it.
        cv.put("iscollect", 0);
        cv.put("iscache", 1);//需要标记此条目是否需要更新到服务端
        cv.put("isshowmoment", isForceShowMoment ? 1 : 0);//需要标记此条目是否只显示在有更新
        // The list sorts by the manga's last update time when there is one, and by the sync
        // timestamp otherwise.
        if (!StringUtils.isEmpty(collectInfoBean.getMangaLastUpdatetime())) {
            cv.put("sortTimestamp", DateUtils.parseToMillis(collectInfoBean.getMangaLastUpdatetime()));//控制列表的排序条件
        } else {
            cv.put("sortTimestamp", StringUtils.parseLongOrZero(collectInfoBean.getLastUpdateTimestamp()));//控制列表的排序条件
        }
        cv.put("isover", collectInfoBean.getMangaIsOver());
        // The inherited update helper runs first; only when it reports no changed row does the
        // insert add a new one.
        if (update("collect_table", cv, whereClause, whereArgs) <= 0) {
            if (insert("collect_table", null, cv) > 0) {//没有此条收藏则插入
                result = true;
            }
        } else {//已经有此条收藏且修改成功则返回true
            result = true;
        }
        return result;
    }

    /**
     * 获取收藏列表
     */
    public static ArrayList<CollectInfoEntity> getCollectList(int userid) {
        // Returns an empty list when the user has no collected rows, but null when the query
        // throws, so callers must handle both.
        ArrayList<CollectInfoEntity> resultList = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String[] args = new String[]{String.valueOf(userid), String.valueOf(0)};
        try {
            // The LEFT JOIN keeps collected mangas that have no read history; for those, the
            // history columns come back empty. The filter iscollect = 0 hides rows that are
            // removed but still pending upload.
            cursor = db.rawQuery("SELECT collect_table.*,history_table.readsection,history_table.readsectionid"
                    + ",history_table.readsectiontitle,history_table.readsectionpage,history_table.readsectionapppage"
                    + ",history_table.synctime"
                    + " FROM collect_table LEFT JOIN history_table ON collect_table.mangaid = history_table.mangaid AND collect_table.userid = history_table.userid "
                    + "WHERE collect_table.userid =? AND collect_table.iscollect =? order by collect_table.sortTimestamp DESC", args);
            while (cursor.moveToNext()) {
                CollectInfoEntity collectInfo = new CollectInfoEntity();
                collectInfo.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                collectInfo.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                collectInfo.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                collectInfo.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("mangapic")));
                collectInfo.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                collectInfo.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // update_time was stored as milliseconds, so the entity receives that number as
                // text.
                collectInfo.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                collectInfo.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                collectInfo.setLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("sync_time")));
                collectInfo.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                collectInfo.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangahidereason")));
                collectInfo.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                collectInfo.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                int isShowMoment = cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment"));
                collectInfo.setIsshowmoment(isShowMoment);
                collectInfo.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                //历史相关
                collectInfo.setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                collectInfo.setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                collectInfo.setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                collectInfo.setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                collectInfo.setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                collectInfo.setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow("synctime")));
                resultList.add(collectInfo);
            }
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
            return null;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return resultList;
    }


    /**
     * Runs the same query as getCollectList but stops at the first row. It returns true when the
     * user has at least one collected manga, and false on an empty result or an error.
     */
    public static boolean hasAnyCollect(int userid) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        String[] args = new String[]{String.valueOf(userid), String.valueOf(0)};
        boolean result = false;
        try {
            cursor = db.rawQuery("SELECT collect_table.*,history_table.readsection,history_table.readsectionid"
                    + ",history_table.readsectiontitle,history_table.readsectionpage,history_table.readsectionapppage"
                    + ",history_table.synctime"
                    + " FROM collect_table LEFT JOIN history_table ON collect_table.mangaid = history_table.mangaid AND collect_table.userid = history_table.userid "
                    + "WHERE collect_table.userid =? AND collect_table.iscollect =? order by collect_table.sortTimestamp DESC", args);
            while (cursor.moveToNext()) {
                result = true;
                break;
            }
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
            return false;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }

    /**
     * 获取需要同步的收藏列表
     *
     * @param userid
     * @return
     */
    public static ArrayList<SaveCollectBean> getCacheList(int userid, int limit) {
        // Selects rows whose iscache is 1, which are the local changes not yet confirmed by the
        // server.
        String[] selectionArgs = new String[]{String.valueOf(userid), String.valueOf(1)};
        ArrayList<SaveCollectBean> list = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            // limit is added to the SQL text as an int, so each call returns at most that many
            // pending rows. The caller can send them in batches and clear them with
            // clearCacheFlags before the next call.
            cursor = db.rawQuery("SELECT mangaid,sync_time,iscollect,isshowmoment FROM collect_table WHERE userid =? AND iscache =? LIMIT "+limit, selectionArgs);
            while (cursor.moveToNext()) {
                SaveCollectBean entity = new SaveCollectBean();
                entity.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                // The stored iscollect becomes the update type sent to the server: 0 for an
                // addition, 1 for a removal.
                entity.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                entity.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("sync_time")));
                entity.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                list.add(entity);
            }
        } catch (Exception e) {
            // On an error the rows read so far are still returned, so a partial batch can come
            // back.
            LogUtils.logErrorTrace(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 作品是否收藏判断
     */
    public static boolean isCollected(int userid, int mangaid) {
        // iscollect must be 0, so a manga removed locally but not yet uploaded already counts as
        // not collected.
        String[] args = {String.valueOf(userid), String.valueOf(mangaid), String.valueOf(0)};
        boolean result = false;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =? AND iscollect =?", args);
            while (cursor.moveToNext()) {
                result = true;
                break;
            }
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
            return false;
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return result;
    }

    /**
     * 删除收藏
     *
     * @param userid
     * @param mangaid
     * @return
     */
    public static boolean deleteCollect(int userid, int mangaid) {
        String whereClause = "userid = ? AND mangaid =?";
        String[] whereArgs = {String.valueOf(userid), String.valueOf(mangaid)};
        return delete("collect_table", whereClause, whereArgs) > 0;
    }

    /**
     * 删除某个用户全部的收藏
     *
     * @param userid
     */
    public static void deleteAllCollect(int userid) {
        // Deletes every row of the user, including pending ones, in one call.
        String whereClause = "userid = ?";
        String[] whereArgs = {String.valueOf(userid)};
        delete("collect_table", whereClause, whereArgs);
    }

    /**
     * 清空更新标记之用
     *
     * @param userid
     * @param list   (改变更新状态的id列表)
     */
    public static void clearCacheFlags(int userid, ArrayList<SaveCollectBean> list) {
        // Called with the entries the server accepted: an addition (type 0) keeps its row and only
        // drops the pending flag, while a removal (type 1) is now final and its row is deleted.
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            // Opens through DatabaseManager directly and closes through it in finally, the same
            // pairing the inherited getDatabase and closeDatabase calls follow elsewhere.
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            for (SaveCollectBean entity : list) {
                String whereClause = "userid = ? AND mangaid =?";
                String[] whereArgs = {String.valueOf(userid), String.valueOf(entity.getMangaId())};
                if (entity.getUpdateType() == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("iscache", 0);
                    db.update("collect_table", cv, whereClause, whereArgs);
                } else if (entity.getUpdateType() == 1) {
                    db.delete("collect_table", whereClause, whereArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 修改单个收藏状态
     */
    public static boolean updateCollectState(int userid, int mangaid, int iscollect, long synctime) {
        // Sets the new state and marks the row pending, so the next getCacheList includes it;
        // returns false when the user has no row for this manga.
        String whereClause = "userid = ? AND mangaid =?";
        String[] whereArgs = {String.valueOf(userid), String.valueOf(mangaid)};
        ContentValues values = new ContentValues();
        values.put("iscollect", iscollect);
        values.put("iscache", 1);
        values.put("sync_time", synctime);
        return update("collect_table", values, whereClause, whereArgs) > 0;
    }

    /**
     * 批量修改收藏状态
     */
    public static boolean markUncollectedBatch(int userid, ArrayList<Integer> mangaids, long synctime) {
        // Returns true once the transaction commits, even when none of the ids matched a row. It
        // returns false when any step throws, for example when mangaids is null, and then nothing
        // is changed.
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            db.beginTransaction();
            // Every manga gets the same values: iscollect 1 hides it from getCollectList, and
            // iscache 1 keeps the row until clearCacheFlags deletes it after upload.
            ContentValues values = new ContentValues();
            values.put("iscollect", 1);
            values.put("iscache", 1);
            values.put("sync_time", synctime);
            for (int mangaid : mangaids) {
                String whereClause = "userid = ? AND mangaid =?";
                String[] whereArgs = {String.valueOf(userid), String.valueOf(mangaid)};
                db.update("collect_table", values, whereClause, whereArgs);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return true;
    }

    /**
     * 更新收藏表条目中的漫画状态之用
     *
     * @param mangaDetailList
     */
    public static void updateMangaDetails(ArrayList<MangaDetailBean> mangaDetailList,
                                          int userid) {
        // A null or empty list returns before the database is opened.
        if (mangaDetailList == null || mangaDetailList.size() == 0) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = null;
            // Refreshes the stored manga details of rows that already exist; iscollect, iscache
            // and sync_time are not in the values and stay as they are.
            for (MangaDetailBean mangaDetailBean : mangaDetailList) {
                cv = new ContentValues();
                cv.put("userid", userid);
                cv.put("mangaid", mangaDetailBean.getMangaId());
                cv.put("manganame", StringUtils.safeToStringOrEmpty(mangaDetailBean.getMangaName()));
                cv.put("mangapic", StringUtils.safeToStringOrEmpty(mangaDetailBean.getMangaCoverimageUrl()));
                cv.put("section", StringUtils.safeToStringOrEmpty(mangaDetailBean.getMangaNewsectionName()));
                cv.put("sectiontitle", StringUtils.safeToStringOrEmpty(mangaDetailBean.getMangaNewsectionTitle()));
                cv.put("isnewest", mangaDetailBean.getMangaIsNewest());
                cv.put("isSerialize", mangaDetailBean.getMangaIsOver());
                cv.put("chaptertype", mangaDetailBean.getMangaSectionType());
                cv.put("update_time", DateUtils.parseToMillis(mangaDetailBean.getMangaNewestTime()));
                cv.put("mangahidereason", StringUtils.safeToStringOrEmpty(mangaDetailBean.getMangaHideReason()));
                cv.put("isover", mangaDetailBean.getMangaIsOver());
                // This is an update only, so details for a manga not in the user's table are
                // dropped.
                db.update("collect_table", cv, "userid = ? AND mangaid =?", new String[]{String.valueOf(userid),
                        mangaDetailBean.getMangaId() + ""});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 把某个userId下获取到的收藏转移至另个userId，只覆盖比新数据旧的条目
     */
    public static void migrateUser(int oldUserIds, int newUserId) {
        // Reads the old user's collected rows through getCollectList, which opens and closes the
        // database itself, before this method opens it again. Null or no rows ends the call.
        ArrayList<CollectInfoEntity> collectList = getCollectList(oldUserIds);
        if (StringUtils.isEmptyList(collectList)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            ContentValues cv = null;
            for (CollectInfoEntity collectBean : collectList) {
                if (collectBean.getIsCollect() == 1) {
                    return;
                }
                // Each copied row is stored under the new user with iscache 1, so it uploads as
                // that user's change; the old user's rows are not deleted here.
                cv = new ContentValues();
                cv.put("userid", newUserId);
                cv.put("mangaid", collectBean.getMangaId());
                cv.put("manganame", StringUtils.safeToStringOrEmpty(collectBean.getMangaName()));
                cv.put("mangapic", StringUtils.safeToStringOrEmpty(collectBean.getMangaCoverimageUrl()));
                cv.put("section", StringUtils.safeToStringOrEmpty(collectBean.getMangaNewsectionName()));
                cv.put("sectiontitle", StringUtils.safeToStringOrEmpty(collectBean.getMangaNewsectionTitle()));
                cv.put("isSerialize", collectBean.getMangaIsSerialize());
                cv.put("isnewest", collectBean.getMangaIsNewest());
                cv.put("chaptertype", collectBean.getMangaSectionType());
                cv.put("sync_time", StringUtils.safeToStringOrEmpty(collectBean.getLastUpdatetime()));
                cv.put("update_time", DateUtils.parseToMillis(collectBean.getMangaLastUpdatetime()));
                cv.put("mangahidereason", StringUtils.safeToStringOrEmpty(collectBean.getMangaHideReason()));
                cv.put("iscollect", 0);
                cv.put("iscache", 1);//需要标记此条目是否需要更新到服务端
                cv.put("isshowmoment", collectBean.getIsshowmoment());//需要标记此条目是否只显示在有更新
                cv.put("sortTimestamp", StringUtils.parseLongOrZero(collectBean.getSortTimestamp()));//控制列表的排序条件
                cv.put("isover", collectBean.getMangaIsOver());
                //条件一：删除新userId下比迁移数据旧的条目
                int update = db.delete("collect_table", "userid = ? AND mangaid =? AND (sync_time <? or update_time < ? ) ", new String[]{
                        String.valueOf(newUserId),
                        String.valueOf(collectBean.getMangaId()),
                        collectBean.getLastUpdatetime(),
                        collectBean.getMangaLastUpdatetime()});

                if (update > 0) {//条件二：删除成功则插入迁移的数据
                    db.insert("collect_table", null, cv);
                } else if (update <= 0) {//条件三：客户端数据比较新，不添加，查询有无数据，没有再添加
                    cursor = db.rawQuery("SELECT mangaid FROM collect_table WHERE userid = ? AND mangaid =?", new String[]{String.valueOf(newUserId), String.valueOf(collectBean.getMangaId())});
                    while (!cursor.moveToNext()) {
                        db.insert("collect_table", null, cv);
                        break;
                    }
                }
                closeCursor(cursor);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are logged and the transaction is not marked successful, so none of the
            // copied rows are kept.
            LogUtils.logDebugException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeCursor(cursor);
            closeDatabase();
        }
    }

    /**
     * 把列表中未收藏的作品添加到本地收藏
     *
     * @param searchCollectEntities
     * @param userid
     * @param isShowMoment
     */
    public static void saveBookList(ArrayList<BookListMangaEntity> searchCollectEntities,
                                    int userid, boolean isShowMoment) {
        // A null or empty list returns before the database is opened.
        if (StringUtils.isEmptyList(searchCollectEntities)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = null;
            for (BookListMangaEntity searchCollectEntity : searchCollectEntities) {
                // Entries already flagged as collected are skipped, so only new additions are
                // written.
                if (searchCollectEntity.is_isCollect()) {
                    continue;
                }
                String whereClause = "userid = ? AND mangaid =? ";
                String[] whereArgs = new String[]{String.valueOf(userid),
                        String.valueOf(searchCollectEntity.getMangaId())};
                cv = new ContentValues();
                cv.put("userid", userid);
                cv.put("mangaid", searchCollectEntity.getMangaId());
                cv.put("manganame", StringUtils.safeToStringOrEmpty(searchCollectEntity.getMangaName()));
                cv.put("mangapic", StringUtils.safeToStringOrEmpty(searchCollectEntity.getMangaCoverimageUrl()));
                cv.put("isnewest", searchCollectEntity.getMangaIsNewest());
                cv.put("iscollect", 0);
                cv.put("iscache", 1);//需要标记此条目是否需要更新到服务端
                cv.put("isshowmoment", isShowMoment ? 1 : 0);//需要标记此条目是否只显示在有更新
                // sortTimestamp is the current server time, so the mangas added here sort to the
                // top of the descending list in getCollectList.
                cv.put("sortTimestamp", String.valueOf(SyncTimeHelper.getCurrentServerTime()));//控制列表的排序条件
                cv.put("isover", searchCollectEntity.getMangaIsOver());
                //条件一：条目为0则无此作品，去添加。条目大于0则此作品已收藏，无需添加
                if (db.update("collect_table", cv, whereClause, whereArgs) <= 0) {
                    db.insert("collect_table", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTrace(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }
}
