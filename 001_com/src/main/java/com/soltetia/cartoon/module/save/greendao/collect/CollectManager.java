/*
 * Keeps one user's manga collection in the local collect table, stored as TaskProgressBean records
 * through the DAO that getDao hands to BaseDaoManager. Server data enters through syncCollect,
 * applyCollectUpdates and updateMangaDetails, while saveCollect, removeCollect, setCollectState
 * and markUncollected record local actions. queryCacheUpdates reads rows flagged IsCache = 1 back
 * out as SaveCollectBean items, and reconcileCollectUpdates takes such items to reset or delete
 * rows. Nearly every method first runs queryRaw with a WHERE clause on user id and manga id, then
 * changes each returned record and writes it back with save, update, insert or delete. The class
 * has no fields of its own, so the table is its only shared state.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import android.database.Cursor;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.greendao.bean.TaskProgressBean;
import com.soltetia.cartoon.module.save.greendao.dao.CollectTableBeanDao;
import com.soltetia.cartoon.module.save.greendao.dao.HistoryTableBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来管理收藏表CollectTable
 *
 */
public class CollectManager extends BaseDaoManager<TaskProgressBean, Long> {

    @Override
    AbstractDao<TaskProgressBean, Long> getDao() {
        // Looked up from the application's DaoSession on every call rather than cached in a field.
        return ManhuarenApplication.getInstance().getDaoSession().getCollectTableBeanDao();
    }

    /**
     * 同步后台发来的收藏信息
     */
    public void syncCollect(GetCollectBean info, int uid) {
        // Applies a server sync reply in two passes: changed entries are updated or inserted
        // first, then removed entries are deleted. A null reply does nothing.
        if (info == null) {
            return;
        }
        // A local row is refreshed only when it is older than the server entry on either clock:
        // its SyncTime is below the server's last-update timestamp, or its UpdateTime is below the
        // manga's last-update time.
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =? AND (" + CollectTableBeanDao.Properties.SyncTime.columnName + " <? or "
                + CollectTableBeanDao.Properties.UpdateTime.columnName + " < ? ) ";
        // A plain existence check on user and manga. It separates "no row at all" from "a row that
        // is already as new as the server's".
        final String insert_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName + " = ? AND "
                + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        ArrayList<CollectInfoBean> collectArr;
        TaskProgressBean collectTableBean;
        collectArr = info.getChangedCollectInfo();
        // Both argument arrays are allocated once and overwritten on each loop pass before that
        // pass's queryRaw call.
        String[] updateArg = new String[4];
        String[] insertArg = new String[2];
        if (collectArr != null && collectArr.size() > 0) {//加收藏;
            for (CollectInfoBean ci : collectArr) {
                updateArg[0] = String.valueOf(uid);
                updateArg[1] = String.valueOf(ci.getMangaId());
                updateArg[2] = ci.getLastUpdateTimestamp();
                updateArg[3] = ci.getMangaLastUpdatetime();
                // Example: with local SyncTime 100 and server timestamp 200 the row matches, so it
                // is refilled from the server entry and saved. With SyncTime 300 and an UpdateTime
                // no older than the server's, nothing matches and the code falls through to the
                // existence check.
                List<TaskProgressBean> workers = queryRaw(UPDATE_WHERE_ARGS, updateArg);
                if (!StringUtils.isEmptyList(workers)) {//同步了从后台发过来的收藏信息后更新收藏信息
                    for (TaskProgressBean worker : workers) {
                        if (worker != null) {
                            fillFromBean(uid, ci, worker);
                            save(worker);
                        }
                    }

                } else {//同步了从后台发过来的收藏信息后,本地表加一条收藏信息
                    // Reached only when no row is older than the server entry. A new row is
                    // inserted only if the user has no row for this manga at all, so a local row
                    // that is already at least as new is left untouched.
                    insertArg[0] = String.valueOf(uid);
                    insertArg[1] = String.valueOf(ci.getMangaId());
                    workers = queryRaw(insert_WHERE_ARGS, insertArg);
                    if (StringUtils.isEmptyList(workers)) {
                        collectTableBean = new TaskProgressBean();
                        fillFromBean(uid, ci, collectTableBean);
                        insert(collectTableBean);
                    }
                }

            }
        } else {
            // Goes to standard output, not LogUtils. The removal pass below still runs afterwards.
            System.out.println("collectArr.size is null");
        }
        //去除收藏
        final String DELETE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =? AND (" + CollectTableBeanDao.Properties.SyncTime.columnName + " <? )";
        // Removal matches only on SyncTime below the server's timestamp, so a row changed locally
        // at or after the server's removal survives. Example: server timestamp 500 deletes a row
        // with SyncTime 400 but keeps one with SyncTime 500.
        collectArr = info.getRemovedCollectInfo();
        if (collectArr != null && collectArr.size() > 0) {
            String[] updateArg1 = new String[3];
            for (CollectInfoBean ci : collectArr) {
                updateArg1[0] = String.valueOf(uid);
                updateArg1[1] = String.valueOf(ci.getMangaId());
                updateArg1[2] = String.valueOf(ci.getLastUpdateTimestamp());
                // Every matching row is deleted, and the result of each delete is ignored.
                List<TaskProgressBean> workers = queryRaw(DELETE_WHERE_ARGS, updateArg1);
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        delete(worker);
                    }
                }
            }
        }
    }

    /**
     * Copies a server CollectInfoBean onto a record for user uid. The last four fields
     * (targetPath, mimeType, endTime, errorMessage) are written only when the server value is
     * non-blank, so an existing record keeps its earlier values when the server omits them. All
     * other fields are always overwritten. The counters are reset to bytesDone 0, totalChunks 0
     * and chunkSize 1, and saveCollect overrides the last two afterwards.
     */
    private void fillFromBean(int uid, CollectInfoBean taskInfo, TaskProgressBean target) {
        target.setTaskId(uid);
        target.setGroupId(taskInfo.getMangaId());
        target.setTaskName(StringUtils.safeToStringOrEmpty(taskInfo.getMangaName()));
        target.setSourceUrl(StringUtils.safeToStringOrEmpty(taskInfo.getMangaCoverimageUrl()));
        target.setState(taskInfo.getMangaIsSerialize());
        target.setPriority(taskInfo.getMangaIsNewest());
        target.setRetries(taskInfo.getMangaSectionType());
        target.setStartTime(StringUtils.parseLongOrZero(taskInfo.getLastUpdateTimestamp()));
        target.setBytesDone(0);
        target.setTotalChunks(0);
        target.setChunkSize(1);
        // totalBytes takes the sort timestamp here, but saveCollect replaces it with an update
        // time after this call.
        target.setTotalBytes(StringUtils.parseLongOrZero(taskInfo.getSortTimestamp()));
        target.setSortOrder(taskInfo.getMangaIsOver());
        if (!StringUtils.isBlank(taskInfo.getMangaNewsectionName())) {
            target.setTargetPath(StringUtils.safeToStringOrEmpty(taskInfo.getMangaNewsectionName()));
        }
        if (!StringUtils.isBlank(taskInfo.getMangaNewsectionTitle())) {
            target.setMimeType(StringUtils.safeToStringOrEmpty(taskInfo.getMangaNewsectionTitle()));
        }
        if (!StringUtils.isBlank(taskInfo.getMangaLastUpdatetime())) {
            target.setEndTime(DateUtils.parseToMillis(taskInfo.getMangaLastUpdatetime()));
        }
        if (!StringUtils.isBlank(taskInfo.getMangaHideReason())) {
            target.setErrorMessage(StringUtils.safeToStringOrEmpty(taskInfo.getMangaHideReason()));
        }

    }

    /**
     * 根据更新类型处理本地收藏记录
     */
    public void applyCollectUpdates(int uid, ArrayList<SaveCollectBean> sectionArrs) {
        // Applies a batch of SaveCollectBean items to the user's rows. updateType 1 deletes every
        // row for that manga. Any other value stamps the rows with the item's timestamp and stores
        // the update type itself in bytesDone. An empty list returns at once, and an item whose
        // manga has no rows changes nothing.
        if (StringUtils.isEmptyList(sectionArrs)) {
            return;
        }
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        // 从收藏库取出已收藏的漫画

        for (SaveCollectBean sectionInfoBean : sectionArrs) {
            // A fresh argument array is built for each item, unlike syncCollect, which reuses one.
            String[] updateArg = new String[2];
            updateArg[0] = String.valueOf(uid);
            updateArg[1] = String.valueOf(sectionInfoBean.getMangaId());
            List<TaskProgressBean> workers = queryRaw(UPDATE_WHERE_ARGS, updateArg);
            if (sectionInfoBean.getUpdateType() == 1) {
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        delete(worker);
                    }
                }

            } else {
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        worker.setTaskId(uid);
                        worker.setGroupId(sectionInfoBean.getMangaId());
                        worker.setStartTime(StringUtils.parseLongOrZero(sectionInfoBean.getLastUpdateTimestamp()));
                        // Example: an item with updateType 2 and timestamp "900" leaves each
                        // matching row with bytesDone 2 and startTime 900.
                        worker.setBytesDone(sectionInfoBean.getUpdateType());
                        update(worker);
                    }
                }
            }

        }

    }

    /**
     * 保存收藏,已有记录时只处理第一条
     */
    public boolean saveCollect(CollectInfoBean info, int uid, boolean isCacheShowMoment) {
        // Returns true only when the insert, or the update of the first record, reports success. A
        // null info returns false without touching the table.
        boolean flag = false;
        if (info == null) {
            return flag;
        }
        final String WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        // 从收藏库取出已收藏的漫画
        String[] updateArg = new String[2];
        updateArg[0] = String.valueOf(uid);
        updateArg[1] = String.valueOf(info.getMangaId());
        List<TaskProgressBean> workers = queryRaw(WHERE_ARGS, updateArg);
        // When rows already exist, only the first non-null one is refreshed because the loop
        // breaks after it. Further rows for the same manga keep their old values.
        if (!StringUtils.isEmptyList(workers)) {//已收藏
            for (TaskProgressBean worker : workers) {
                if (worker != null) {
                    fillFromBean(uid, info, worker);
                    // These writes override what fillFromBean just set. totalChunks becomes 1,
                    // chunkSize records isCacheShowMoment as 1 or 0, and totalBytes takes the
                    // manga's update time instead of the sort timestamp.
                    worker.setTotalChunks(1);
                    worker.setChunkSize(isCacheShowMoment ? 1 : 0);
                    // Example: a blank manga update time with last update timestamp "1200" gives
                    // totalBytes 1200. A non-blank manga update time is parsed as a date by
                    // DateUtils.parseToMillis instead.
                    if (!StringUtils.isBlank(info.getMangaLastUpdatetime())) {
                        worker.setTotalBytes(DateUtils.parseToMillis(info.getMangaLastUpdatetime()));
                    } else {
                        worker.setTotalBytes(StringUtils.parseLongOrZero(info.getLastUpdateTimestamp()));
                    }
                    if (update(worker)) {
                        flag = true;
                    }
                    break;
                }
            }

        } else {//没有收藏
            // The insert path applies the same overrides as the update branch, but starts from a
            // new record, so blank optional fields stay at their defaults.
            TaskProgressBean collectTableBean = new TaskProgressBean();
            fillFromBean(uid, info, collectTableBean);
            collectTableBean.setTotalChunks(1);
            collectTableBean.setChunkSize(isCacheShowMoment ? 1 : 0);
            if (!StringUtils.isBlank(info.getMangaLastUpdatetime())) {
                collectTableBean.setTotalBytes(DateUtils.parseToMillis(info.getMangaLastUpdatetime()));
            } else {
                collectTableBean.setTotalBytes(StringUtils.parseLongOrZero(info.getLastUpdateTimestamp()));
            }
            if (insert(collectTableBean)) {
                flag = true;
            }
        }
        return flag;

    }

    /**
     * Lists the user's collected manga newest first by SortTimestamp, each with its reading
     * position from the history table. Only rows with IsCollect = 0 are returned. When the query
     * or any column lookup throws, the method returns null rather than an empty list, so callers
     * must tell null apart from an empty result.
     */
    public ArrayList<CollectInfoEntity> queryCollectList(int uid) {

        ArrayList<CollectInfoEntity> list = new ArrayList<>();
        Database db = getDatabase();
        Cursor cursor = null;
        // The LEFT JOIN keeps collected manga that have no history row, and for those the joined
        // history columns are SQL NULL. The join matches on both manga id and user id, so another
        // user's history is never attached.
        String sql = "SELECT collect_table.*,history_table."
                + HistoryTableBeanDao.Properties.Readsection.columnName + ",history_table." + HistoryTableBeanDao.Properties.Readsectionid.columnName + ","
                + "history_table." + HistoryTableBeanDao.Properties.Readsectiontitle.columnName + ",history_table." + HistoryTableBeanDao.Properties.Readsectionpage.columnName + ","
                + "history_table." + HistoryTableBeanDao.Properties.Readsectionapppage.columnName + ",history_table." + HistoryTableBeanDao.Properties.Synctime.columnName
                + " FROM collect_table LEFT JOIN history_table ON "
                + "collect_table." + CollectTableBeanDao.Properties.MangaId.columnName + " = "
                + "history_table." + HistoryTableBeanDao.Properties.Mangaid.columnName + " AND " +
                "collect_table." + CollectTableBeanDao.Properties.UserId.columnName + " = " +
                "history_table." + HistoryTableBeanDao.Properties.Userid.columnName + " WHERE "
                + "collect_table." + CollectTableBeanDao.Properties.UserId.columnName + " =? AND "
                + "collect_table." + CollectTableBeanDao.Properties.IsCollect.columnName + " =? ORDER BY "
                + "collect_table." + CollectTableBeanDao.Properties.SortTimestamp.columnName + " DESC";
        String[] arguments = new String[2];
        arguments[0] = String.valueOf(uid);
        // IsCollect = 0 is the value this class treats as collected; isCollected binds the same 0.
        arguments[1] = String.valueOf(0);

        try {
            cursor = db.rawQuery(sql, arguments);
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result, and the catch below turns that into a null return.
            while (cursor.moveToNext()) {
                CollectInfoEntity collectInfo = new CollectInfoEntity();
                collectInfo.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.MangaId.columnName)));
                collectInfo.setMangaName(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.MangaName.columnName)));
                collectInfo.setMangaIsNewest(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsNewest.columnName)));
                collectInfo.setMangaCoverimageUrl(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.MangaPic.columnName)));
                collectInfo.setMangaNewsectionName(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.Section.columnName)));
                collectInfo.setMangaNewsectionTitle(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.SectionTitle.columnName)));
                collectInfo.setMangaLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.UpdateTime.columnName)));
                collectInfo.setMangaSectionType(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.ChapterType.columnName)));
                // The SyncTime column goes into lastUpdatetime. syncLocalCollects later compares
                // that value against the SyncTime of the target user's rows.
                collectInfo.setLastUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.SyncTime.columnName)));
                collectInfo.setMangaIsSerialize(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsSerialize.columnName)));
                collectInfo.setMangaHideReason(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.MangaHideReason.columnName)));
                collectInfo.setIsCollect(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsCollect.columnName)));
                collectInfo.setIsCache(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsCache.columnName)));
                collectInfo.setIsshowmoment(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsShowMoment.columnName)));
                collectInfo.setMangaIsOver(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsOver.columnName)));
                collectInfo.setReadHistorySection(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsection.columnName)));
                collectInfo.setReadHistorySectionId(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionid.columnName)));
                collectInfo.setReadHistorySectionTitle(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectiontitle.columnName)));
                collectInfo.setReadHistorySectionAppPage(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionapppage.columnName)));
                collectInfo.setReadHistorySectionPage(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Readsectionpage.columnName)));
                collectInfo.setMangaLastReadTime(cursor.getString(cursor.getColumnIndexOrThrow(HistoryTableBeanDao.Properties.Synctime.columnName)));

                list.add(collectInfo);
            }
        } catch (Exception ex) {
            LogUtils.logErrorTraceStatic(ex);
            // Entries read before the failure are discarded, so a partial list is never returned.
            list = null;
        } finally {
            // Runs even when rawQuery threw, in which case cursor is still null.
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 查询需要同步到后台的收藏记录(IsCache=1)
     */
    public ArrayList<SaveCollectBean> queryCacheUpdates(int uid, int limit) {
        // Builds a batch of at most limit rows of the user that are flagged IsCache = 1. The limit
        // is concatenated into the SQL rather than bound, and SQLite treats a negative LIMIT as no
        // limit.
        String sql = "SELECT "
                + CollectTableBeanDao.Properties.MangaId.columnName + ","
                + CollectTableBeanDao.Properties.SyncTime.columnName + ","
                + CollectTableBeanDao.Properties.IsCollect.columnName + ","
                + CollectTableBeanDao.Properties.IsShowMoment.columnName
                + " FROM collect_table WHERE "
                + CollectTableBeanDao.Properties.UserId.columnName + " =? AND "
                + CollectTableBeanDao.Properties.IsCache.columnName + " =? LIMIT " + limit;
        String[] bindArgs = new String[2];
        bindArgs[0] = String.valueOf(uid);
        bindArgs[1] = String.valueOf(1);

        ArrayList<SaveCollectBean> list = new ArrayList<SaveCollectBean>();
        Database db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, bindArgs);

            while (cursor.moveToNext()) {
                SaveCollectBean tmp = new SaveCollectBean();
                tmp.setMangaId(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.MangaId.columnName)));
                // IsCollect becomes updateType. An item is therefore 1 when its row's IsCollect is
                // 1, the value that applyCollectUpdates and reconcileCollectUpdates treat as a
                // deletion.
                tmp.setUpdateType(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsCollect.columnName)));
                tmp.setLastUpdateTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.SyncTime.columnName)));
                tmp.setIsShowMoment(cursor.getInt(cursor.getColumnIndexOrThrow(CollectTableBeanDao.Properties.IsShowMoment.columnName)));
                list.add(tmp);
            }
        } catch (Exception ex) {
            // Unlike queryCollectList, a failure here returns whatever rows were read before it,
            // possibly an empty list, and never null.
            LogUtils.logErrorTraceStatic(ex);
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * 收藏检测
     */
    public boolean isCollected(int uid, int mid) {
        // True when at least one row for the user and manga has IsCollect 0. A row whose IsCollect
        // is 1 counts as not collected.
        final String WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =? AND " + CollectTableBeanDao.Properties.IsCollect.columnName + " =?";
        // 从收藏库取出已收藏的漫画
        String[] updateArg = new String[3];
        updateArg[0] = String.valueOf(uid);
        updateArg[1] = String.valueOf(mid);
        updateArg[2] = String.valueOf(0);

        List<TaskProgressBean> ct = queryRaw(WHERE_ARGS, updateArg);
        return !StringUtils.isEmptyList(ct);
    }

    /**
     * 去除收藏
     */
    public boolean removeCollect(int uid, int id) {
        // Deletes every row for the user and manga, not just the first. Reports true if any single
        // delete succeeded, and false when none did or no row matched.
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        boolean flag = false;
        String[] updateArg = new String[2];
        updateArg[0] = String.valueOf(uid);
        updateArg[1] = String.valueOf(id);
        List<TaskProgressBean> arg = queryRaw(UPDATE_WHERE_ARGS, updateArg);
        // Returns true if at least one matching row was deleted successfully.
        if (!StringUtils.isEmptyList(arg)) {
            for (TaskProgressBean t : arg) {
                if (delete(t)) {
                    flag = true;
                }

            }
        }
        return flag;

    }

    /**
     * Clears every row for the user, whatever its IsCollect or IsCache value, and ignores each
     * delete's result.
     */
    public void removeAllCollects(int uid) {
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ?";
        String[] updateArg = new String[1];
        updateArg[0] = String.valueOf(uid);
        List<TaskProgressBean> arg = queryRaw(UPDATE_WHERE_ARGS, updateArg);
        if (!StringUtils.isEmptyList(arg)) {
            for (TaskProgressBean t : arg) {
                if (t != null) {
                    delete(t);
                }

            }
        }

    }

    /**
     * Applies a batch of SaveCollectBean items. updateType 0 resets totalChunks to 0 on every row
     * for the manga, 1 deletes those rows, and any other value is ignored. Items whose manga has
     * no local rows are skipped; unlike applyCollectUpdates, only type 0 updates rows here.
     */
    public void reconcileCollectUpdates(int uid, ArrayList<SaveCollectBean> list) {
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";

        for (SaveCollectBean sectionInfoBean : list) {
            String[] updateArg = new String[2];
            updateArg[0] = String.valueOf(uid);
            updateArg[1] = String.valueOf(sectionInfoBean.getMangaId());
            List<TaskProgressBean> workers = queryRaw(UPDATE_WHERE_ARGS, updateArg);
            if (StringUtils.isEmptyList(workers)) {
                continue;
            }
            if (sectionInfoBean.getUpdateType() == 0) {
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        worker.setTotalChunks(0);
                        update(worker);
                    }
                }
            } else if (sectionInfoBean.getUpdateType() == 1) {
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        delete(worker);
                    }
                }
            }
        }

    }

    /**
     * 更新指定漫画的收藏状态和时间
     */
    public boolean setCollectState(int uid, int mid, int cacheStatus, long finishTime) {
        // Stamps every row for the user and manga, returning true if any update succeeded.
        // Example: cacheStatus 0 and finishTime 4000 leave each matching row with bytesDone 0,
        // totalChunks 1 and startTime 4000.
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        boolean flag = false;
        String[] updateArg = new String[2];
        updateArg[0] = String.valueOf(uid);
        updateArg[1] = String.valueOf(mid);
        List<TaskProgressBean> arg = queryRaw(UPDATE_WHERE_ARGS, updateArg);
        if (!StringUtils.isEmptyList(arg)) {
            for (TaskProgressBean t : arg) {
                if (t != null) {
                    t.setBytesDone(cacheStatus);
                    t.setTotalChunks(1);
                    t.setStartTime(finishTime);
                    if (update(t)) {
                        flag = true;
                    }
                }

            }
        }
        return flag;


    }

    /**
     * 批量更新多部漫画的收藏状态和时间
     */
    public boolean markUncollected(int uid, ArrayList<Integer> MID_arr, long finishTime) {
        // Makes the same writes as setCollectState for each manga id in MID_arr, with bytesDone
        // fixed at 1. Returns true if any row of any manga was updated, and manga ids without rows
        // are skipped.
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        String[] updateArg = new String[2];
        boolean flag = false;
        for (int mid : MID_arr) {
            updateArg[0] = String.valueOf(uid);
            updateArg[1] = String.valueOf(mid);
            List<TaskProgressBean> arg = queryRaw(UPDATE_WHERE_ARGS, updateArg);
            if (!StringUtils.isEmptyList(arg)) {
                for (TaskProgressBean t : arg) {
                    if (t != null) {
                        t.setBytesDone(1);
                        t.setTotalChunks(1);
                        t.setStartTime(finishTime);
                        if (update(t)) {
                            flag = true;
                        }
                    }

                }
            }
        }
        return flag;


    }

    /**
     * Refreshes the display details of manga already in the user's collection. A detail whose
     * manga has no row is skipped, so nothing is inserted here.
     */
    public void updateMangaDetails(ArrayList<MangaDetailBean> list, int uid) {
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        String[] updateArg = new String[2];
        MangaDetailBean tmp = null;
        if (list == null || list.size() == 0) {
            return;
        }
        if (!StringUtils.isEmptyList(list)) {
            for (int idx = 0; idx < list.size(); ++idx) {
                tmp = list.get(idx);
                updateArg[0] = String.valueOf(uid);
                updateArg[1] = String.valueOf(tmp.getMangaId());
                List<TaskProgressBean> workers = queryRaw(UPDATE_WHERE_ARGS, updateArg);
                if (StringUtils.isEmptyList(workers)) {
                    continue;
                }
                for (TaskProgressBean worker : workers) {
                    if (worker != null) {
                        worker.setTaskId(uid);
                        worker.setGroupId(tmp.getMangaId());
                        // Unlike fillFromBean, every text field is written unconditionally through
                        // safeToStringOrEmpty, so a blank server value replaces the stored one.
                        worker.setTaskName(StringUtils.safeToStringOrEmpty(tmp.getMangaName()));
                        worker.setSourceUrl(StringUtils.safeToStringOrEmpty(tmp.getMangaCoverimageUrl()));
                        worker.setTargetPath(StringUtils.safeToStringOrEmpty(tmp.getMangaNewsectionName()));
                        worker.setMimeType(StringUtils.safeToStringOrEmpty(tmp.getMangaNewsectionTitle()));
                        worker.setPriority(tmp.getMangaIsNewest());
                        // state and sortOrder both take the isOver value here, whereas
                        // fillFromBean fills state from the serialize flag.
                        worker.setState(tmp.getMangaIsOver());
                        worker.setRetries(tmp.getMangaSectionType());
                        // endTime is parsed from the newest-section time on every call, whether
                        // that time is blank or not.
                        worker.setEndTime(DateUtils.parseToMillis(tmp.getMangaNewestTime()));
                        worker.setErrorMessage(StringUtils.safeToStringOrEmpty(tmp.getMangaHideReason()));
                        worker.setSortOrder(tmp.getMangaIsOver());

                        update(worker);
                    }
                }
            }
        }
    }

    /**
     * Copies the collection of localUserId into userId, reading the source rows through
     * queryCollectList and applying the same newer-or-missing rule as syncCollect. A target row
     * older on SyncTime or UpdateTime is refilled, and a manga with no target row gets a new
     * record. A target row that is already as new is kept.
     */
    public void syncLocalCollects(int localUserId, int userId) {
        ArrayList<CollectInfoEntity> localCollects = queryCollectList(localUserId);
        final String UPDATE_WHERE_ARGS = "WHERE " + CollectTableBeanDao.Properties.UserId.columnName
                + " = ? AND " + CollectTableBeanDao.Properties.MangaId.columnName + " =? AND (" + CollectTableBeanDao.Properties.SyncTime.columnName + " <? or "
                + CollectTableBeanDao.Properties.UpdateTime.columnName + " < ? ) ";
        final String insert_WHERE_ARGS = " WHERE " + CollectTableBeanDao.Properties.UserId.columnName + " = ? AND "
                + CollectTableBeanDao.Properties.MangaId.columnName + " =?";
        if (!StringUtils.isEmptyList(localCollects)) {
            String[] updateArgs = new String[4];
            String[] insertArgs = new String[2];
            List<TaskProgressBean> workers;
            for (CollectInfoEntity info : localCollects) {
                // 遇到空记录或IsCollect为1的记录即停止
                if (info == null) {
                    // These are returns, not continues, so every entry after the first null entry
                    // or the first IsCollect 1 entry is skipped as well.
                    return;
                }
                if (info.getIsCollect() == 1) {
                    return;
                }
                updateArgs[0] = String.valueOf(userId);
                updateArgs[1] = String.valueOf(info.getMangaId());
                // The source's lastUpdatetime holds its SyncTime column, as read in
                // queryCollectList, so this compares SyncTime with SyncTime.
                updateArgs[2] = info.getLastUpdatetime();
                updateArgs[3] = info.getMangaLastUpdatetime();
                workers = queryRaw(UPDATE_WHERE_ARGS, updateArgs);
                if (!StringUtils.isEmptyList(workers)) {
                    for (TaskProgressBean worker : workers) {
                        if (worker != null) {
                            fillFromEntity(userId, info, worker);
                            save(worker);
                        }
                    }
                } else {
                    insertArgs[0] = String.valueOf(userId);
                    insertArgs[1] = String.valueOf(info.getMangaId());
                    workers = queryRaw(insert_WHERE_ARGS, insertArgs);
                    if (StringUtils.isEmptyList(workers)) {
                        TaskProgressBean collectTableBean = new TaskProgressBean();
                        fillFromEntity(userId, info, collectTableBean);
                        // New records go through save here, whereas syncCollect adds its new
                        // records with insert.
                        save(collectTableBean);
                    }
                }
            }
        }
    }

    /**
     * Copies a CollectInfoEntity onto a record for uid. Unlike fillFromBean, all text fields and
     * endTime are written even when blank. totalChunks is set to 1, and chunkSize carries the
     * entity's show-moment flag instead of a fixed 1.
     */
    private void fillFromEntity(int uid, CollectInfoEntity taskInfo, TaskProgressBean target) {
        target.setTaskId(uid);
        target.setGroupId(taskInfo.getMangaId());
        target.setTaskName(StringUtils.safeToStringOrEmpty(taskInfo.getMangaName()));
        target.setSourceUrl(StringUtils.safeToStringOrEmpty(taskInfo.getMangaCoverimageUrl()));
        target.setTargetPath(StringUtils.safeToStringOrEmpty(taskInfo.getMangaNewsectionName()));
        target.setMimeType(StringUtils.safeToStringOrEmpty(taskInfo.getMangaNewsectionTitle()));
        target.setPriority(taskInfo.getMangaIsNewest());
        target.setState(taskInfo.getMangaIsSerialize());
        target.setRetries(taskInfo.getMangaSectionType());
        target.setStartTime(StringUtils.parseLongOrZero(taskInfo.getLastUpdatetime()));
        target.setEndTime(DateUtils.parseToMillis(taskInfo.getMangaLastUpdatetime()));
        target.setErrorMessage(StringUtils.safeToStringOrEmpty(taskInfo.getMangaHideReason()));
        target.setBytesDone(0);
        target.setTotalChunks(1);
        target.setChunkSize(taskInfo.getIsshowmoment());
        target.setTotalBytes(StringUtils.parseLongOrZero(taskInfo.getSortTimestamp()));
        target.setSortOrder(taskInfo.getMangaIsOver());
    }

}
