/*
 * Reads and writes offline download records in the SQLite table offline_cartoon_table, where each
 * row describes one chapter (sectionid) of one manga (cartoonid) with its names, cover, sort
 * position, progress counts, local path and offlinestate. Public methods get the database with
 * getDatabase, run their query or write, and call closeDatabase in a finally block; a few methods
 * instead use the inherited update and delete helpers. The private helpers queryCartoonIds,
 * queryDownloadBean and queryDownloadBeanWithHistory take a database that is already open and
 * close only their own cursor. This lets getAllDownloads and getAllDownloadsWithHistory run many
 * per-manga queries and close the database once. Errors are logged and turned into default results
 * such as null, -1, false or an empty list, not thrown. An offlinestate of 6 marks a finished
 * chapter, and the state-changing updates exclude rows already in that state.
 */
package com.soltetia.cartoon.module.save.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MangaSectionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method is static and works on offline_cartoon_table; only queryDownloadBeanWithHistory
 * also reads history_table, through a join.
 */
public class OfflineCartoonDao2 extends DatabaseUtils {

    /**
     * 查询漫画本地路径
     *
     * @param mangaId   漫画id
     * @param chapterId 章节id
     * @return 本地路径
     */
    public static String getLocalUrl(int mangaId, int chapterId) {
        // Stays null when no row matches the manga and chapter pair, or when the query throws, so
        // callers must handle a null path.
        String localurl = null;
        SQLiteDatabase database = getDatabase();
        String[] whereArgs = new String[]{String.valueOf(mangaId), String.valueOf(chapterId)};
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT localurl FROM offline_cartoon_table"
                    + " WHERE cartoonid = ? AND sectionid =?", whereArgs);
            // Only the first matching row is read; if several rows shared the same cartoonid and
            // sectionid, SQLite decides which one comes first.
            if (cursor.moveToFirst()) {
                localurl = cursor.getString(cursor
                        .getColumnIndexOrThrow("localurl"));

            }
        } catch (Exception e) {
            // The exception is logged, not rethrown; the finally block still closes the cursor and
            // the database, and the method returns null.
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return localurl;
    }

    /**
     * 判断章节是否已下载完成（状态6）
     *
     * @param mangaId   漫画id
     * @param chapterId 章节id
     * @return true：已完成
     */
    public static boolean isSectionDownloaded(int mangaId, int chapterId) {
        // Returns false for a missing row, for any state other than 6, and after an error.
        boolean flag = false;
        SQLiteDatabase database = getDatabase();
        String[] whereArgs = new String[]{String.valueOf(mangaId), String.valueOf(chapterId)};
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT offlinestate FROM offline_cartoon_table"
                    + " WHERE cartoonid = ? AND sectionid =?", whereArgs);
            // The && short-circuits, so the column is only read when a row exists; an empty cursor
            // leaves flag false.
            if (cursor.moveToFirst() && 6 == cursor.getInt(cursor
                    .getColumnIndexOrThrow("offlinestate"))) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return flag;
    }

    /**
     * 查询章节的sort
     *
     * @param mangaId   漫画id
     * @param chapterId 章节id
     * @return 章节sort
     */
    public static int getSectionSort(int mangaId, int chapterId) {
        SQLiteDatabase database = getDatabase();
        // -1 is the not-found value that getNextSectionId and getPreviousSectionId test for; a row
        // whose stored sectionsort is -1 gives the same result.
        int sort = -1;

        Cursor cursor = null;
        String[] whereArgs = new String[]{String.valueOf(mangaId), String.valueOf(chapterId)};
        try {
            cursor = database
                    .rawQuery("SELECT sectionsort FROM offline_cartoon_table"
                            + " WHERE cartoonid = ? AND sectionid =?", whereArgs);
            if (cursor.moveToFirst()) {
                sort = cursor.getInt(cursor.getColumnIndexOrThrow("sectionsort"));

            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return sort;
    }

    /**
     * 获取下一章节
     *
     * @param mangaId   漫画ID
     * @param sectionId 当前章节ID
     * @return 下一章节ID
     */
    public static int getNextSectionId(int mangaId, int sectionId) {
        int nextId = -1;
        // getSectionSort opens and closes the database on its own, before this method opens it
        // again for the second query.
        final int sort = getSectionSort(mangaId, sectionId);
        // getSectionSort returns -1 when no row matches. For that value no lookup is made and -1
        // is returned.
        if (sort >= 0) {
            final SQLiteDatabase db = OfflineCartoonDao2.getDatabase();
            // The sort is placed into the SQL text rather than bound; it is a non-negative int at
            // this point, so only digits reach the text. Example: for sort 3 and finished rows at
            // sectionsort 4, 7 and 10, ascending order picks the chapter at 4; if the chapter at 4
            // were unfinished, the chapter at 7 would be returned instead.
            final String sql = "SELECT sectionid FROM offline_cartoon_table"
                    + " WHERE cartoonid = ? AND sectionsort > " + sort + " AND offlinestate = ? " +
                    "order by sectionsort " + "asc";
            // The second bound value is state 6, so only finished chapters can be returned as the
            // next one.
            final String[] selectionArgs = new String[]{String.valueOf(mangaId), String.valueOf
                    (6)};
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                // Only the first row, the nearest higher sort, is read; when the current chapter
                // is the last finished one, nextId stays -1.
                if (cursor.moveToFirst()) {
                    nextId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("sectionid"));
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                closeCursor(cursor);
                OfflineCartoonDao2.closeDatabase();
            }
        }
        return nextId;
    }

    /**
     * 获取上一章节
     *
     * @param mangaId   漫画ID
     * @param sectionId 当前章节ID
     * @return 上一章节ID
     */
    public static int getPreviousSectionId(int mangaId, int sectionId) {
        // Despite its name, this holds the previous chapter id; -1 means there is none.
        int nextId = -1;
        final int sort = getSectionSort(mangaId, sectionId);
        // Uses > 0, not >= 0, so the lookup is skipped for a chapter at sort 0 as well as for the
        // not-found value -1; both return -1.
        if (sort > 0) {
            final SQLiteDatabase db = OfflineCartoonDao2.getDatabase();
            // Descending order puts the nearest lower sort first. Example: sort 5 with finished
            // chapters at 1, 3 and 4 returns the chapter at 4.
            final String sql = "SELECT sectionid FROM offline_cartoon_table"
                    + " WHERE cartoonid = ? AND sectionsort < " + sort + " AND offlinestate = ? " +
                    "order by sectionsort " + "desc";
            final String[] selectionArgs = new String[]{String.valueOf(mangaId), String.valueOf
                    (6)};
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, selectionArgs);
                if (cursor.moveToFirst()) {
                    nextId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("sectionid"));
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                closeCursor(cursor);
                OfflineCartoonDao2.closeDatabase();
            }
        }
        return nextId;
    }

    /**
     * 查询所有不同的下载路径
     *
     * @param mangaId 漫画id
     * @return 下载路径
     */
    public static ArrayList<String> getLocalUrls(int mangaId) {
        // An empty list is returned when the manga has no rows or the query fails.
        ArrayList<String> paths = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        String[] whereArgs = new String[]{String.valueOf(mangaId)};
        try {
            // DISTINCT compares the stored values. NULL and the empty string are separate values,
            // so both can be mapped to the default path below and the list can hold that path
            // twice.
            cursor = database
                    .rawQuery("SELECT distinct localurl FROM offline_cartoon_table"
                            + " WHERE cartoonid =? ", whereArgs);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("localurl"));
                // A null or empty stored path is replaced by the default download directory under
                // AppConfig.CARTOON_ROOT_PATH, so callers never receive an empty entry.
                if (TextUtils.isEmpty(path)) {
                    paths.add(AppConfig.CARTOON_ROOT_PATH + "download/");
                } else {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return paths;
    }

    /**
     * 获取漫画id列表
     *
     * @param database 数据库
     * @return 漫画id列表
     */
    private static ArrayList<Integer> queryCartoonIds(SQLiteDatabase database) {
        // Null is returned only when database is null; otherwise the result is a list, which is
        // empty when the table has no rows or the query fails.
        ArrayList<Integer> cartoonIds = null;
        Cursor cursor = null;
        if (database != null) {
            cartoonIds = new ArrayList<>();
            try {
                // Sorting by _id in descending order puts manga whose rows have higher _id values
                // first; the tab in the SQL is only whitespace.
                cursor = database.rawQuery("SELECT\tdistinct cartoonid  FROM offline_cartoon_table order by" +
                        " _id desc", null);

                while (cursor.moveToNext()) {
                    cartoonIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid")));
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                // Only the cursor is closed here, because the caller owns the database and keeps
                // using it for the per-manga queries.
                closeCursor(cursor);
            }
        }
        return cartoonIds;
    }


    /**
     * 获取漫画的离线下载章节信息
     *
     * @param cartoonId 漫画id
     * @return 章节信息列表
     */
    public static ArrayList<OfflineDetailBean> getOfflineDetails(int cartoonId) {
        ArrayList<OfflineDetailBean> list = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            // Rows are ordered by sectionsort and then sectionid, so chapters with equal sort
            // values come out in id order; the id is bound as its decimal text.
            cursor = database.rawQuery("SELECT sectionid,sectionname,curcount,count,offlinestate," +
                    "cartoonpic " + " FROM offline_cartoon_table WHERE cartoonid = ? order by " +
                    "sectionsort,sectionid", new String[]{cartoonId + ""});

            while (cursor.moveToNext()) {
                OfflineDetailBean item = new OfflineDetailBean();
                item.setMangaId(cartoonId);
                // Columns are read by position, 0 to 5, in the order of the SELECT list; changing
                // that list requires changing these indexes.
                item.setSectionId(cursor.getInt(0));
                item.setSectionName(cursor.getString(1));
                item.setOfflineCurCount(cursor.getInt(2));
                item.setOfflineCount(cursor.getInt(3));
                item.setOfflineState(cursor.getInt(4));
                item.setShowCover(cursor.getString(5));
                list.add(item);
            }

        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            // On failure, rows already collected are dropped and a new empty list is returned; the
            // finally block still closes the cursor and the database.
            return new ArrayList<>();
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 判断漫画是否存在
     *
     * @param cartoonIds 漫画id列表
     * @return true：存在
     */
    public static boolean hasCartoons(ArrayList<Integer> cartoonIds) {
        // One cursor variable is reused for each id in the loop; the loop returns true at the
        // first id that has at least one row.
        Cursor cursor = null;
        // A null or empty id list returns false without opening the database.
        if (!StringUtils.isEmptyList(cartoonIds)) {
            SQLiteDatabase db = getDatabase();
            try {
                String sql = "SELECT cartoonid FROM offline_cartoon_table WHERE cartoonid =? ";
                for (int cartoonId : cartoonIds) {
                    cursor = db.rawQuery(sql, new String[]{String.valueOf(cartoonId)});
                    // getCount runs the query; any count above zero means the manga has a stored
                    // row.
                    if (cursor.getCount() > 0) {
                        // Returning inside try still runs the finally block, which closes the
                        // current cursor and the database.
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                closeCursor(cursor);
                closeDatabase();
            }
        }
        return false;
    }

    /**
     * 获取第一话id
     *
     * @param mangaId 漫画id
     * @return 第一话id
     */
    public static ArrayList<Integer> getFirstSectionIds(int mangaId) {
        // The list is returned from inside try, so the final return of null is reached only after
        // an exception: no match gives an empty list and a failure gives null.
        ArrayList<Integer> firstIds = new ArrayList<>();
        // Sort value 0 marks a first chapter; several rows of one manga can share it, which is why
        // a list is returned.
        String[] selectArgs = new String[]{String.valueOf(mangaId), String.valueOf(0)};
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT sectionid  FROM offline_cartoon_table"
                    + " WHERE cartoonid = ? AND sectionsort =? ", selectArgs);
            while (cursor.moveToNext()) {
                firstIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("sectionid")));
            }
            return firstIds;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    /**
     * 更新排序
     *
     * @param list 章节信息
     */
    public static void updateSectionSort(ArrayList<MangaSectionBean> list) {
        // A null or empty list does nothing and does not open the database.
        if (!StringUtils.isEmptyList(list)) {
            SQLiteDatabase database = getDatabase();
            try {
                // All updates run in one transaction. If any update throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every update
                // in the batch.
                database.beginTransaction();
                for (MangaSectionBean item : list) {
                    String[] param = new String[]{String.valueOf(item.getSectionId())};
                    ContentValues values = new ContentValues();
                    values.put("sectionsort", item.getSectionSort());
                    // The WHERE clause matches sectionid alone, so every row with that chapter id
                    // gets the new sort, whatever its cartoonid.
                    database.update("offline_cartoon_table", values, "sectionid = ? ", param);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (database != null) {
                    // endTransaction runs on success and on failure; it commits only when
                    // setTransactionSuccessful was reached.
                    database.endTransaction();
                }
                closeDatabase();
            }
        }
    }

    /**
     * 删除漫画下载记录
     *
     * @param mangaId 漫画id
     */
    public static void deleteCartoon(int mangaId) {
        // Uses the inherited delete helper and removes every chapter row of the manga.
        delete("offline_cartoon_table", "cartoonid =?", new String[]{String.valueOf(mangaId)});
    }

    /**
     * 删除章节
     *
     * @param mangaId   漫画id
     * @param sectionId 章节id
     */
    public static void deleteSection(int mangaId, int sectionId) {
        // Removes only the row that matches both the manga id and the chapter id.
        delete("offline_cartoon_table", "cartoonid =? AND sectionid =?", new String[]{String.valueOf(mangaId),
                String.valueOf(sectionId)});
    }


    /**
     * 根据cartoonid从数据库中查询下载信息
     *
     * @param mangaId  漫画id
     * @param database 数据库
     * @return 下载信息
     */
    private static MangaDownloadBean queryDownloadBean(int mangaId, SQLiteDatabase database) {
        // Returns null only when database is null or the query fails; a manga with no rows still
        // gets a bean with zero counts, empty names and state 6.
        MangaDownloadBean item = null;
        if (database != null) {
            Cursor cursor = null;
            String sql = "SELECT cartoonname,cartoonpic,offlinestate,sectionname,sectionnametitle," +
                    "isover FROM offline_cartoon_table WHERE cartoonid =? ORDER BY cartoonid DESC ";
            String[] params = new String[]{String.valueOf(mangaId)};
            item = new MangaDownloadBean();
            String cartoonName = "";
            String cartoonPic = "";
            String sectionName = "";
            String sectionNameTitle = "";
            int completeCount = 0;
            int downCount = 0;
            // downState starts at 6 and changes to 5 once any row is in state 4 or 5; other states
            // change no counter. Example: states 6, 6, 4 and 2 give completeCount 2, downCount 1
            // and downState 5.
            int downState = 6;
            try {
                cursor = database.rawQuery(sql, params);
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                    if (6 == state) {
                        completeCount++;
                    } else if (5 == state || 4 == state) {
                        downCount++;
                        downState = 5;
                    }
                    // Each text field takes the first non-empty value found across the rows. All
                    // rows share the cartoonid that the ORDER BY uses, so SQLite decides which row
                    // supplies the value.
                    if (TextUtils.isEmpty(cartoonName)) {
                        cartoonName = cursor.getString(cursor.getColumnIndexOrThrow("cartoonname"));
                    }
                    if (TextUtils.isEmpty(cartoonPic)) {
                        cartoonPic = cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic"));
                    }
                    if (TextUtils.isEmpty(sectionName)) {
                        sectionName = cursor.getString(cursor.getColumnIndexOrThrow
                                ("sectionname"));
                    }
                    if (TextUtils.isEmpty(sectionNameTitle)) {
                        sectionNameTitle = cursor.getString(cursor.getColumnIndexOrThrow
                                ("sectionnametitle"));
                    }
                    // isover is overwritten on every row, so the value from the last row read is
                    // kept.
                    item.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                }


                item.setMangaId(mangaId);
                item.setMangaName(cartoonName);
                item.setMangaPic(cartoonPic);
                item.setDownComplete(completeCount);
                item.setDownCount(downCount);
                item.setSectionName(sectionName);
                item.setDownState(downState);
                // The newest-section label joins name and title with a colon when both are
                // present, for example "Ch 12" and "Return" give "Ch 12:Return"; when only one is
                // present, that one is used.
                if (StringUtils.isBlank(sectionNameTitle)) {
                    item.setMangaNewestSection(sectionName);
                } else if (StringUtils.isBlank(sectionName)) {
                    item.setMangaNewestSection(sectionNameTitle);
                } else {
                    item.setMangaNewestSection(sectionName + ":" + sectionNameTitle);
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
                // On failure, the partly filled bean is discarded and null is returned.
                item = null;
            } finally {
                // Only the cursor is closed; the database belongs to the caller.
                closeCursor(cursor);
            }
        }
        return item;
    }

    /**
     * 根据cartoonid从数据库中查询下载信息
     *
     * @param mangaId 漫画ID
     * @return 下载信息
     */
    public static MangaDownloadBean getDownloadBean(int mangaId) {
        // Opens the database once, passes it to queryDownloadBean, then closes it; the result is
        // null if the query failed.
        SQLiteDatabase database = getDatabase();
        MangaDownloadBean item = queryDownloadBean(mangaId, database);
        closeDatabase();
        return item;
    }

    /**
     * 查询所有漫画的下载信息
     *
     * @return 下载信息列表
     */
    public static ArrayList<MangaDownloadBean> getAllDownloads() {
        ArrayList<MangaDownloadBean> list = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        // One open database serves both the id query and every per-manga query, and it is closed
        // once at the end.
        ArrayList<Integer> cartoonIds = queryCartoonIds(database);
        if (cartoonIds != null && cartoonIds.size() > 0) {
            for (Integer mangaId : cartoonIds) {
                MangaDownloadBean item = queryDownloadBean(mangaId, database);
                // A manga whose query fails is left out, and the others are still returned.
                if (item != null) {
                    list.add(item);
                }
            }
        }
        closeDatabase();
        return list;
    }

    /**
     * 获取漫画章节信息
     *
     * @param mangaId 漫画id
     * @return 章节信息
     */
    public static ArrayList<MangaSectionEntity> getSections(int mangaId) {
        // An empty list is returned when the manga has no rows or the query fails.
        ArrayList<MangaSectionEntity> sectionEntityList = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        String[] whereArgs = new String[]{String.valueOf(mangaId)};

        try {
            // There is no ORDER BY, so the chapters come back in whatever order SQLite scans them.
            cursor = database
                    .rawQuery(
                            "SELECT offlinestate,count,sectionid,curcount FROM offline_cartoon_table"
                                    + " WHERE cartoonid =? ", whereArgs);
            while (cursor.moveToNext()) {
                MangaSectionEntity sectionEntity = new MangaSectionEntity();
                sectionEntity.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("sectionid")));
                sectionEntity.setOfflineState(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("offlinestate")));
                sectionEntity.setCount(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("count")));
                sectionEntity.setCurCount(cursor.getInt(cursor.getColumnIndexOrThrow
                        ("curcount")));
                sectionEntityList.add(sectionEntity);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return sectionEntityList;
    }

    /**
     * 保存所有下载章节
     *
     * @param mangaId        漫画id
     * @param cartoonName    漫画名
     * @param cartoonPic     漫画封面
     * @param sectionEntitys 章节信息
     */
    public static void saveSections(int mangaId, String cartoonName, String cartoonPic, List<MangaSectionEntity> sectionEntitys) {
        // Performs an upsert for each entity inside one transaction: it updates the matching row
        // and inserts a new row when nothing matched.
        SQLiteDatabase database = getDatabase();
        try {
            database.beginTransaction();
            for (MangaSectionEntity entity : sectionEntitys) {
                ContentValues values = new ContentValues();
                values.put("cartoonid", mangaId);
                values.put("cartoonname", cartoonName);
                values.put("sectionid", entity.getSectionId());
                values.put("sectionname", entity.getSectionName());
                values.put("sectionnametitle", entity.getSectionTitle());
                values.put("cartoonpic", cartoonPic);
                values.put("chaptertype", entity.getSectionType());
                values.put("offlinestate", entity.getOfflineState());
                // localurl is set to the current AppConfig.DOWNLOAD_PATH, which replaces any
                // earlier path on existing rows. curcount and count are not written, so an update
                // keeps the existing progress.
                values.put("localurl", AppConfig.DOWNLOAD_PATH);
                values.put("sectionsort", entity.getSectionSort());
                int count = database.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", new
                        String[]{
                        String.valueOf(mangaId), String.valueOf(entity.getSectionId())});
                // A count of 0 means no row has this manga and chapter pair, so the same values
                // are inserted. A chapter listed twice just updates its row a second time.
                if (count == 0) {
                    database.insert("offline_cartoon_table", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            // If the loop threw, setTransactionSuccessful was skipped and every update and insert
            // in the batch is rolled back.
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 保存指定章节
     *
     * @param mangaId     漫画id
     * @param cartoonName 漫画名
     * @param cartoonPic  漫画封面
     * @param entity      章节信息
     */
    public static void saveSection(int mangaId, String cartoonName, String cartoonPic,
                                   MangaSectionEntity entity) {
        // Performs the same upsert as saveSections for one entity but without a transaction, so
        // the update and the insert are separate statements.
        SQLiteDatabase database = getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("cartoonid", mangaId);
            values.put("cartoonname", cartoonName);
            values.put("sectionid", entity.getSectionId());
            values.put("sectionname", entity.getSectionName());
            values.put("sectionnametitle", entity.getSectionTitle());
            values.put("cartoonpic", cartoonPic);
            values.put("chaptertype", entity.getSectionType());
            values.put("offlinestate", entity.getOfflineState());
            values.put("localurl", AppConfig.DOWNLOAD_PATH);
            values.put("sectionsort", entity.getSectionSort());
            int count = database.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", new String[]{
                    String.valueOf(mangaId), String.valueOf(entity.getSectionId())});
            if (count == 0) {
                database.insert("offline_cartoon_table", null, values);
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeDatabase();
        }
    }


    /**
     * 保存章节详细信息
     *
     * @param mangaId      漫画ID
     * @param cartoonName  漫画名
     * @param entity       下载章节信息
     * @param DOWNLOAD_PATH 当前下载路径
     */
    public static void saveSectionDetail(int mangaId, String cartoonName,
                                         MangaSectionEntity entity, String DOWNLOAD_PATH) {
        // Unlike saveSection, this writes curcount and count and uses the caller's path instead of
        // AppConfig.DOWNLOAD_PATH. sectionnametitle, cartoonpic and sectionsort are not written,
        // so an update keeps their stored values.
        ContentValues values = new ContentValues();
        values.put("cartoonid", mangaId);
        values.put("cartoonname", cartoonName);
        values.put("sectionid", entity.getSectionId());
        values.put("sectionname", entity.getSectionName());
        values.put("chaptertype", entity.getSectionType());
        values.put("offlinestate", entity.getOfflineState());
        values.put("curcount", entity.getCurCount());
        values.put("count", entity.getCount());
        values.put("localurl", DOWNLOAD_PATH);
        String[] whereArgs = new String[]{String.valueOf(mangaId),
                String.valueOf(entity.getSectionId())};
        SQLiteDatabase database = getDatabase();
        try {
            int count = database.update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?",
                    whereArgs);
            // Any update count that is not positive is treated as a missing row, and the values
            // are inserted.
            if (count <= 0) {
                database.insert("offline_cartoon_table", null, values);
            }
        } catch (Exception e) {
            // Errors here are logged through the debug logger, not the error-trace logger used
            // elsewhere.
            LogUtils.logDebugException(e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * 更新存储记录的封面信息
     *
     * @param list 漫画信息
     */
    public static void updateCartoonPics(ArrayList<MangaDetailBean> list) {
        // A null or empty list does nothing; otherwise all cover updates share one transaction and
        // are rolled back together if any update throws.
        if (!StringUtils.isEmptyList(list)) {
            SQLiteDatabase database = getDatabase();
            try {
                database.beginTransaction();
                for (MangaDetailBean item : list) {
                    String[] param = new String[]{String.valueOf(item.getMangaId())};
                    ContentValues values = new ContentValues();
                    // cartoonid is written back with the same value it is matched on, so only
                    // cartoonpic actually changes.
                    values.put("cartoonid", item.getMangaId());
                    values.put("cartoonpic", item.getMangaCoverimageUrl());
                    // Matching on cartoonid alone updates the cover on every chapter row of that
                    // manga.
                    database.update("offline_cartoon_table", values, "cartoonid =? ", param);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                closeDatabase();
            }
        }
    }

    /**
     * 获取未完成章节和对应的漫画id的映射关系
     */
    public static SparseIntArray getSectionCartoonMap() {
        // The map is keyed by chapter id. If unfinished rows of two manga share a chapter id, the
        // row read later replaces the earlier manga id.
        SparseIntArray map = new SparseIntArray();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database
                    .rawQuery(
                            "SELECT offlinestate, cartoonid, sectionid FROM offline_cartoon_table", null);
            // The whole table is read and filtered in Java; every state other than 6 is included.
            while (cursor.moveToNext()) {
                int state = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                if (state != 6) {
                    int cartoonId = cursor.getInt(cursor.getColumnIndexOrThrow
                            ("cartoonid"));
                    int sectionId = cursor.getInt(cursor.getColumnIndexOrThrow
                            ("sectionid"));
                    map.put(sectionId, cartoonId);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return map;
    }

    /**
     * 更新已经下载的章节
     * 更新章节数和下载数
     *
     * @param mangaId      漫画ID
     * @param sectionId    章节id
     * @param sectionCount 下载数
     * @param total        总数，-1时不更新
     */
    public static void updateCounts(int mangaId, int sectionId, int sectionCount, int total) {
        // curcount is always written, while count is written only when total is not -1. Example:
        // updateCounts(1, 2, 5, -1) sets curcount to 5 and leaves count as stored.
        ContentValues values = new ContentValues();
        values.put("curcount", sectionCount);
        if (-1 != total) {
            values.put("count", total);
        }
        String[] whereArgs = new String[]{String.valueOf(mangaId), String.valueOf(sectionId)};
        // The inherited update helper is used, so this method does not open or close the database
        // itself.
        update("offline_cartoon_table", values, "cartoonid =? AND sectionid =?", whereArgs);
    }

    /**
     * 更新章节的本地保存路径
     *
     * @param mangaId        漫画id
     * @param sectionId      章节id
     * @param downloadLocalUrl 下载路径
     */
    public static int updateLocalUrl(int mangaId, int sectionId, String downloadLocalUrl) {
        // Returns -1 after an exception; otherwise it returns the number of updated rows, which is
        // 0 when the manga and chapter pair is not stored.
        int result = -1;
        final SQLiteDatabase db = OfflineCartoonDao2.getDatabase();
        final String whereClause = "cartoonid = ? AND sectionid = ?";
        final String[] whereArgs = new String[]{String.valueOf(mangaId), String.valueOf(sectionId)};
        final ContentValues values = new ContentValues();
        values.put("localurl", downloadLocalUrl);
        try {
            result = db.update("offline_cartoon_table", values, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            OfflineCartoonDao2.closeDatabase();
        }
        return result;
    }

    /**
     * 查询状态不为6和3的章节，按漫画id分组
     */
    public static HashMap<Integer, ArrayList<Integer>> getDownloadingSectionMap() {
        // The bound values exclude rows in state 6 and in state 3.
        String[] selectionArgs = new String[]{String.valueOf(6),
                String.valueOf(3)};
        final HashMap<Integer, ArrayList<Integer>> downloadingMap = new HashMap<>();
        final SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT offlinestate, cartoonid, sectionid FROM " +
                    "offline_cartoon_table WHERE offlinestate <> ? AND offlinestate <> ? ", selectionArgs);
            while (cursor.moveToNext()) {
                final int mangaId = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                final int sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                // Chapter ids are grouped by manga id in cursor order; the inner null check also
                // covers a key that is present but mapped to null.
                if (downloadingMap.containsKey(mangaId)) {
                    ArrayList<Integer> sectionIds = downloadingMap.get(mangaId);
                    if (sectionIds != null) {
                        sectionIds.add(sectionId);
                    } else {
                        sectionIds = new ArrayList<>();
                        sectionIds.add(sectionId);
                        downloadingMap.put(mangaId, sectionIds);
                    }
                } else {
                    ArrayList<Integer> sectionIds = new ArrayList<>();
                    sectionIds.add(sectionId);
                    downloadingMap.put(mangaId, sectionIds);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            // Returns null after a failure and an empty map when no row matches, so callers can
            // tell the two apart.
            return null;
        } finally {
            closeCursor(cursor);
            OfflineCartoonDao2.closeDatabase();
        }
        return downloadingMap;
    }

    /**
     * 更新章节下载状态（已完成的不更新）
     *
     * @param state     状态
     * @param mangaId   漫画id
     * @param sectionId 章节id
     */
    public static void updateStateForSection(int state, int mangaId, int sectionId) {
        // The offlinestate<>6 condition leaves a finished chapter unchanged. Example: setting
        // state 5 on a chapter already in state 6 updates nothing, while setting 6 on an
        // unfinished chapter marks it finished.
        String whereClause = "offlinestate<> ? AND cartoonid =? AND sectionid =?";
        String[] whereArgs = new String[]{String.valueOf(6),
                String.valueOf(mangaId), String.valueOf(sectionId)};

        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        update("offline_cartoon_table", values, whereClause, whereArgs);
    }

    /**
     * 更新漫画下载状态
     *
     * @param state   状态
     * @param mangaId 漫画id
     */
    public static void updateCartoonState(int state, int mangaId) {
        // Applies the new state to every unfinished chapter of one manga; its finished chapters
        // keep state 6.
        String whereClause = "offlinestate<> ? AND cartoonid =? ";
        String[] whereArgs = new String[]{String.valueOf(6),
                String.valueOf(mangaId)};

        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        update("offline_cartoon_table", values, whereClause, whereArgs);
    }

    /**
     * 更新所有状态
     * 非完成状态都更新
     *
     * @param state 状态码
     */
    public static void updateAllState(int state) {
        // Applies the new state to every unfinished row in the table, across all manga.
        String whereClause = "offlinestate<> ?";
        String[] whereArgs = new String[]{String.valueOf(6)};

        ContentValues values = new ContentValues();
        values.put("offlinestate", state);
        update("offline_cartoon_table", values, whereClause, whereArgs);
    }

    /**
     * 更新漫画名和漫画封面
     *
     * @param list 漫画信息
     */
    public static void updateCartoonInfo(ArrayList<MangaDetailBean> list) {
        // There is no transaction, so each update is its own statement; if one manga throws, the
        // updates before it stay applied and the rest of the list is skipped.
        if (!StringUtils.isEmptyList(list)) {
            SQLiteDatabase database = getDatabase();
            try {
                for (MangaDetailBean item : list) {
                    String[] param = new String[]{String.valueOf(item.getMangaId())};
                    ContentValues values = new ContentValues();
                    // A blank name or cover is not written, so the stored value stays; chaptertype
                    // and isover are always written for every chapter row of the manga.
                    if (!StringUtils.isBlank(item.getMangaName())) {
                        values.put("cartoonname", item.getMangaName());
                    }
                    if (!StringUtils.isBlank(item.getMangaCoverimageUrl())) {
                        values.put("cartoonpic", item.getMangaCoverimageUrl());
                    }
                    values.put("chaptertype", item.getMangaSectionType());
                    values.put("isover", item.getMangaIsOver());
                    database.update("offline_cartoon_table", values, "cartoonid =? ", param);
                }
            } catch (Exception e) {
                LogUtils.logDebugException(e);
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * 带阅读记录信息查询所有下载
     */
    public static ArrayList<MangaDownloadBean> getAllDownloadsWithHistory() {
        // Same flow as getAllDownloads, except that each manga is read through the history-joined
        // query.
        ArrayList<MangaDownloadBean> list = new ArrayList<>();
        SQLiteDatabase database = getDatabase();
        ArrayList<Integer> cartoonIds = queryCartoonIds(database);
        if (cartoonIds != null && cartoonIds.size() > 0) {
            for (Integer mangaId : cartoonIds) {
                MangaDownloadBean item = queryDownloadBeanWithHistory(mangaId, database);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        closeDatabase();
        return list;
    }

    /**
     * 根据cartoonid从数据库中查询下载信息（带有阅读记录的）
     *
     * @param mangaId  漫画id
     * @param database 数据库
     * @return 下载信息
     */
    private static MangaDownloadBean queryDownloadBeanWithHistory(int mangaId, SQLiteDatabase database) {
        MangaDownloadBean item = null;
        if (database != null) {
            Cursor cursor = null;
            // The LEFT JOIN keeps every chapter row even when the manga has no history row, in
            // which case the history columns are NULL. The counters below count joined rows, so if
            // a manga had two history rows, each chapter would be counted twice.
            String sql = "SELECT offline_cartoon_table" + "." +
                    "cartoonname,offline_cartoon_table" + ".cartoonpic,offline_cartoon_table" +
                    ".offlinestate,offline_cartoon_table" + ".sectionname,offline_cartoon_table" +
                    ".sectionnametitle," + "offline_cartoon_table" + ".isover," + "history_table" +
                    ".readsection,history_table" + ".readsectionid," + "history_table" +
                    ".readsectiontitle," + "history_table" + ".readsectionpage,history_table" +
                    ".readsectionapppage," + "history_table" + ".clip_page,history_table" + "" +
                    ".synctime " + "FROM offline_cartoon_table" + " LEFT JOIN history_table" + " ON " +
                    "offline_cartoon_table" + ".cartoonid = history_table" + ".mangaid WHERE " +
                    "offline_cartoon_table" + ".cartoonid =? ORDER BY offline_cartoon_table" +
                    ".cartoonid DESC ";
            String[] params = new String[]{String.valueOf(mangaId)};
            item = new MangaDownloadBean();
            String cartoonName = "";
            String cartoonPic = "";
            String sectionName = "";
            String sectionNameTitle = "";
            int completeCount = 0;
            int downCount = 0;
            int downState = 6;
            try {
                cursor = database.rawQuery(sql, params);
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndexOrThrow("offlinestate"));
                    if (6 == state) {
                        completeCount++;
                    } else if (5 == state || 4 == state) {
                        downCount++;
                        downState = 5;
                    }
                    if (TextUtils.isEmpty(cartoonName)) {
                        cartoonName = cursor.getString(cursor.getColumnIndexOrThrow("cartoonname"));
                    }
                    if (TextUtils.isEmpty(cartoonPic)) {
                        cartoonPic = cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic"));
                    }
                    if (TextUtils.isEmpty(sectionName)) {
                        sectionName = cursor.getString(cursor.getColumnIndexOrThrow("sectionname"));
                    }
                    if (TextUtils.isEmpty(sectionNameTitle)) {
                        sectionNameTitle = cursor.getString(cursor.getColumnIndexOrThrow("sectionnametitle"));
                    }
                    item.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));

                    // readsection, readsectiontitle and synctime keep the first non-blank value,
                    // while readsectionid, both page fields and clip_page are overwritten on every
                    // row, so the last row read wins.
                    if (StringUtils.isBlank(item.getReadHistorySection())) {
                        item.setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                    }
                    item.setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                    if (StringUtils.isBlank(item.getReadHistorySectionTitle())) {
                        item.setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                    }
                    item.setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                    item.setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                    if (StringUtils.isBlank(item.getMangaLastReadTime())) {
                        item.setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow("synctime")));
                    }
                    item.setClipPage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
                }

                // The summary fields and the newest-section label are built the same way as in
                // queryDownloadBean.
                item.setMangaId(mangaId);
                item.setMangaName(cartoonName);
                item.setMangaPic(cartoonPic);
                item.setDownComplete(completeCount);
                item.setDownCount(downCount);
                item.setSectionName(sectionName);
                item.setDownState(downState);
                if (StringUtils.isBlank(sectionNameTitle)) {
                    item.setMangaNewestSection(sectionName);
                } else if (StringUtils.isBlank(sectionName)) {
                    item.setMangaNewestSection(sectionNameTitle);
                } else {
                    item.setMangaNewestSection(sectionName + ":" + sectionNameTitle);
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
                // On failure, the partly filled bean is discarded and null is returned;
                // getAllDownloadsWithHistory then leaves that manga out.
                item = null;
            } finally {
                closeCursor(cursor);
            }
        }
        return item;
    }
}
