/*
 * Keeps a per-user reading-history table in the local greenDAO database in step with server data,
 * local reading and other user ids. Most lookups match rows on user id plus manga id through raw
 * WHERE clauses passed to the inherited query helpers. Each row is a ComicDetailBean whose
 * setters, such as setRowId and setCategoryId, hold user id, manga id and reading progress. Server
 * merges and user-to-user copies overwrite a row only when its stored sync time is older than the
 * incoming timestamp, and insert one only when none exists. Locally saved rows get the flags that
 * getSaveReadhistoryList selects on, and updateSyncTime and applySyncFlags later rewrite those
 * flags or delete rows by manga id.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import android.database.Cursor;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.ReadhistoryInfoBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.greendao.bean.ComicDetailBean;
import com.soltetia.cartoon.module.save.greendao.dao.HistoryTableBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are ComicDetailBean objects keyed by Long; the copy methods' trailing notes show which
 * history value each reused setter holds.
 */
public class ReadhistoryDao extends BaseDaoManager<ComicDetailBean, Long> {

    @Override
    org.greenrobot.greendao.AbstractDao<ComicDetailBean, Long> getDao() {
        // The DAO comes from the application singleton's shared session, and this class has no
        // fields, so it keeps no database state of its own.
        return ManhuarenApplication.getInstance().getDaoSession().getHistoryTableBeanDao();
    }

    /**
     * Applies a server delta for one user. Changed entries update or create rows, and removed
     * entries delete rows. In both cases an existing row is touched only if its stored sync time
     * is below the entry's timestamp, and a null resultBean does nothing.
     */
    public void mergeServerReadhistory(GetReadhistoryBean resultBean, int myUserId) {
        if (null != resultBean) {
            // whereUpdate matches only rows older than the incoming timestamp, so local data
            // written after the server's copy survives; whereInsert ignores time and only checks
            // whether any row exists.
            String whereUpdate = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? AND (" + HistoryTableBeanDao.Properties.Synctime.columnName + " < ?) ";
            String whereInsert = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
            ArrayList<ReadhistoryInfoBean> changed = resultBean.getChangedReadhistoryInfo();
            if (null != changed && changed.size() > 0) {
                for (ReadhistoryInfoBean information : changed) {
                    if (null != information) {
                        // Example: a local row with sync time 100 and a server timestamp of 150
                        // matches and is overwritten. With a local time of 200 it does not match,
                        // and the insert check below then finds the row and skips it.
                        List<ComicDetailBean> readhistories =
                                queryRaw(whereUpdate, new String[]{String.valueOf(myUserId), String.valueOf(information.getMangaId()), StringUtils.safeToStringOrEmpty(information.getLastUpdateTimestamp())});
                        if (!StringUtils.isEmptyList(readhistories)) {
                            for (ComicDetailBean collect : readhistories) {
                                if (null != collect) {
                                    copyBeanToRecord(myUserId, information, collect);
                                    update(collect);
                                }
                            }
                        } else if (StringUtils.isEmptyList(queryRaw(whereInsert, new String[]{String.valueOf(myUserId), String.valueOf(information.getMangaId())}))) {
                            ComicDetailBean collect = new ComicDetailBean();
                            copyBeanToRecord(myUserId, information, collect);
                            save(collect);
                        }
                    }
                }
            }
            // Removed entries use the same time test, so a local row whose sync time is at or past
            // the server timestamp is kept rather than deleted.
            ArrayList<ReadhistoryInfoBean> removed = resultBean.getRemovedReadhistoryInfo();
            if (null != removed && removed.size() > 0) {
                for (ReadhistoryInfoBean information : removed) {
                    // Unlike the changed loop, a null entry here is not skipped and would
                    // throw. A null timestamp is sent as an empty string, as in that loop.
                    List<ComicDetailBean> readhistories =
                            queryRaw(whereUpdate, new String[]{String.valueOf(myUserId), String.valueOf(information.getMangaId()), StringUtils.safeToStringOrEmpty(information.getLastUpdateTimestamp())});
                    if (!StringUtils.isEmptyList(readhistories)) {
                        for (ComicDetailBean collect : readhistories) {
                            if (null != collect) {
                                delete(collect);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites every field of target from a server entry. The clip page, DownloadCount, Score
     * and PageCount are set to fixed values here rather than taken from the entry, so a merged row
     * always starts from the same flag state.
     */
    private void copyBeanToRecord(int myUserId, ReadhistoryInfoBean information, ComicDetailBean target) {
        target.setRowId(myUserId);                                      //user id
        target.setCategoryId(information.getMangaId());                 //manga id
        target.setSerialId(StringUtils.safeToStringOrEmpty(information.getMangaName()));     //manga name
        target.setCover(StringUtils.safeToStringOrEmpty(information.getMangaCoverimageUrl()));   //manga cover
        target.setAuthor(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionName()));   //最新section name
        target.setDescription(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionTitle()));//最新section title
        target.setRemark(StringUtils.safeToStringOrEmpty(information.getSectionName()));    //上次读到的section
        target.setCoverThumb(information.getSectionId());               //上次读到的section id
        target.setTitle(StringUtils.safeToStringOrEmpty(information.getSectionTitle())); //sectionTitle
        target.setViewCount(information.getSectionPage());  //section page
        target.setLikeCount(information.getSectionApppage());   //section appPage
        target.setCommentCount(information.getMangaIsNewest());  //isNewest
        target.setIsSerialize(information.getMangaIsSerialize());//isSerialize
        target.setLastUpdateTime(DateUtils.parseToMillis(information.getMangaLastUpdatetime()));    //mangaLastUpdateTime
        target.setFavoriteTypeUnused(information.getMangaSectionType());
        target.setIsFavorite(StringUtils.safeToStringOrEmpty(information.getMangaHideReason()));//mangaHideReason
        // The server timestamp goes into CreatedTime, the field updateSyncTime also fills with a
        // sync time and getSaveReadhistoryList reports back as lastUpdateTimestamp.
        target.setCreatedTime(StringUtils.parseLongOrZero(information.getLastUpdateTimestamp()));
        target.setIsFinished(0);    //clip_page
        target.setDownloadCount(0);
        // Score is 0 here but 1 in saveReadhistory and copyEntityToRecord. Per the iscache note in
        // updateSyncTime, this keeps server rows out of the Iscache-1 selection in
        // getSaveReadhistoryList.
        target.setScore(0);
        target.setPageCount(1);                  //isshowmoment
        target.setIsOver(information.getMangaIsOver());   //漫画是否完结
    }

    //保存阅读记录，已存在则更新
    public void saveReadhistory(int userId, ReadhistoryInfoEntity information, boolean isShowmoment) {
        if (null != information) {
            List<ComicDetailBean> collects =
                    queryRaw("WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? ", new String[]{String.valueOf(userId), String.valueOf(information.getMangaId())});
            if (!StringUtils.isEmptyList(collects)) {
                for (ComicDetailBean collect : collects) {
                    collect.setRowId(userId);                                      //user id
                    collect.setCategoryId(information.getMangaId());                 //manga id
                    collect.setSerialId(StringUtils.safeToStringOrEmpty(information.getMangaName()));     //manga name
                    // A blank cover, newest-section name or newest-section title keeps the stored
                    // value instead of wiping it; on insert such a field simply stays unset.
                    if (!StringUtils.isBlank(information.getMangaCoverimageUrl())) {
                        collect.setCover(StringUtils.safeToStringOrEmpty(information.getMangaCoverimageUrl()));   //manga cover
                    }
                    if (!StringUtils.isBlank(information.getMangaNewsectionName())) {
                        collect.setAuthor(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionName()));   //最新section name
                    }
                    if (!StringUtils.isBlank(information.getMangaNewsectionTitle())) {
                        collect.setDescription(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionTitle()));//最新section title
                    }
                    collect.setRemark(StringUtils.safeToStringOrEmpty(information.getSectionName()));//上次读到的section
                    collect.setCoverThumb(information.getSectionId());               //上次读到的section id
                    collect.setTitle(StringUtils.safeToStringOrEmpty(information.getSectionTitle())); //sectionTitle
                    collect.setViewCount(information.getSectionPage());  //section page
                    collect.setLikeCount(information.getSectionApppage());   //section appPage
                    collect.setCommentCount(information.getMangaIsNewest());  //isNewest
                    collect.setIsSerialize(information.getMangaIsSerialize());//isSerialize
                    collect.setLastUpdateTime(DateUtils.parseToMillis(information.getMangaLastUpdatetime()));    //mangaLastUpdateTime
                    collect.setFavoriteTypeUnused(information.getMangaSectionType());
                    collect.setIsFavorite(StringUtils.safeToStringOrEmpty(information.getMangaHideReason()));//mangaHideReason
                    // Reads getLastUpdatetime, not the lastUpdateTimestamp getter used for server
                    // beans, and stores it as a long.
                    collect.setCreatedTime(StringUtils.parseLongOrZero(information.getLastUpdatetime()));
                    // The clip page comes from the entity here, while mergeServerReadhistory
                    // always stores 0.
                    collect.setIsFinished(information.getClippage());                  //clip_page
                    collect.setDownloadCount(0);
                    collect.setScore(1);
                    collect.setPageCount(isShowmoment ? 1 : 0);
                    collect.setIsOver(information.getMangaIsOver());   //漫画是否完结
                    update(collect);
                }
            } else {
                ComicDetailBean target = new ComicDetailBean();
                target.setRowId(userId);
                target.setCategoryId(information.getMangaId());                 //manga id
                target.setSerialId(StringUtils.safeToStringOrEmpty(information.getMangaName()));     //manga name
                if (!StringUtils.isBlank(information.getMangaCoverimageUrl())) {
                    target.setCover(StringUtils.safeToStringOrEmpty(information.getMangaCoverimageUrl()));   //manga cover
                }
                if (!StringUtils.isBlank(information.getMangaNewsectionName())) {
                    target.setAuthor(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionName()));   //最新section name
                }
                if (!StringUtils.isBlank(information.getMangaNewsectionTitle())) {
                    target.setDescription(StringUtils.safeToStringOrEmpty(information.getMangaNewsectionTitle()));//最新section title
                }
                target.setRemark(StringUtils.safeToStringOrEmpty(information.getSectionName()));//上次读到的section
                target.setCoverThumb(information.getSectionId());               //上次读到的section id
                target.setTitle(StringUtils.safeToStringOrEmpty(information.getSectionTitle())); //sectionTitle
                target.setViewCount(information.getSectionPage());  //section page
                target.setLikeCount(information.getSectionApppage());   //section appPage
                target.setCommentCount(information.getMangaIsNewest());  //isNewest
                target.setIsSerialize(information.getMangaIsSerialize());//isSerialize
                target.setLastUpdateTime(DateUtils.parseToMillis(information.getMangaLastUpdatetime()));    //mangaLastUpdateTime
                target.setFavoriteTypeUnused(information.getMangaSectionType());
                target.setIsFavorite(StringUtils.safeToStringOrEmpty(information.getMangaHideReason()));//mangaHideReason
                target.setCreatedTime(StringUtils.parseLongOrZero(information.getLastUpdatetime()));
                target.setIsFinished(information.getClippage());  //clip_page
                target.setDownloadCount(0);
                target.setScore(1);
                target.setPageCount(isShowmoment ? 1 : 0);                  //isshowmoment
                target.setIsOver(information.getMangaIsOver());   //漫画是否完结
                // Only reached when the user has no row for this manga, so each call adds at most
                // one row.
                insert(target);
            }
        }
    }

    /**
     * Applies queued changes to existing rows only; nothing is inserted. updateType 1 deletes the
     * user's rows for the manga. Any other value rewrites the ids, stores the parsed timestamp in
     * CreatedTime and the updateType in DownloadCount, then updates the row.
     */
    public void applyReadhistoryUpdates(int userId, ArrayList<SaveReadhistoryBean> changedList) {
        if (!StringUtils.isEmptyList(changedList)) {
            final String whereSql = "WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? ";
            List<ComicDetailBean> collects;
            for (SaveReadhistoryBean changed : changedList) {
                if (null != changed) {
                    collects = queryRaw(whereSql, new String[]{String.valueOf(userId), String.valueOf(changed.getMangaId())});
                    // Example: an entry with updateType 1 for manga 42 removes all of this user's
                    // rows for manga 42. With updateType 2 the rows stay and DownloadCount becomes
                    // 2.
                    if (changed.getUpdateType() == 1) {
                        for (ComicDetailBean collect : collects) {
                            if (null != collect) {
                                delete(collect);
                            }
                        }
                    } else {
                        for (ComicDetailBean collect : collects) {
                            if (null != collect) {
                                collect.setRowId(userId);
                                collect.setCategoryId(changed.getMangaId());
                                collect.setCreatedTime(StringUtils.parseLongOrZero(changed.getLastUpdateTimestamp()));
                                // DownloadCount is the value getSaveReadhistoryList returns as the
                                // update type, so this change is reported back on the next
                                // collection.
                                collect.setDownloadCount(changed.getUpdateType());
                                update(collect);
                            }
                        }
                    }
                }
            }
        }
    }

    //获取阅读记录列表
    public ArrayList<ReadhistoryInfoEntity> getReadhistoryList(int myUserId) {
        ArrayList<ReadhistoryInfoEntity> readhistoryList = new ArrayList<>();
        List<ComicDetailBean> collects = queryRaw(" WHERE "
                        + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND "
                        + HistoryTableBeanDao.Properties.Isadd.columnName + " =? "
                        + "ORDER BY "
                        + HistoryTableBeanDao.Properties.Synctime.columnName + " DESC ",
                new String[]{String.valueOf(myUserId), String.valueOf(0)});
        if (!StringUtils.isEmptyList(collects)) {
            for (ComicDetailBean collect : collects) {
                if (null != collect) {
                    // Null rows from the query are skipped rather than added, so the list size can
                    // be smaller than the row count.
                    readhistoryList.add(new ReadhistoryInfoEntity(collect));
                }
            }
        }
        return readhistoryList;
    }

    //判断用户阅读记录中是否有当前漫画的记录
    public ReadhistoryInfoEntity getReadhistory(int myUserId, int comicKey) {
        ReadhistoryInfoEntity entity = null;
        List<ComicDetailBean> collects = queryRaw(" WHERE "
                        + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND "
                        + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? AND "
                        + HistoryTableBeanDao.Properties.Isadd.columnName + " =?\t",
                new String[]{String.valueOf(myUserId), String.valueOf(comicKey), String.valueOf(0)});
        if (!StringUtils.isEmptyList(collects)) {
            for (ComicDetailBean collect : collects) {
                entity = new ReadhistoryInfoEntity(collect);
            }
        }
        return entity;
    }

    /**
     * Builds an entity from the cursor's current row by literal column names; it does not move the
     * cursor. getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, and a
     * null cursor yields null.
     */
    private static ReadhistoryInfoEntity cursorToEntity(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            ReadhistoryInfoEntity information = new ReadhistoryInfoEntity();
            information.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow("mangaid")));
            information.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow("manganame")));
            information.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow("mangacover")));
            information.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow("sectionname")));
            information.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("sectiontitle")));
            information.setSectionName(cursor.getString(cursor.getColumnIndexOrThrow("readsection")));
            information.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionid")));
            information.setSectionTitle(cursor.getString(cursor.getColumnIndexOrThrow("readsectiontitle")));
            information.setSectionPage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionpage")));
            information.setSectionApppage(cursor.getInt(cursor.getColumnIndexOrThrow("readsectionapppage")));
            information.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow("isnewest")));
            information.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow("isserialize")));
            information.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow("mangaLastUpdateTime")));
            information.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow("chapterType")));
            information.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow("mangaHideReason")));
            // synctime is read as a long and handed to the entity as a string through
            // longToString.
            information.setLastUpdatetime(StringUtils.longToString(cursor.getLong(cursor.getColumnIndexOrThrow("synctime"))));
            information.setClippage(cursor.getInt(cursor.getColumnIndexOrThrow("clip_page")));
            information.setIsAdd(cursor.getInt(cursor.getColumnIndexOrThrow("isadd")));
            information.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow("iscache")));
            information.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow("isshowmoment")));
            information.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow("isover")));
            return information;
        }
    }

    /**
     * Collects up to max rows flagged Iscache 1 as upload beans. max is pasted into the SQL as
     * LIMIT, so 0 yields no rows, and in SQLite a negative value means no limit.
     */
    public ArrayList<SaveReadhistoryBean> getSaveReadhistoryList(int userId, int max) {
        final String whereSql = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND " + HistoryTableBeanDao.Properties.Iscache.columnName + " =? LIMIT " + max;
        ArrayList<SaveReadhistoryBean> changedListArray = new ArrayList<>();
        List<ComicDetailBean> localChanged = queryRawQuery(whereSql, new Object[]{String.valueOf(userId), String.valueOf(1)}).list();
        if (!StringUtils.isEmptyList(localChanged)) {
            for (ComicDetailBean changedBean : localChanged) {
                if (null != changedBean) {
                    SaveReadhistoryBean changed = new SaveReadhistoryBean();
                    changed.setMangaId(changedBean.getCategoryId());
                    // Each bean carries DownloadCount as its update type and CreatedTime as its
                    // timestamp, the fields that applyReadhistoryUpdates and updateSyncTime write.
                    changed.setUpdateType(changedBean.getDownloadCount());
                    changed.setLastUpdateTimestamp(String.valueOf(changedBean.getCreatedTime()));
                    changed.setSectionId(changedBean.getCoverThumb());
                    changed.setSectionPage(changedBean.getViewCount());
                    changed.setSectionApppage(changedBean.getLikeCount());
                    changed.setIsShowMoment(changedBean.getPageCount());
                    changedListArray.add(changed);
                }
            }
        }
        return changedListArray;
    }

    /**
     * Refreshes manga metadata (name, cover, newest section, status, hide reason) on the user's
     * existing rows. Reading progress and sync flags are left unchanged, and no row is inserted
     * for a manga the user has no history for.
     */
    public void updateFromMangaDetails(ArrayList<MangaDetailBean> mangaDetails, int myUserId) {
        if (null != mangaDetails && mangaDetails.size() != 0) {
            final String whereAlter = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
            List<ComicDetailBean> readhistories;
            for (MangaDetailBean mangaDetail : mangaDetails) {
                readhistories = queryRaw(whereAlter, new String[]{String.valueOf(myUserId), String.valueOf(mangaDetail.getMangaId())});
                for (ComicDetailBean collect : readhistories) {
                    if (null != collect) {
                        collect.setRowId(myUserId);
                        collect.setCategoryId(mangaDetail.getMangaId());
                        collect.setSerialId(StringUtils.safeToStringOrEmpty(mangaDetail.getMangaName()));     //漫画名称
                        collect.setCover(StringUtils.safeToStringOrEmpty(mangaDetail.getMangaCoverimageUrl()));//漫画封面
                        collect.setAuthor(StringUtils.safeToStringOrEmpty(mangaDetail.getMangaNewsectionName()));                          //最新section name
                        collect.setDescription(StringUtils.safeToStringOrEmpty(mangaDetail.getMangaNewsectionTitle()));                    //最新section title
                        collect.setCommentCount(mangaDetail.getMangaIsNewest());            //isNewest
                        collect.setIsSerialize(mangaDetail.getMangaIsOver());                 //isSerialize
                        // The newest time is parsed as a plain long here, whereas the other copy
                        // paths convert their date string with DateUtils.parseToMillis.
                        collect.setLastUpdateTime(StringUtils.parseLongOrZero(mangaDetail.getMangaNewestTime()));   //mangaLastUpdateTime
                        collect.setFavoriteTypeUnused(mangaDetail.getMangaSectionType());
                        collect.setIsFavorite(StringUtils.safeToStringOrEmpty(mangaDetail.getMangaHideReason()));//mangaHideReason
                        collect.setIsOver(mangaDetail.getMangaIsOver());
                        update(collect);
                    }
                }
            }
        }
    }

    //删除用户阅读记录列表中的漫画信息
    public void deleteReadhistory(int myUserId, int mangaId) {
        List<ComicDetailBean> deleteReadhistories =
                queryRawQuery(" WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?", new Object[]{String.valueOf(myUserId), String.valueOf(mangaId)}).list();
        if (!StringUtils.isEmptyList(deleteReadhistories)) {
            for (ComicDetailBean collect : deleteReadhistories) {
                delete(collect);
            }
        }
    }

    //删除用户阅读记录列表中的信息
    public void deleteAllReadhistory(int myUserId) {
        List<ComicDetailBean> deleteReadhistories =
                queryRawQuery(" WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? ", new Object[]{String.valueOf(myUserId)}).list();
        if (!StringUtils.isEmptyList(deleteReadhistories)) {
            for (ComicDetailBean collect : deleteReadhistories) {
                delete(collect);
            }
        }
    }

    /**
     * For each listed manga id, sets DownloadCount 1, Score 1 and CreatedTime syncTime on the
     * user's existing rows. Ids with no row are skipped, and an empty list does nothing.
     */
    public void updateSyncTime(int userId, ArrayList<Integer> mangaIdList, long syncTime) {
        if (!StringUtils.isEmptyList(mangaIdList)) {
            final String whereSql = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
            List<ComicDetailBean> readhistories;
            for (int mangaId : mangaIdList) {
                readhistories = queryRaw(whereSql, new String[]{String.valueOf(userId), String.valueOf(mangaId)});
                for (ComicDetailBean history : readhistories) {
                    if (null != history) {
                        // getSaveReadhistoryList reads DownloadCount 1 back as updateType 1, the
                        // value that applyReadhistoryUpdates and applySyncFlags handle by
                        // deleting.
                        history.setDownloadCount(1);
                        history.setScore(1);      //iscache 为1
                        history.setCreatedTime(syncTime);
                        update(history);
                    }
                }
            }
        }
    }

    /**
     * Acts on each entry's updateType. 0 clears Score on the user's rows for that manga, 1 deletes
     * those rows, and any other value leaves them untouched.
     */
    public void applySyncFlags(int userId, ArrayList<SaveReadhistoryBean> saveReadhistories) {
        if (!StringUtils.isEmptyList(saveReadhistories)) {
            final String whereSql = " WHERE " + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND " + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";
            List<ComicDetailBean> readhistories;
            for (SaveReadhistoryBean saveReadhistory : saveReadhistories) {
                readhistories = queryRaw(whereSql, new String[]{String.valueOf(userId), String.valueOf(saveReadhistory.getMangaId())});
                if (saveReadhistory.getUpdateType() == 0) {
                    for (ComicDetailBean collect : readhistories) {
                        if (null != collect) {
                            // Score 0 drops the row from the Iscache-1 selection in
                            // getSaveReadhistoryList, per the iscache note in updateSyncTime.
                            collect.setScore(0);
                            update(collect);
                        }
                    }
                } else if (saveReadhistory.getUpdateType() == 1) {
                    for (ComicDetailBean collect : readhistories) {
                        if (null != collect) {
                            delete(collect);
                        }
                    }
                }
            }
        }
    }

    /**
     * @return 去重后的manga id列表
     */
    public ArrayList<Integer> getDistinctMangaIds(int myUserId) {
        // Plain SQL on the database handle returns bare manga ids rather than entities. It names
        // history_table literally and keeps only rows with Isserialize 0, and DISTINCT collapses
        // duplicate rows per manga.
        String sql = "SELECT\t"
                + "distinct" + " "
                + HistoryTableBeanDao.Properties.Mangaid.columnName + " "
                + "FROM history_table WHERE "
                + HistoryTableBeanDao.Properties.Userid.columnName + " =? AND "
                + HistoryTableBeanDao.Properties.Isserialize.columnName + " =? ";
        String[] args = new String[]{String.valueOf(myUserId), "0"};
        org.greenrobot.greendao.database.Database wDaoAdapter = getDatabase();
        Cursor cursor = null;
        try {
            ArrayList<Integer> result = new ArrayList<>();
            cursor = wDaoAdapter.rawQuery(sql, args);
            // Each step reads the id column by its generated name, so the list keeps the query's
            // row order.
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Mangaid.columnName)));
            }
            return result;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            // Any exception is logged and yields null rather than an empty list, so callers must
            // tell the two apart.
            return null;
        } finally {
            // Runs on the return path and the exception path alike; if rawQuery threw, cursor is
            // still null when it reaches closeCursor.
            closeCursor(cursor);
        }
    }


    /**
     * @param fromMyUserId 准备同步的己方用户ID
     * @param toMyUserId   准备同步的目标用户ID
     */
    public void syncEntities(int fromMyUserId, int toMyUserId) {
        ArrayList<ReadhistoryInfoEntity> infoEntities = getReadhistoryList(fromMyUserId);
        if (StringUtils.isEmptyList(infoEntities)) {
            return;
        }
        // Same time test as in mergeServerReadhistory, here comparing the target row's sync time
        // with the source entity's last update time.
        final String whereUpdate = "WHERE "
                + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND "
                + HistoryTableBeanDao.Properties.Mangaid.columnName + " =? AND "
                + "(" + HistoryTableBeanDao.Properties.Synctime.columnName + " < ?) ";
        final String whereInsert = " WHERE "
                + HistoryTableBeanDao.Properties.Userid.columnName + " = ? AND "
                + HistoryTableBeanDao.Properties.Mangaid.columnName + " =?";

        List<ComicDetailBean> collects;
        for (ReadhistoryInfoEntity infoEntity : infoEntities) {
            // A null entry returns from the whole method, and an entry with isAdd 1 breaks the
            // loop, so in both cases every later entry in the newest-first list is not copied.
            if (null == infoEntity) {
                return;
            }
            if (infoEntity.getIsAdd() == 1) {
                break;
            }
            //更新记录
            collects = queryRaw(whereUpdate,
                    new String[]{String.valueOf(toMyUserId), String.valueOf(infoEntity.getMangaId()), StringUtils.safeToStringOrEmpty(infoEntity.getLastUpdatetime())});
            if (!StringUtils.isEmptyList(collects)) {
                for (ComicDetailBean collect : collects) {
                    if (null != collect) {
                        copyEntityToRecord(toMyUserId, infoEntity, collect);
                        update(collect);
                    }
                }
            } else {
                //添加记录
                if (StringUtils.isEmptyList(queryRaw(whereInsert, new String[]{String.valueOf(toMyUserId), String.valueOf(infoEntity.getMangaId())}))) {
                    ComicDetailBean collect = new ComicDetailBean();
                    copyEntityToRecord(toMyUserId, infoEntity, collect);
                    insert(collect);
                }
            }
        }
    }

    /**
     * Works like copyBeanToRecord, but keeps the entity's clip page and show-moment value and sets
     * Score 1, so copied rows are flagged for getSaveReadhistoryList.
     */
    private void copyEntityToRecord(int myUserId, ReadhistoryInfoEntity infoEntity, ComicDetailBean target) {
        target.setRowId(myUserId);                                      //user id
        target.setCategoryId(infoEntity.getMangaId());                 //manga id
        target.setSerialId(StringUtils.safeToStringOrEmpty(infoEntity.getMangaName()));     //manga name
        target.setCover(StringUtils.safeToStringOrEmpty(infoEntity.getMangaCoverimageUrl()));   //manga cover
        target.setAuthor(StringUtils.safeToStringOrEmpty(infoEntity.getMangaNewsectionName()));   //最新section name
        target.setDescription(StringUtils.safeToStringOrEmpty(infoEntity.getMangaNewsectionTitle()));//最新section title
        target.setRemark(StringUtils.safeToStringOrEmpty(infoEntity.getSectionName()));    //上次读到的section
        target.setCoverThumb(infoEntity.getSectionId());               //上次读到的section id
        target.setTitle(StringUtils.safeToStringOrEmpty(infoEntity.getSectionTitle())); //sectionTitle
        target.setViewCount(infoEntity.getSectionPage());  //section page
        target.setLikeCount(infoEntity.getSectionApppage());   //section appPage
        target.setCommentCount(infoEntity.getMangaIsNewest());  //isNewest
        target.setIsSerialize(infoEntity.getMangaIsSerialize());//isSerialize
        target.setLastUpdateTime(DateUtils.parseToMillis(infoEntity.getMangaLastUpdatetime()));    //mangaLastUpdateTime
        target.setFavoriteTypeUnused(infoEntity.getMangaSectionType());
        target.setIsFavorite(StringUtils.safeToStringOrEmpty(infoEntity.getMangaHideReason()));//mangaHideReason
        target.setCreatedTime(StringUtils.parseLongOrZero(infoEntity.getLastUpdatetime()));
        target.setIsFinished(infoEntity.getClippage());
        target.setDownloadCount(0);
        target.setScore(1);
        target.setPageCount(infoEntity.getIsshowmoment());
        target.setIsOver(infoEntity.getMangaIsOver());   //漫画是否完结
    }

    /**
     * 设置漫画是否已阅读
     *
     * @param mangaList 漫画列表
     * @param myUserId   用户ID
     */
    public void markReadStatus(ArrayList<HomeMangaMoreResultEntity> mangaList, int myUserId) {
        if (StringUtils.isEmptyList(mangaList)) {
            return;
        }
        List<ComicDetailBean> readhistories;
        for (HomeMangaMoreResultEntity mangaInfoEntity : mangaList) {
            readhistories = queryRaw(
                    " WHERE userid =? AND mangaid =? ",
                    new String[]{String.valueOf(myUserId), String.valueOf(mangaInfoEntity.getMangaId())});
            if (!StringUtils.isEmptyList(readhistories)) {
                mangaInfoEntity.setIsRead(1);
            } else {
                mangaInfoEntity.setIsRead(0);
            }
        }
    }
}
