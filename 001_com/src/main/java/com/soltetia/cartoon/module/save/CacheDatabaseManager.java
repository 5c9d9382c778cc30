/*
 * Copies app data in both directions between a raw SQLiteDatabase of named tables and a greenDao
 * DaoSession. Each whole-table query method reads every row of one table into bean objects. Before
 * reading, it also appends that table's name to a shared list, and takes the name back out if the
 * read fails, so dropAllTables later drops only tables that were read. exportToDao runs all
 * thirteen whole-table queries and writes each bean into greenDao with insertOrReplace, so it must
 * run before dropAllTables for that list to be filled. importFromDao goes the other way through
 * per-table insert methods that each use one transaction, and both directions report percentages
 * to the DataSyncObservable singleton.
 */
package com.soltetia.cartoon.module.save;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.contract.DataSyncObservable;
import com.soltetia.cartoon.module.save.greendao.bean.ComicChapterBean;
import com.soltetia.cartoon.module.save.greendao.bean.ComicDetailBean;
import com.soltetia.cartoon.module.save.greendao.bean.CollectionBean;
import com.soltetia.cartoon.module.save.greendao.bean.CounterBean;
import com.soltetia.cartoon.module.save.greendao.bean.FavoriteBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadingHistoryBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadProgressBean;
import com.soltetia.cartoon.module.save.greendao.bean.SaveRecordBean;
import com.soltetia.cartoon.module.save.greendao.bean.SearchHistoryBean;
import com.soltetia.cartoon.module.save.greendao.bean.SubscriptionBean;
import com.soltetia.cartoon.module.save.greendao.bean.TaskProgressBean;
import com.soltetia.cartoon.module.save.greendao.bean.TimestampBean;
import com.soltetia.cartoon.module.save.greendao.bean.UserNoteBean;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds a single database handle and one list of read table names, so a query, export
 * and drop sequence has to run on the same instance for the drop to see what the queries recorded.
 */
public class CacheDatabaseManager {
    /**
     * Every query, insert and drop goes through this handle; dropAllTables does nothing while it
     * is null, and the insert methods only guard it in their finally blocks.
     */
    public SQLiteDatabase database;

    /**
     * The read-table list starts empty here, so dropAllTables on a fresh instance does nothing
     * until a query method has run.
     */
    public CacheDatabaseManager(SQLiteDatabase database){
        this.database = database;
        tableNames = new ArrayList<>();
    }

    /**
     * Table names in the order the query methods ran; dropAllTables issues one DROP TABLE per
     * entry. Each query appends its name before reading and most remove it again when the read
     * throws.
     */
    private ArrayList<String> tableNames;

    /**
     * 查询作品缓存列表
     */
    public ArrayList<ReadingHistoryBean> queryCaches() {
        // Declared outside the try so the finally block can close it whether the query finished,
        // threw while iterating, or never opened.
        Cursor cursor = null;
        // Recorded before the query so an empty but readable table is still listed for dropping.
        tableNames.add("cache_table");
        ArrayList<ReadingHistoryBean> arrayList = new ArrayList<>();
        try {
            // No filter or ORDER BY, so the list follows whatever row order SQLite returns.
            cursor = database.rawQuery("SELECT * FROM " + "cache_table", null);
            while (cursor.moveToNext()) {
                ReadingHistoryBean cacheItem = new ReadingHistoryBean();
                // getColumnIndex gives -1 for a column the table lacks, and reading index -1 then
                // throws, which ends the loop in the catch block with the rows added so far still
                // in the list.
                cacheItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                cacheItem.setJsonType(cursor.getInt(cursor.getColumnIndex("jsontype")));
                cacheItem.setJsonId(cursor.getInt(cursor.getColumnIndex("jsonid")));
                cacheItem.setJsonSaveTime(cursor.getString(cursor.getColumnIndex("jsonsavetime")));
                cacheItem.setJsonValue(cursor.getString(cursor.getColumnIndex("jsonvalue")));
                arrayList.add(cacheItem);
            }
        } catch (Exception exception) {
            // After a failure the rows already added are still returned, so the caller gets a
            // possibly partial list rather than null, and the name is taken back out of the drop
            // list.
            LogUtils.logErrorTrace(exception);
            tableNames.remove("cache_table");
        } finally {
            // The cursor is still null when rawQuery itself threw, so closing it unguarded would
            // raise a NullPointerException inside finally.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: an empty list means either an empty table or a failure before the first row.
        return arrayList;
    }

    /**
     * 查询作品收藏列表
     */
    public ArrayList<TaskProgressBean> queryCollects() {
        Cursor cursor = null;
        // Same bookkeeping as queryCaches: listed for dropping now, removed again in the catch if
        // the read fails.
        tableNames.add("collect_table");
        ArrayList<TaskProgressBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "collect_table", null);
            while (cursor.moveToNext()) {
                TaskProgressBean collectionItem = new TaskProgressBean();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a
                // table lacking any of these columns, sortTimestamp for example, ends the loop in
                // the catch block after zero rows.
                collectionItem.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                collectionItem.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                collectionItem.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                collectionItem.setIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                collectionItem.setMangaPic(cursor.getString(cursor.getColumnIndexOrThrow("mangapic")));
                collectionItem.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                collectionItem.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // update_time and sync_time are read with getLong here, while queryCollectsByUser
                // reads the same columns as text and converts them.
                collectionItem.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                collectionItem.setChapterType(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                collectionItem.setSyncTime(cursor.getLong(cursor.getColumnIndexOrThrow("sync_time")));
                collectionItem.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                collectionItem.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangahidereason")));
                collectionItem.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                collectionItem.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                collectionItem.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                collectionItem.setIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                // sortTimestamp is read as a long, so the stored number is kept whole.
                collectionItem.setSortTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("sortTimestamp")));
                arrayList.add(collectionItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace( exception);
            // A failed read keeps collect_table out of dropAllTables, so its rows are not lost
            // with the drop.
            tableNames.remove("collect_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询指定用户的作品收藏列表，出错时返回null
     */
    public ArrayList<TaskProgressBean> queryCollectsByUser(int userId) {
        // Selects one user's rows filtered by the iscollect flag, joined with reading data; it is
        // not among the queries exportToDao runs.
        Cursor cursor = null;
        tableNames.add("collect_table");
        ArrayList<TaskProgressBean> arrayList = new ArrayList<>();
        // Bound in order to the two placeholders: the first takes the user id and the second takes
        // 0, so only rows whose iscollect equals 0 match; for userId 7 the arguments are "7" and
        // "0".
        String[] arrayOfString = new String[]{String.valueOf(userId), String.valueOf(0)};
        try {
            // The LEFT JOIN keeps each matching collect row even when history_table has no row
            // with the same mangaid and userid, and gives NULL history columns then; two history
            // rows for one pair would return that collect row twice. Rows come with the highest
            // sortTimestamp first.
            cursor = database.rawQuery("SELECT collect_table.*,history_table.readsection,history_table.readsectionid,history_table.readsectiontitle,history_table.readsectionpage,history_table.readsectionapppage,history_table.synctime FROM collect_table LEFT JOIN history_table ON collect_table.mangaid = history_table.mangaid AND collect_table.userid = history_table.userid WHERE collect_table.userid =? AND collect_table.iscollect =? order by collect_table.sortTimestamp DESC", arrayOfString);
            while (cursor.moveToNext()) {
                TaskProgressBean collectionItem = new TaskProgressBean();
                collectionItem.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                collectionItem.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                collectionItem.setIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                collectionItem.setMangaPic(cursor.getString(cursor.getColumnIndexOrThrow("mangapic")));
                collectionItem.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                collectionItem.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // update_time is fetched as text and turned into a long by
                // StringUtils.parseLongOrZero instead of getLong; sync_time below is handled the
                // same way.
                collectionItem.setUpdateTime(StringUtils.parseLongOrZero(cursor.getString(cursor.getColumnIndexOrThrow("update_time"))));
                collectionItem.setChapterType(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                collectionItem.setSyncTime(StringUtils.parseLongOrZero(cursor.getString(cursor.getColumnIndexOrThrow("sync_time"))));
                collectionItem.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                collectionItem.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangahidereason")));
                collectionItem.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow("iscollect")));
                collectionItem.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                collectionItem.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                collectionItem.setIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                arrayList.add(collectionItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace( exception);
            // Returns null rather than the rows read so far, so a caller can tell a failed query
            // from a user with no matching rows, which yields an empty list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询作品收藏目录列表
     */
    public ArrayList<ComicChapterBean> queryCollectLists() {
        Cursor cursor = null;
        // Listed for dropAllTables before the read, like every whole-table query here.
        tableNames.add("collect_list_table");
        ArrayList<ComicChapterBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "collect_list_table", null);
            while (cursor.moveToNext()) {
                ComicChapterBean comicChapterBean = new ComicChapterBean();
                comicChapterBean.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                // This table uses cartoonid and cartoonname where collect_table uses mangaid and
                // manganame, so the two beans are filled from differently named columns.
                comicChapterBean.setCartoonId(cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid")));
                comicChapterBean.setCartoonName(cursor.getString(cursor.getColumnIndexOrThrow("cartoonname")));
                comicChapterBean.setIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                comicChapterBean.setCartoonPic(cursor.getString(cursor.getColumnIndexOrThrow("cartoonpic")));
                comicChapterBean.setSection(cursor.getString(cursor.getColumnIndexOrThrow("section")));
                comicChapterBean.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                // The update_time column is kept as text and stored in the extra field, not parsed
                // into a number.
                comicChapterBean.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                comicChapterBean.setChapterType(cursor.getInt(cursor.getColumnIndexOrThrow("chaptertype")));
                // sync_time is passed through as text here, unlike the long that queryCollects
                // reads from collect_table.
                comicChapterBean.setSyncTime(cursor.getString(cursor.getColumnIndexOrThrow("sync_time")));
                comicChapterBean.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isSerialize")));
                comicChapterBean.setHot(cursor.getInt(cursor.getColumnIndexOrThrow("hot")));
                comicChapterBean.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                comicChapterBean.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("sort")));
                // The read-position columns come straight from this table, not from a join with
                // history_table as in queryCollectsByUser.
                comicChapterBean.setReadSectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                comicChapterBean.setReadSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                comicChapterBean.setOrderSort(cursor.getInt(cursor.getColumnIndexOrThrow("ordersort")));
                comicChapterBean.setReadSection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                comicChapterBean.setReadSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                comicChapterBean.setReadSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                arrayList.add(comicChapterBean);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Removing the name keeps collect_list_table in place when dropAllTables runs after a
            // failed read.
            tableNames.remove("collect_list_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询阅读进度列表
     */
    public ArrayList<ReadProgressBean> queryHadRead() {
        Cursor cursor = null;
        // Listed for dropping before the read and removed again in the catch below on failure.
        tableNames.add("had_read_table");
        ArrayList<ReadProgressBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "had_read_table", null);
            while (cursor.moveToNext()) {
                ReadProgressBean progressItem = new ReadProgressBean();
                // Uses getColumnIndex, so a missing column surfaces as a failed read at index -1
                // rather than as IllegalArgumentException; both end in the same catch block.
                progressItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                progressItem.setCartoonId(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                progressItem.setAppReadPage(cursor.getInt(cursor.getColumnIndex("appreadpage")));
                progressItem.setIsRead(cursor.getInt(cursor.getColumnIndex("isread")));
                progressItem.setRemoteReadPage(cursor.getInt(cursor.getColumnIndex("remotereadpage")));
                progressItem.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionid")));
                arrayList.add(progressItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Keeps had_read_table out of dropAllTables after a failed read.
            tableNames.remove("had_read_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询json列表
     */
    public ArrayList<UserNoteBean> queryJsons() {
        Cursor cursor = null;
        // The same shared list as the other queries, written through this only by style.
        this.tableNames.add("json_table");
        ArrayList<UserNoteBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "json_table", null);
            while (cursor.moveToNext()) {
                UserNoteBean jsonItem = new UserNoteBean();
                jsonItem.setJsonId(cursor.getInt(cursor.getColumnIndex("jsonid")));
                // jsonkey is read as an int, while jsonvalue and jsonsavetime are read as text.
                jsonItem.setJsonKey(cursor.getInt(cursor.getColumnIndex("jsonkey")));
                jsonItem.setJsonSaveTime(cursor.getString(cursor.getColumnIndex("jsonsavetime")));
                jsonItem.setJsonValue(cursor.getString(cursor.getColumnIndex("jsonvalue")));
                arrayList.add(jsonItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // A failed read leaves json_table in place when the drop runs.
            tableNames.remove("json_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询离线作品列表
     */
    public ArrayList<CollectionBean> queryOfflineCartoons() {
        Cursor cursor = null;
        // Recorded now for dropAllTables; the catch removes it if any row cannot be read.
        tableNames.add("offline_cartoon_table");
        ArrayList<CollectionBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "offline_cartoon_table", null);
            while (cursor.moveToNext()) {
                CollectionBean cartoonItem = new CollectionBean();
                cartoonItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                cartoonItem.setCartoonId(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                cartoonItem.setCartoonName(cursor.getString(cursor.getColumnIndex("cartoonname")));
                cartoonItem.setCartoonPic(cursor.getString(cursor.getColumnIndex("cartoonpic")));
                cartoonItem.setSectionName(cursor.getString(cursor.getColumnIndex("sectionname")));
                cartoonItem.setSectionNameTitle(cursor.getString(cursor.getColumnIndex("sectionnametitle")));
                cartoonItem.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionid")));
                // count and curcount are separate integers copied as stored, with no check that
                // one is within the other.
                cartoonItem.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                cartoonItem.setCurCount(cursor.getInt(cursor.getColumnIndex("curcount")));
                cartoonItem.setSectionType(cursor.getInt(cursor.getColumnIndex("sectiontype")));
                cartoonItem.setChapterType(cursor.getInt(cursor.getColumnIndex("chaptertype")));
                cartoonItem.setOfflineState(cursor.getInt(cursor.getColumnIndex("offlinestate")));
                cartoonItem.setLocalUrl(cursor.getString(cursor.getColumnIndex("localurl")));
                // finishsectionids is one text value for the whole row, copied without splitting.
                cartoonItem.setFinishSectionIds(cursor.getString(cursor.getColumnIndex("finishsectionids")));
                cartoonItem.setSectionSort(cursor.getInt(cursor.getColumnIndex("sectionsort")));
                cartoonItem.setIsOver(cursor.getInt(cursor.getColumnIndex("isover")));
                arrayList.add(cartoonItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Keeps offline_cartoon_table out of dropAllTables after a failed read.
            tableNames.remove("offline_cartoon_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询阅读历史记录列表
     */
    public ArrayList<ComicDetailBean> queryHistories() {
        Cursor cursor = null;
        // Recorded now so a successful read lets dropAllTables remove history_table.
        tableNames.add("history_table");
        ArrayList<ComicDetailBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "history_table", null);
            while (cursor.moveToNext()) {
                ComicDetailBean historyItem = new ComicDetailBean();
                historyItem.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("userid")));
                historyItem.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
                historyItem.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
                historyItem.setMangaCover(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
                historyItem.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
                historyItem.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
                historyItem.setReadSection(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
                historyItem.setReadSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
                historyItem.setReadSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
                historyItem.setReadSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
                historyItem.setReadSectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
                historyItem.setIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
                historyItem.setIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isserialize")));
                // mangaLastUpdateTime is read as text and converted with
                // StringUtils.parseLongOrZero, while synctime two lines down is read directly with
                // getLong.
                historyItem.setMangaLastUpdateTime(StringUtils.parseLongOrZero(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime"))));
                historyItem.setChapterType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
                historyItem.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
                // This table spells the column synctime, without the underscore used by sync_time
                // in collect_table.
                historyItem.setSyncTime(cursor.getLong(cursor.getColumnIndexOrThrow("synctime")));
                historyItem.setClipPage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
                historyItem.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
                historyItem.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
                historyItem.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
                historyItem.setIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
                arrayList.add(historyItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // The table was not read in full, so dropAllTables must keep it.
            tableNames.remove("history_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询分类列表
     */
    public ArrayList<SearchHistoryBean> queryClassifyLists() {
        Cursor cursor = null;
        // Listed for dropping now and removed in the catch below if the read fails.
        tableNames.add("classify_list_table");
        ArrayList<SearchHistoryBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "classify_list_table", null);
            while (cursor.moveToNext()) {
                SearchHistoryBean searchItem = new SearchHistoryBean();
                // All three list fields are read as integers; only listjson is text.
                searchItem.setListLabel(cursor.getInt(cursor.getColumnIndex("listlabel")));
                searchItem.setListLabelId(cursor.getInt(cursor.getColumnIndex("listlabelid")));
                searchItem.setListSort(cursor.getInt(cursor.getColumnIndex("listsort")));
                searchItem.setListJson(cursor.getString(cursor.getColumnIndex("listjson")));
                arrayList.add(searchItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // A failed read keeps classify_list_table out of dropAllTables.
            tableNames.remove("classify_list_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询最近查看记录
     */
    public ArrayList<SubscriptionBean> queryRecentlyRead() {
        Cursor cursor = null;
        // Recorded for dropAllTables before the read, undone in the catch on failure.
        tableNames.add("recently_read_table");
        ArrayList<SubscriptionBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "recently_read_table", null);
            while (cursor.moveToNext()) {
                SubscriptionBean subscriptionItem = new SubscriptionBean();
                subscriptionItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                subscriptionItem.setCartoonId(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                subscriptionItem.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionid")));
                subscriptionItem.setCartoonName(cursor.getString(cursor.getColumnIndex("cartoonname")));
                subscriptionItem.setHadSaw(cursor.getString(cursor.getColumnIndex("hadsaw")));
                subscriptionItem.setSectionTitle(cursor.getString(cursor.getColumnIndex("sectiontitle")));
                subscriptionItem.setCartoonPic(cursor.getString(cursor.getColumnIndex("cartoonpic")));
                subscriptionItem.setNewSection(cursor.getString(cursor.getColumnIndex("newsection")));
                subscriptionItem.setNewSectionId(cursor.getInt(cursor.getColumnIndex("newsectionid")));
                // newsectiontitle is read as an int, while newsectiontitle2 further down is read
                // as text.
                subscriptionItem.setNewSectionTitle(cursor.getInt(cursor.getColumnIndex("newsectiontitle")));
                subscriptionItem.setTime(cursor.getString(cursor.getColumnIndex("time")));
                subscriptionItem.setReadSectionPage(cursor.getInt(cursor.getColumnIndex("readsectionpage")));
                subscriptionItem.setReadSectionAppPage(cursor.getInt(cursor.getColumnIndex("readsectionapppage")));
                // sync_time is passed through as text, not converted to a number.
                subscriptionItem.setSyncTime(cursor.getString(cursor.getColumnIndex("sync_time")));
                subscriptionItem.setIsSerialize(cursor.getInt(cursor.getColumnIndex("isSerialize")));
                subscriptionItem.setNewSectionTitle2(cursor.getString(cursor.getColumnIndex("newsectiontitle2")));
                subscriptionItem.setClipPage(cursor.getInt(cursor.getColumnIndex("clip_page")));
                arrayList.add(subscriptionItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Keeps recently_read_table in place when the drop runs after a failed read.
            tableNames.remove("recently_read_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询搜索记录
     */
    public ArrayList<TimestampBean> querySearchRecords() {
        Cursor cursor = null;
        // Listed for dropping now; the catch removes it again if reading fails.
        tableNames.add("search_record_table");
        ArrayList<TimestampBean> arrayList = new ArrayList<>();
        try {
            // The only whole-table query with an order: rows with the highest _id come first, and
            // insertSearchRecords never supplies _id.
            cursor = database.rawQuery("SELECT * FROM " + "search_record_table order by _id desc ", null);
            while (cursor.moveToNext()) {
                TimestampBean recordItem = new TimestampBean();
                // Only the searchrecord text is copied; _id orders the rows but is not kept in the
                // bean.
                recordItem.setSearchRecord(cursor.getString(cursor.getColumnIndex("searchrecord")));
                arrayList.add(recordItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace( exception);
            // A failed read keeps search_record_table out of dropAllTables.
            tableNames.remove("search_record_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询x18 cookie记录
     */
    public ArrayList<SaveRecordBean> queryX18Cookies() {
        Cursor cursor = null;
        // Recorded for dropAllTables before the read and removed on failure.
        tableNames.add("x18_cookie_table");
        ArrayList<SaveRecordBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "x18_cookie_table", null);
            while (cursor.moveToNext()) {
            	SaveRecordBean x18CookieItem = new SaveRecordBean();
                x18CookieItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                x18CookieItem.setCartoonId(cursor.getInt(cursor.getColumnIndex("cartoonid")));
                // time is read as a long here; insertX18Cookies writes the bean's value back into
                // the same column.
                x18CookieItem.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                x18CookieItem.setVulgar(cursor.getInt(cursor.getColumnIndex("vulgar")));
                arrayList.add(x18CookieItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Keeps x18_cookie_table in place when the drop runs after a failed read.
            tableNames.remove("x18_cookie_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询章节点击记录
     */
    public ArrayList<FavoriteBean> queryClickSections() {
        Cursor cursor = null;
        // Listed now for dropping; removed in the catch if the read throws.
        tableNames.add("click_section_table");
        ArrayList<FavoriteBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "click_section_table", null);
            while (cursor.moveToNext()) {
                FavoriteBean favoriteItem = new FavoriteBean();
                favoriteItem.setMangaId(cursor.getInt(cursor.getColumnIndex("mangaid")));
                favoriteItem.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionid")));
                // sectionclicktime is copied as text, not parsed into a time value.
                favoriteItem.setSectionClickTime(cursor.getString(cursor.getColumnIndex("sectionclicktime")));
                arrayList.add(favoriteItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace( exception);
            // A failed read keeps click_section_table out of dropAllTables.
            tableNames.remove("click_section_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 查询章节阅读量
     */
    public ArrayList<CounterBean> querySectionReadCounts() {
        Cursor cursor = null;
        // Recorded for dropAllTables before the read, undone on failure.
        tableNames.add("section_read_count_table");
        ArrayList<CounterBean> arrayList = new ArrayList<>();
        try {
            cursor = database.rawQuery("SELECT * FROM " + "section_read_count_table", null);
            while (cursor.moveToNext()) {
                CounterBean counterItem = new CounterBean();
                // Only the three ids are read; each row records one manga, section and user
                // combination as stored.
                counterItem.setMangaId(cursor.getInt(cursor.getColumnIndex("mangaid")));
                counterItem.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionid")));
                counterItem.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                arrayList.add(counterItem);
            }
        } catch (Exception exception) {
            LogUtils.logErrorTrace(exception);
            // Keeps section_read_count_table in place when the drop runs after a failed read.
            tableNames.remove("section_read_count_table");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 删除已查询过的表
     */
    public void dropAllTables() {
        // Does nothing, and reports no progress, when no query has recorded a table or the handle
        // is null.
        if (!StringUtils.isEmptyList(tableNames) && database != null) {
            try {
                // Tables are dropped in the order they were read, and one try wraps the whole
                // loop, so the first DROP that throws, for example on a table that no longer
                // exists, skips every name after it.
                for (String tableName: tableNames) {
                    // Names come only from the fixed strings the query methods add; plain DROP
                    // TABLE without IF EXISTS throws when the table is missing.
                    String deleteSql = "DROP TABLE " + tableName;
                    database.execSQL(deleteSql);
                }
            } catch (Exception exception) {
                LogUtils.logErrorTrace( exception);
            }
            // Set once the loop ends, whether every drop succeeded or the catch ran.
            DataSyncObservable.getInstance().setProgress(100);
        }
    }

    /**
     * 导出到GreenDao
     */
    public void exportToDao(DaoSession daoSession) {
        // Reads each legacy table through its query method and copies every row into the matching
        // greenDao table; because each query records its table, this decides what a later
        // dropAllTables removes.
        DataSyncObservable dataSyncObservable = DataSyncObservable.getInstance();
        // Progress goes 20 here, 40 after nine of the thirteen tables, and 60 at the end, leaving
        // the last step for dropAllTables.
        dataSyncObservable.setProgress(20);
        // The whole-table queries never return null, so these loops need no null check; a failed
        // read just yields fewer or no rows.
        ArrayList<ReadingHistoryBean> cacheItemList = queryCaches();
        for (ReadingHistoryBean item : cacheItemList) {
            // insertOrReplace overwrites a greenDao row that has the same key, so running the
            // export twice leaves one copy per key instead of duplicates.
            daoSession.getCacheTableBeanDao().insertOrReplace(item);
        }
        // Each table is read and written before the next is read; a DAO write that throws stops
        // the export with earlier tables copied and later tables neither read nor recorded for
        // dropping.
        ArrayList<CollectionBean> offlineCartoonItemList =  queryOfflineCartoons();
        for (CollectionBean item: offlineCartoonItemList) {
            daoSession.getOfflineCartoonTableBeanDao().insertOrReplace(item);
        }
        ArrayList<SearchHistoryBean> classifyItemList = queryClassifyLists();
        for (SearchHistoryBean item: classifyItemList) {
            daoSession.getClassifyListTableBeanDao().insertOrReplace(item);
        }
        ArrayList<FavoriteBean> favoriteItemList = queryClickSections();
        for (FavoriteBean item: favoriteItemList) {
            daoSession.getClickSectionTableBeanDao().insertOrReplace(item);
        }
        // These rows were read with getLong for update_time and sync_time, not through the text
        // conversion used by queryCollectsByUser.
        ArrayList<TaskProgressBean> collectionItemList = queryCollects();
        for (TaskProgressBean item: collectionItemList) {
            daoSession.getCollectTableBeanDao().insertOrReplace(item);
        }
        ArrayList<ComicChapterBean> chapterItemList = queryCollectLists();
        for (ComicChapterBean item: chapterItemList) {
            daoSession.getCollectListTableBeanDao().insertOrReplace(item);
        }
        ArrayList<ReadProgressBean> progressItemList = queryHadRead();
        for (ReadProgressBean item: progressItemList) {
            daoSession.getHadReadTableBeanDao().insertOrReplace(item);
        }
        ArrayList<ComicDetailBean> historyItemList = queryHistories();
        for (ComicDetailBean item: historyItemList) {
            daoSession.getHistoryTableBeanDao().insertOrReplace(item);
        }
        ArrayList<UserNoteBean> jsonItemList = queryJsons();
        for (UserNoteBean item: jsonItemList) {
            daoSession.getJsonTableBeanDao().insertOrReplace(item);
        }
        // Nine tables are done at this point: caches, offline works, classify lists, click
        // records, collects, collect lists, read progress, histories and JSON rows.
        dataSyncObservable.setProgress(40);
        ArrayList<TimestampBean> recordItemList = querySearchRecords();
        for (TimestampBean item: recordItemList) {
            daoSession.getSearchRecordTableBeanDao().insertOrReplace(item);
        }
        ArrayList<SaveRecordBean> x18CookieItemList = queryX18Cookies();
        for (SaveRecordBean item: x18CookieItemList) {
            daoSession.getX18CookieTableBeanDao().insertOrReplace(item);
        }
        // Fully qualified name of the same CounterBean imported above, so both spellings are one
        // type.
        ArrayList<com.soltetia.cartoon.module.save.greendao.bean.CounterBean> counterItemList = querySectionReadCounts();
        for (com.soltetia.cartoon.module.save.greendao.bean.CounterBean item: counterItemList) {
            daoSession.getSectionReadCountTableBeanDao().insertOrReplace(item);
        }
        ArrayList<SubscriptionBean> subscriptionItemList = queryRecentlyRead();
        for (SubscriptionBean item: subscriptionItemList) {
            daoSession.getRecentlyReadTableBeanDao().insertOrReplace(item);
        }
        // The last export step; the bar stays at 60 until dropAllTables reports 100.
        dataSyncObservable.setProgress(60);
    }

    /**
     * 从GreenDao导入
     */
    public void importFromDao(DaoSession daoSession){
        // Copies nine greenDao tables back into the raw database: caches, offline works, click
        // records, collects, histories, JSON rows, search records, x18 cookie rows and read
        // counts, each through its own insert method.
        DataSyncObservable dataSyncObservable = DataSyncObservable.getInstance();
        // queryRaw with an empty condition and no arguments selects the table's rows with no
        // filter, and the insert method then writes them in one transaction.
        List<ReadingHistoryBean> cacheItemList = daoSession.getCacheTableBeanDao().queryRaw("", new String[0]);
        insertCaches(cacheItemList);
        List<CollectionBean> offlineCartoonItemList = daoSession.getOfflineCartoonTableBeanDao().queryRaw("", new String[0]);
        insertOfflineCartoons(offlineCartoonItemList);
        // Progress reaches 20 after two tables, 50 after four, and 100 after all nine; this
        // direction does not go through dropAllTables.
        dataSyncObservable.setProgress(20);
        List<FavoriteBean> favoriteItemList = daoSession.getClickSectionTableBeanDao().queryRaw("", new String[0]);
        insertClickSections(favoriteItemList);
        List<TaskProgressBean> collectionItemList = daoSession.getCollectTableBeanDao().queryRaw("", new String[0]);
        // The insert methods do not catch exceptions, so one that throws ends the import here,
        // with tables already written kept in their own committed transactions.
        insertCollects(collectionItemList);
        dataSyncObservable.setProgress(50);
        List<ComicDetailBean> historyItemList = daoSession.getHistoryTableBeanDao().queryRaw("", new String[0]);
        insertHistories(historyItemList);
        List<UserNoteBean> jsonItemList = daoSession.getJsonTableBeanDao().queryRaw("", new String[0]);
        insertJsons(jsonItemList);
        List<TimestampBean> recordItemList = daoSession.getSearchRecordTableBeanDao().queryRaw("", new String[0]);
        insertSearchRecords(recordItemList);
        List<SaveRecordBean> x18CookieItemList = daoSession.getX18CookieTableBeanDao().queryRaw("", new String[0]);
        insertX18Cookies(x18CookieItemList);
        List<CounterBean> counterItemList = daoSession.getSectionReadCountTableBeanDao().queryRaw("", new String[0]);
        insertSectionReadCounts(counterItemList);
        // Set only when every insert method returned; an exception in any of them skips this
        // update.
        dataSyncObservable.setProgress(100);
    }

    /**
     * 导入离线作品
     */
    public void importOfflineCartoons(DaoSession daoSession) {
        // The same copy as the offline step of importFromDao, run on its own and with no progress
        // updates.
        List<CollectionBean> offlineCartoonItemList = daoSession.getOfflineCartoonTableBeanDao().queryRaw("", new String[0]);
        insertOfflineCartoons(offlineCartoonItemList);
    }

    /**
     * 插入缓存记录
     */
    public void insertCaches(List<ReadingHistoryBean> cacheItemList) {
        // A list that StringUtils.isEmptyList reports as empty skips the transaction entirely and
        // writes nothing.
        if (!StringUtils.isEmptyList(cacheItemList)) {
            try {
                // All rows go in one transaction, so they become visible together and SQLite
                // commits once instead of once per row.
                database.beginTransaction();
                for (ReadingHistoryBean item: cacheItemList) {
                    // Null entries are skipped without failing the batch.
                    if (item != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("jsonid", item.getJsonId());
                        contentValues.put("userid", item.getUserId());
                        contentValues.put("jsontype", item.getJsonType());
                        contentValues.put("jsonvalue", item.getJsonValue());
                        contentValues.put("jsonsavetime", item.getJsonSaveTime());
                        // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                        // throwing, so a row that breaks a constraint is left out and the rest
                        // still commit.
                        database.insert("cache_table", null, contentValues);
                    }
                }
                // Reached only if the loop finished; an exception skips it, so endTransaction
                // rolls back every row of this batch.
                database.setTransactionSuccessful();
            } finally {
                // Guarded so the finally block itself does not throw on a null or closed handle
                // and replace the first exception.
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入作品收藏
     */
    public void insertCollects(List<TaskProgressBean> collectionItemList) {
        // Writes collect_table rows in one transaction; an empty list does nothing.
        if (!StringUtils.isEmptyList(collectionItemList)) {
            try {
                database.beginTransaction();
                for (TaskProgressBean collectionItem: collectionItemList) {
                    // Null entries are skipped; other rows still go in.
                    if (collectionItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("userid", collectionItem.getUserId());
                        contentValues.put("mangaid", collectionItem.getMangaId());
                        contentValues.put("manganame", collectionItem.getMangaName());
                        contentValues.put("mangapic", collectionItem.getMangaPic());
                        contentValues.put("section", collectionItem.getSection());
                        contentValues.put("sectiontitle", collectionItem.getSectionTitle());
                        contentValues.put("isnewest", collectionItem.getIsNewest());
                        contentValues.put("isSerialize", collectionItem.getIsSerialize());
                        contentValues.put("chaptertype", collectionItem.getChapterType());
                        contentValues.put("sync_time", collectionItem.getSyncTime());
                        // update_time and sync_time are written from the bean's getters and read
                        // back by queryCollects with getLong.
                        contentValues.put("update_time", collectionItem.getUpdateTime());
                        contentValues.put("mangahidereason", collectionItem.getMangaHideReason());
                        contentValues.put("iscollect", collectionItem.getIsCollect());
                        contentValues.put("iscache", collectionItem.getIsCache());
                        contentValues.put("isshowmoment", collectionItem.getIsShowMoment());
                        // sortTimestamp is the column queryCollectsByUser orders by, highest
                        // first.
                        contentValues.put("sortTimestamp", collectionItem.getSortTimestamp());
                        contentValues.put("isover", collectionItem.getIsOver());
                        // A row rejected by the table returns -1 here and is left out without
                        // ending the transaction.
                        database.insert("collect_table", null, contentValues);
                    }
                }
                // Marks the batch for commit only after every row was attempted; an exception
                // before this rolls the whole batch back.
                database.setTransactionSuccessful();
            } finally {
                // The handle is checked so that ending the transaction cannot throw a second
                // exception from finally.
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入离线作品
     */
    public void insertOfflineCartoons(List<CollectionBean> offlineCartoonItemList) {
        // Used by both importFromDao and importOfflineCartoons; an empty list writes nothing and
        // opens no transaction.
        if (!StringUtils.isEmptyList(offlineCartoonItemList)) {
            try {
                database.beginTransaction();
                for (CollectionBean offlineCartoonItem: offlineCartoonItemList) {
                    // Null entries are skipped without affecting the rest of the batch.
                    if (offlineCartoonItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("userid", offlineCartoonItem.getUserId());
                        contentValues.put("cartoonid", offlineCartoonItem.getCartoonId());
                        contentValues.put("cartoonname", offlineCartoonItem.getCartoonName());
                        contentValues.put("cartoonpic", offlineCartoonItem.getCartoonPic());
                        contentValues.put("sectionname", offlineCartoonItem.getSectionName());
                        contentValues.put("sectionnametitle", offlineCartoonItem.getSectionNameTitle());
                        contentValues.put("sectionid", offlineCartoonItem.getSectionId());
                        contentValues.put("count", offlineCartoonItem.getCount());
                        contentValues.put("curcount", offlineCartoonItem.getCurCount());
                        contentValues.put("sectiontype", offlineCartoonItem.getSectionType());
                        contentValues.put("chaptertype", offlineCartoonItem.getChapterType());
                        contentValues.put("offlinestate", offlineCartoonItem.getOfflineState());
                        contentValues.put("localurl", offlineCartoonItem.getLocalUrl());
                        contentValues.put("finishsectionids", offlineCartoonItem.getFinishSectionIds());
                        contentValues.put("sectionsort", offlineCartoonItem.getSectionSort());
                        contentValues.put("isover", offlineCartoonItem.getIsOver());
                        // Column names match those queryOfflineCartoons reads, so a row written
                        // here reads back field for field.
                        database.insert("offline_cartoon_table", null, contentValues);
                    }
                }
                // Commit is marked only when the loop completes; otherwise endTransaction rolls
                // back this table's rows.
                database.setTransactionSuccessful();
            } finally {
                // Skipped on a null or closed handle so finally does not throw over the first
                // exception.
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入历史记录
     */
    public void insertHistories(List<ComicDetailBean> historyItemList) {
        // Writes history rows in one transaction; an empty list does nothing.
        if (!StringUtils.isEmptyList(historyItemList)) {
            try {
                database.beginTransaction();
                for (ComicDetailBean historyItem: historyItemList) {
                    // Null entries are skipped; the other rows are still written.
                    if (historyItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("userid",historyItem.getUserId());
                        contentValues.put("mangaid", historyItem.getMangaId());
                        contentValues.put("manganame", historyItem.getMangaName());
                        contentValues.put("mangacover", historyItem.getMangaCover());
                        contentValues.put("sectionname", historyItem.getSectionName());
                        contentValues.put("sectiontitle", historyItem.getSectionTitle());
                        contentValues.put("readsection", historyItem.getReadSection());
                        contentValues.put("readsectionid", historyItem.getReadSectionId());
                        contentValues.put("readsectiontitle", historyItem.getReadSectionTitle());
                        contentValues.put("readsectionpage", historyItem.getReadSectionPage());
                        contentValues.put("readsectionapppage", historyItem.getReadSectionAppPage());
                        contentValues.put("isnewest", historyItem.getIsNewest());
                        contentValues.put("isserialize", historyItem.getIsSerialize());
                        // Mixed-case names such as mangaLastUpdateTime and chapterType are used
                        // exactly as queryHistories reads them.
                        contentValues.put("mangaLastUpdateTime", historyItem.getMangaLastUpdateTime());
                        contentValues.put("chapterType", historyItem.getChapterType());
                        contentValues.put("mangaHideReason", historyItem.getMangaHideReason());
                        contentValues.put("synctime", historyItem.getSyncTime());
                        contentValues.put("clip_page", historyItem.getClipPage());
                        contentValues.put("isadd", historyItem.getIsAdd());
                        contentValues.put("iscache", historyItem.getIsCache());
                        contentValues.put("isshowmoment", historyItem.getIsShowMoment());
                        contentValues.put("isover", historyItem.getIsOver());
                        // A row the table rejects makes insert return -1 and is left out; the
                        // batch carries on.
                        database.insert("history_table", null, contentValues);
                    }
                }
                // Reached only after the loop ends, so a thrown exception rolls back all history
                // rows of this call.
                database.setTransactionSuccessful();
            } finally {
                // Guarded so a null or closed handle does not make finally throw.
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入json
     */
    public void insertJsons(List<UserNoteBean> jsonItemList) {
        // Writes JSON rows in one transaction; unlike cache_table these rows carry no userid
        // column.
        if (!StringUtils.isEmptyList(jsonItemList)) {
            try {
                database.beginTransaction();
                for (UserNoteBean jsonItem: jsonItemList) {
                    // Null entries are skipped without failing the batch.
                    if (jsonItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("jsonid", jsonItem.getJsonId());
                        contentValues.put("jsonkey", jsonItem.getJsonKey());
                        contentValues.put("jsonvalue", jsonItem.getJsonValue());
                        contentValues.put("jsonsavetime", jsonItem.getJsonSaveTime());
                        database.insert("json_table", null, contentValues);
                    }
                }
                // Marks commit only after every row was attempted; an exception rolls the whole
                // list back.
                database.setTransactionSuccessful();
            } finally {
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入章节点击记录
     */
    public void insertClickSections(List<FavoriteBean> favoriteItemList) {
        // Writes click records in one transaction; an empty list does nothing.
        if (!StringUtils.isEmptyList(favoriteItemList)) {
            try {
                database.beginTransaction();
                for (FavoriteBean favoriteItem: favoriteItemList) {
                    // Null entries are skipped; the rest are still inserted.
                    if (favoriteItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("mangaid", favoriteItem.getMangaId());
                        contentValues.put("sectionid", favoriteItem.getSectionId());
                        contentValues.put("sectionclicktime", favoriteItem.getSectionClickTime());
                        database.insert("click_section_table", null, contentValues);
                    }
                }
                // Commit is marked only when the loop finishes without an exception.
                database.setTransactionSuccessful();
            } finally {
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入章节阅读量
     */
    public void insertSectionReadCounts(List<CounterBean> counterItemList) {
        // Writes read-count rows, three ids each, in one transaction; an empty list does nothing.
        if (!StringUtils.isEmptyList(counterItemList)) {
            try {
                database.beginTransaction();
                for (CounterBean counterItem: counterItemList) {
                    // Null entries are skipped; other rows still go in.
                    if (counterItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("userid", counterItem.getUserId());
                        contentValues.put("mangaid", counterItem.getMangaId());
                        contentValues.put("sectionid", counterItem.getSectionId());
                        database.insert("section_read_count_table", null, contentValues);
                    }
                }
                // Commit is marked only when every row was attempted; a thrown exception rolls the
                // batch back.
                database.setTransactionSuccessful();
            } finally {
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入x18 cookie记录
     */
    public void insertX18Cookies(List<SaveRecordBean> x18CookieItemList) {
        // Writes x18 cookie rows in one transaction; an empty list does nothing.
        if (!StringUtils.isEmptyList(x18CookieItemList)) {
            try {
                database.beginTransaction();
                for (SaveRecordBean x18CookieItem: x18CookieItemList) {
                    // Null entries are skipped without failing the batch.
                    if (x18CookieItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("userid", x18CookieItem.getUserId());
                        contentValues.put("vulgar", x18CookieItem.getVulgar());
                        contentValues.put("cartoonid", x18CookieItem.getCartoonId());
                        contentValues.put("time", x18CookieItem.getTime());
                        database.insert("x18_cookie_table", null, contentValues);
                    }
                }
                // Marks commit only after the loop; otherwise endTransaction rolls all rows back.
                database.setTransactionSuccessful();
            } finally {
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * 插入搜索记录
     */
    public void insertSearchRecords(List<TimestampBean> recordItemList) {
        // Writes search records in list order in one transaction, supplying only the searchrecord
        // text.
        if (!StringUtils.isEmptyList(recordItemList)) {
            try {
                database.beginTransaction();
                for (TimestampBean recordItem: recordItemList) {
                    // Null entries are skipped; the other records are still written.
                    if (recordItem != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("searchrecord", recordItem.getSearchRecord());
                        // _id is not supplied, and querySearchRecords returns rows by _id from
                        // highest to lowest.
                        database.insert("search_record_table", null, contentValues);
                    }
                }
                // Commit is marked only when every record was attempted; an exception rolls the
                // batch back.
                database.setTransactionSuccessful();
            } finally {
                if (database != null && database.isOpen()) {
                    database.endTransaction();
                }
            }
        }
    }
}
