/*
 * Reads and writes rows of offline_cartoon_table, keyed by cartoon id and section id, through the
 * generic helpers inherited from BaseDaoManager and through raw cursor queries. Code here writes
 * the cartoon id into the bean's sortOrder, the section id into viewCount, the section sort into
 * priority, the offline state into updateCount, the save path into tagLine, and the current and
 * total counts into chapterCount and ratingScore; readers read those same fields back. Writers
 * find rows by cartoon and section id and overwrite them, and the save and update-section paths
 * insert a new row when none match. Readers turn rows into detail, entity and download beans, or
 * into id lists and maps. Rows whose state equals 6 are left alone by the state updaters and
 * counted in downComplete when download beans are built.
 */
package com.soltetia.cartoon.module.save.greendao.collect;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.save.greendao.bean.CollectionBean;
import com.soltetia.cartoon.module.save.greendao.dao.OfflineCartoonTableBeanDao.Properties;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MangaListDescriptor extends BaseDaoManager<CollectionBean, Long> {

    /**
     * Supplies the base class with the offline cartoon table DAO, typed for CollectionBean rows
     * with Long keys, taken from the application's shared DAO session.
     */
    @Override
    AbstractDao<CollectionBean, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getOfflineCartoonTableBeanDao();
    }

    /**
     * Returns the save path of the first row matching the cartoon and section id, or null when no
     * row matches or the query throws; the exception is only logged.
     */
    public String getSavePath(int cartoonid, int sectionid) {
        String savePath = null;
        Database database = getDatabase();
        String defaultOff =
                "SELECT " + Properties.SavePath.columnName + " FROM offline_cartoon_table WHERE " + Properties.CartoonId.columnName + " = ? AND "
                        + Properties.SectionId.columnName + " =?";
        Cursor cursor = null;
        try {
            // Both ids go in as bound string arguments, in the same order as the two placeholders.
            cursor = database.rawQuery(defaultOff, new String[]{String.valueOf(cartoonid), String.valueOf(sectionid)});
            if (cursor.moveToFirst()) {
                savePath = cursor.getString(cursor.getColumnIndexOrThrow(Properties.SavePath.columnName));
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
        }
        return savePath;
    }

    /**
     * Checks only the first matching row. The result is true only when a row exists and its update
     * count is exactly 6, so a missing row gives false.
     */
    public boolean isDownloadComplete(int cartoonid, int sectionid) {
        List<CollectionBean> list = queryRaw("WHERE " + Properties.CartoonId.columnName + " = ? AND " + Properties.SectionId.columnName + " =?",
                new String[]{String.valueOf(cartoonid), String.valueOf(sectionid)});
        return !StringUtils.isEmptyList(list) && 6 == list.get(0).getUpdateCount();
    }

    /**
     * Despite the name, this returns the matching row's priority, which is where the section sort
     * is written. It returns -1 when no row matches, and callers use that as their "not found"
     * signal.
     */
    public int getSortOrder(int cartoonid, int sectionid) {
        List<CollectionBean> list = queryRaw("WHERE " + Properties.CartoonId.columnName + " = ? AND " + Properties.SectionId.columnName + " =?",
                new String[]{String.valueOf(cartoonid), String.valueOf(sectionid)});
        return !StringUtils.isEmptyList(list) ? list.get(0).getPriority() : -1;
    }

    /**
     * Finds the section whose sort value comes right after the given section's, among rows of the
     * same cartoon whose state is 6, and returns its section id or -1.
     */
    public int getNextCompletedSectionId(int cartoonid, int sectionid) {
        int sectionId = -1;
        int sortOrder = getSortOrder(cartoonid, sectionid);
        // A sort of -1 (no row) and a sort of 0 both skip the query and give -1. For example, with
        // sort 3, rows with sorts 4 and 7 in state 6 are ordered ascending and the one with sort 4
        // is returned.
        if (sortOrder > 0) {
            Database database = getDatabase();
            String defaultOff =
                    "SELECT " + Properties.SectionId.columnName + " FROM offline_cartoon_table WHERE " + Properties.CartoonId.columnName
                            + " = ? AND " + Properties.SectionSort.columnName + " > " + sortOrder + " AND " + Properties.OfflineState.columnName
                            + " = ? order by " + Properties.SectionSort.columnName + " asc";
            Cursor cursor = null;
            try {
                // The sort value is concatenated into the SQL as an int, while the cartoon id and
                // state 6 are bound to the two placeholders.
                cursor = database.rawQuery(defaultOff, new String[]{String.valueOf(cartoonid), String.valueOf(6)});
                if (cursor.moveToFirst()) {
                    sectionId = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.SectionId.columnName));
                }
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return sectionId;
    }

    /**
     * Mirror of the next-section lookup: among state-6 rows of the cartoon with a lower sort,
     * ordered descending, the first row is the nearest lower one. Its viewCount, the field holding
     * the section id, is returned, or -1 when there is no such row.
     */
    public int getPreviousCompletedSectionId(int cartoonid, int sectionid) {
        int sectionId = -1;
        int sortOrder = getSortOrder(cartoonid, sectionid);
        if (sortOrder > 0) {
            String conditions = " WHERE " + Properties.CartoonId.columnName + " = ? AND " + Properties.SectionSort.columnName + " < " + sortOrder + " AND "
                    + Properties.OfflineState.columnName + " = ? order by " + Properties.SectionSort.columnName + " desc";
            List<CollectionBean> list =
                    queryRaw(conditions, new String[]{String.valueOf(cartoonid), String.valueOf(6)});
            if (!StringUtils.isEmptyList(list))
                sectionId = list.get(0).getViewCount();
        }
        return sectionId;
    }

    /**
     * Collects the distinct save paths used by a cartoon's rows. An empty or null path is replaced
     * by the download folder under the cartoon root, so the list has one entry per distinct stored
     * value. It is empty when there are no rows or the query fails.
     */
    public ArrayList<String> getSavePaths(int cartoonId) {
        ArrayList<String> paths = new ArrayList<>();
        Database database = getDatabase();
        String defaultOff =
                "SELECT distinct " + Properties.SavePath.columnName + " FROM offline_cartoon_table WHERE " + Properties.CartoonId.columnName + " =? ";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(defaultOff, new String[]{String.valueOf(cartoonId)});
            String path;
            while (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(Properties.SavePath.columnName));
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                } else {
                    // The fallback is built fresh for each empty value, using the same folder name
                    // the app root config points at.
                    paths.add(AppConfig.CARTOON_ROOT_PATH + "download/");
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
        }
        return paths;

    }

    /**
     * Lists each cartoon id once, ordered by the row id descending; getDownloadList builds one
     * download bean per id in this order. Errors are logged and whatever was read so far is
     * returned.
     */
    private ArrayList<Integer> getCartoonIds() {
        Cursor cursor = null;
        ArrayList<Integer> cartoonIds = new ArrayList<>();
        String defaultOff = "SELECT\tdistinct " + Properties.CartoonId.columnName + " "
                + " FROM offline_cartoon_table order by " + Properties.Id.columnName + " desc";
        try {
            cursor = getDatabase().rawQuery(defaultOff, null);
            while (cursor.moveToNext()) {
                cartoonIds.add(cursor.getInt(cursor.getColumnIndexOrThrow(Properties.CartoonId.columnName)));
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        } finally {
            closeCursor(cursor);
        }
        return cartoonIds;
    }

    /**
     * Builds one OfflineDetailBean per row of the cartoon, ordered by section sort and then
     * cartoon id. Null rows are skipped. The section id comes from viewCount, the name from
     * coverUrl, the counts from chapterCount and ratingScore, the state from updateCount, and the
     * cover from description.
     */
    public ArrayList<OfflineDetailBean> getOfflineDetails(int cartoonId) {
        ArrayList<OfflineDetailBean> details = new ArrayList<OfflineDetailBean>();
        List<CollectionBean> list = queryRaw(" WHERE " + Properties.CartoonId.columnName
                + " = ? order by " + Properties.SectionSort.columnName + ","
                + Properties.CartoonId.columnName, new String[]{"" + cartoonId});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean collectionBean : list) {
                if (collectionBean != null) {
                    OfflineDetailBean detail = new OfflineDetailBean();
                    detail.setMangaId(cartoonId);
                    detail.setSectionId(collectionBean.getViewCount());
                    detail.setSectionName(collectionBean.getCoverUrl());
                    detail.setOfflineCurCount(collectionBean.getChapterCount());
                    detail.setOfflineCount(collectionBean.getRatingScore());
                    detail.setOfflineState(collectionBean.getUpdateCount());
                    detail.setShowCover(collectionBean.getDescription());
                    details.add(detail);
                }
            }

        }
        return details;
    }

    /**
     * Returns the section ids, read from viewCount, of the cartoon's rows whose section sort is 0.
     * Rows with any other sort value are left out.
     */
    public ArrayList<Integer> getSectionIds(int cartoonId) {
        ArrayList<Integer> ids = new ArrayList<>();
        List<CollectionBean> list = queryRaw("WHERE " + Properties.CartoonId.columnName
                        + " = ? AND " + Properties.SectionSort.columnName + " =? ", new String[]{String.valueOf(cartoonId),
                String.valueOf(0)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean bean : list) {
                if (bean != null) {
                    ids.add(bean.getViewCount());
                }
            }
        }
        return ids;
    }

    /**
     * For each incoming section, every row with that section id gets the section's sort written
     * into priority and is updated one row at a time.
     */
    public void updateSectionSorts(ArrayList<MangaSectionBean> list) {
        if (!StringUtils.isEmptyList(list)) {
            String conditions = "WHERE " + Properties.SectionId.columnName + " = ? ";
            for (MangaSectionBean dbModel : list) {
                // The filter uses the section id alone, so rows of other cartoons that share the
                // same section id are changed as well.
                List<CollectionBean> lists =
                        queryRaw(conditions, new String[]{String.valueOf(dbModel.getSectionId())});
                if (!StringUtils.isEmptyList(lists)) {
                    for (CollectionBean collectionBean : lists) {
                        if (collectionBean != null) {
                            collectionBean.setPriority(dbModel.getSectionSort());
                            update(collectionBean);
                        }
                    }

                }
            }
        }
    }

    /**
     * Loads all rows of the cartoon and deletes them one by one through the base delete helper.
     * Null entries are skipped, and nothing happens when there are none.
     */
    public void deleteByCartoonId(int cartoonId) {
        List<CollectionBean> list = queryRaw("WHERE " + Properties.CartoonId.columnName
                + " = ? ", new String[]{String.valueOf(cartoonId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean bean : list
                 ) {
                if (bean!=null){
                    delete(bean);
                }
            }
        }

    }

    /**
     * Deletes each row matching both the cartoon id and the section id, one delete call per row.
     */
    public void deleteSection(int cartoonId, int sectionId) {
        List<CollectionBean> list = queryRaw("WHERE " + Properties.CartoonId.columnName
                + " =? AND " + Properties.SectionId.columnName + " =?",
                new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean bean : list
                    ) {
                if (bean!=null){
                    delete(bean);
                }
            }

        }
    }

    /**
     * Builds one MangaDownloadBean per cartoon id from getCartoonIds. Before a bean is appended,
     * any earlier entry with the same manga id is removed, so that id appears later in the list.
     */
    public ArrayList<MangaDownloadBean> getDownloadList() {
        ArrayList<MangaDownloadBean> downList = new ArrayList<>();
        ArrayList<Integer> cartoonIds = getCartoonIds();
        if (cartoonIds != null && cartoonIds.size() > 0) {
            for (Integer id : cartoonIds) {
                MangaDownloadBean bean = getDownloadBean(id);
                if (bean != null) {
                    // The match uses getMangaId on both beans. The list starts empty and grows
                    // only here, so it holds at most one bean per distinct id from the query.
                    for (int i = 0; i < downList.size(); i++) {
                        MangaDownloadBean b = downList.get(i);
                        if (b != null && b.getMangaId() == bean.getMangaId()) {
                            downList.remove(i);
                        }
                    }
                    downList.add(bean);
                }
            }
        }
        return downList;
    }

    /**
     * Turns each row of the cartoon into a MangaSectionEntity. It copies only the section id,
     * offline state, total count (ratingScore) and current count (chapterCount). No ORDER BY is
     * given, so the order is whatever the query returns.
     */
    public  ArrayList<MangaSectionEntity> getSectionEntities(int cartoonId) {
        ArrayList<MangaSectionEntity> entities = new ArrayList<>();
        List<CollectionBean> list = queryRaw(
                " WHERE " + Properties.CartoonId.columnName + " = ?",
                new String[]{String.valueOf(cartoonId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean bean : list
                    ) {
                 if (bean!=null){
                     MangaSectionEntity section = new MangaSectionEntity();
                     section.setSectionId(bean.getViewCount());
                     section.setOfflineState(bean.getUpdateCount());
                     section.setCount(bean.getRatingScore());
                     section.setCurCount(bean.getChapterCount());
                     entities.add(section);
                 }

            }

        }
        return entities;
    }

    /**
     * Folds all rows of one cartoon into a single summary bean. For example, states [6, 6, 4, 1]
     * give downComplete 2, downCount 1 and down state 5; the row in state 1 is counted in neither.
     * When no rows match, the bean is returned without any of these fields set.
     */
    private MangaDownloadBean buildDownloadBean(int cartoonId) {

        String defOrder = " WHERE " + Properties.CartoonId.columnName + " =? "
                + "ORDER BY " + Properties.CartoonId.columnName + " DESC ";
        List<CollectionBean> list = queryRaw(defOrder, new String[]{String.valueOf(cartoonId)});
        int downComplete = 0;
        int downCount = 0;
        String mangaName = "";
        String mangaPic = "";
        String sectionName = "";
        String sectionTitle = "";
        // The down state stays 6 unless at least one row is in state 4 or 5, which sets it to 5
        // for the whole cartoon.
        int downstate = 6;
        MangaDownloadBean mangaDownloadBean = new MangaDownloadBean();
        if (!StringUtils.isEmptyList(list)) {
            int state = -1;
            for (int i = 0; i < list.size(); i++) {
                CollectionBean bean = list.get(i);
                if (bean != null) {
                    state = bean.getUpdateCount();

                    //有一个未完成全部属于下载状态
                    if (state == 6) {
                        downComplete++;
                    } else if (state == 5 || state == 4) {
                        downstate = 5;
                        downCount++;
                    }
                    // Each text field takes the first non-empty value in query order. The ORDER BY
                    // is on the cartoon id, which every row here shares, so the name, picture,
                    // section name and title may come from different rows.
                    if (TextUtils.isEmpty(mangaName)) {
                        mangaName = bean.getName();
                    }
                    if (TextUtils.isEmpty(mangaPic)) {
                        mangaPic = bean.getDescription();
                    }
                    if (TextUtils.isEmpty(sectionName)) {
                        sectionName = bean.getCoverUrl();
                    }
                    if (TextUtils.isEmpty(sectionTitle)) {
                        sectionTitle = bean.getAuthorName();
                    }
                    // Overwritten for every non-null row, so the last row's visibility value wins.
                    mangaDownloadBean.setMangaIsOver(bean.getVisibility());
                }
            }

            mangaDownloadBean.setMangaId(cartoonId);
            mangaDownloadBean.setMangaName(mangaName);
            mangaDownloadBean.setMangaPic(mangaPic);
            mangaDownloadBean.setDownComplete(downComplete);
            mangaDownloadBean.setDownCount(downCount);
            mangaDownloadBean.setSectionName(sectionName);
            mangaDownloadBean.setDownState(downstate);
            // Combines the section name and title. A blank title uses the name alone, a blank name
            // uses the title alone, and otherwise they are joined with a colon, so "Ch 3" and
            // "Start" give "Ch 3:Start".
            if (StringUtils.isBlank(sectionTitle)) {
                mangaDownloadBean.setMangaNewestSection(sectionName);
            } else if (StringUtils.isBlank(sectionName)) {
                mangaDownloadBean.setMangaNewestSection(sectionTitle);
            } else {
                mangaDownloadBean.setMangaNewestSection(
                        sectionName + ":" + sectionTitle);
            }
        }

        return mangaDownloadBean;

    }

    /**
     * Public entry point that delegates straight to buildDownloadBean, so it returns a bean even
     * for a cartoon with no rows.
     */
    public MangaDownloadBean getDownloadBean(int cartoonId) {
        return buildDownloadBean(cartoonId);
    }

    /**
     * Upserts each non-null section. Existing rows matching the cartoon and section id are
     * refilled and saved; otherwise one new row is filled and inserted. fillSection does not touch
     * the counts, so updated rows keep their current and total counts.
     */
    public void saveSections(int cartoonId, String mangaName, String mangaPic,
                             List<MangaSectionEntity> sections) {
        if (!StringUtils.isEmptyList(sections)) {
            String conditions = "WHERE " + Properties.CartoonId.columnName + " =? AND "
                    + Properties.SectionId.columnName + " =?";
            for (MangaSectionEntity section : sections) {
                if (section != null) {
                    List<CollectionBean> list = queryRaw(conditions,
                            new String[]{String.valueOf(cartoonId),
                            String.valueOf(section.getSectionId())});
                    if (!StringUtils.isEmptyList(list)) {
                        for (CollectionBean collectionBean : list) {
                            // A null row from the query is replaced by a new bean, which is then
                            // filled and passed to save.
                            if (collectionBean == null) {
                                collectionBean = new CollectionBean();
                            }

                            fillSection(cartoonId, mangaName, mangaPic, section, collectionBean);
                            save(collectionBean);
                        }

                    } else {
                        // New rows get the default DOWNLOAD_PATH as their save path through
                        // fillSection.
                        CollectionBean collectionBean = new CollectionBean();
                        fillSection(cartoonId, mangaName, mangaPic, section, collectionBean);
                        insert(collectionBean);
                    }
                }
            }
        }
    }

    /**
     * Writes the section's identity, names, type, state and sort, the manga name and picture, and
     * the default download path into the bean. It leaves chapterCount, ratingScore and visibility
     * as they were.
     */
    private void fillSection(int cartoonId, String mangaName, String mangaPic,
                             MangaSectionEntity section, CollectionBean collectionBean) {
        collectionBean.setSortOrder(cartoonId);
        collectionBean.setName(mangaName);
        collectionBean.setViewCount(section.getSectionId());
        collectionBean.setCoverUrl(section.getSectionName());
        collectionBean.setAuthorName(section.getSectionTitle());
        collectionBean.setDescription(mangaPic);
        collectionBean.setPageCount(section.getSectionType());
        collectionBean.setUpdateCount(section.getOfflineState());
        collectionBean.setTagLine(AppConfig.DOWNLOAD_PATH);
        collectionBean.setPriority(section.getSectionSort());
    }

    /**
     * Single-section version of saveSections. It writes the same fields fillSection writes,
     * inline, and likewise saves each matching row, replacing null rows with new beans, or inserts
     * one new row when none match.
     */
    public void saveSection(int cartoonId, String mangaName, String mangaPic, MangaSectionEntity section) {
        String conditions = "WHERE " + Properties.CartoonId.columnName + " =? AND "
                + Properties.SectionId.columnName + " =?";
        if (section != null) {
            List<CollectionBean> list = queryRaw(conditions,
                    new String[]{String.valueOf(cartoonId),
                    String.valueOf(section.getSectionId())});
            if (!StringUtils.isEmptyList(list)) {
                for (CollectionBean collectionBean : list) {
                    if (collectionBean == null) {
                        collectionBean = new CollectionBean();
                    }
                    collectionBean.setSortOrder(cartoonId);
                    collectionBean.setName(mangaName);
                    collectionBean.setViewCount(section.getSectionId());
                    collectionBean.setCoverUrl(section.getSectionName());
                    collectionBean.setAuthorName(section.getSectionTitle());
                    collectionBean.setDescription(mangaPic);
                    collectionBean.setPageCount(section.getSectionType());
                    collectionBean.setUpdateCount(section.getOfflineState());
                    collectionBean.setTagLine(AppConfig.DOWNLOAD_PATH);
                    collectionBean.setPriority(section.getSectionSort());
                    save(collectionBean);
                }

            } else {
                CollectionBean collectionBean = new CollectionBean();
                collectionBean.setSortOrder(cartoonId);
                collectionBean.setName(mangaName);
                collectionBean.setViewCount(section.getSectionId());
                collectionBean.setCoverUrl(section.getSectionName());
                collectionBean.setAuthorName(section.getSectionTitle());
                collectionBean.setDescription(mangaPic);
                collectionBean.setPageCount(section.getSectionType());
                collectionBean.setUpdateCount(section.getOfflineState());
                collectionBean.setTagLine(AppConfig.DOWNLOAD_PATH);
                collectionBean.setPriority(section.getSectionSort());
                insert(collectionBean);
            }
        }
    }

    /**
     * Upserts one section with an explicit save path and its counts through fillSectionCounts.
     * Unlike saveSection, null rows are skipped and the manga picture is not written.
     */
    public void updateSection(int cartoonId, String mangaName,
                              MangaSectionEntity section, String savePath) {
        String conditions = "WHERE " + Properties.CartoonId.columnName + " =? AND "
                + Properties.SectionId.columnName + " =?";
        if (section != null) {
            List<CollectionBean> list = queryRaw(conditions,
                    new String[]{String.valueOf(cartoonId),
                    String.valueOf(section.getSectionId())});
            if (!StringUtils.isEmptyList(list)) {
                for (CollectionBean collectionBean : list) {
                    if (collectionBean != null) {
                        fillSectionCounts(cartoonId, mangaName, section, savePath, collectionBean);
                        save(collectionBean);
                    }
                }
            } else {
                CollectionBean collectionBean = new CollectionBean();
                fillSectionCounts(cartoonId, mangaName, section, savePath, collectionBean);
                insert(collectionBean);
            }
        }
    }

    /**
     * Like fillSection, but it takes the save path from the caller and also copies the current and
     * total counts. It leaves description, which holds the cover, unchanged.
     */
    private void fillSectionCounts(int cartoonId, String mangaName,
                                   MangaSectionEntity section, String savePath, CollectionBean collectionBean) {
        collectionBean.setSortOrder(cartoonId);
        collectionBean.setName(mangaName);
        collectionBean.setViewCount(section.getSectionId());
        collectionBean.setCoverUrl(section.getSectionName());
        collectionBean.setAuthorName(section.getSectionTitle());
        collectionBean.setPageCount(section.getSectionType());
        collectionBean.setUpdateCount(section.getOfflineState());
        collectionBean.setTagLine(savePath);
        collectionBean.setPriority(section.getSectionSort());
        collectionBean.setChapterCount(section.getCurCount());
        collectionBean.setRatingScore(section.getCount());
    }

    /**
     * For each manga, writes its cover URL into the description of every row of that cartoon. The
     * first check returns early on an empty list, so the second check always passes.
     */
    public void updateCartoonCover(ArrayList<MangaDetailBean> list) {
        if (StringUtils.isEmptyList(list)) {
            return;
        }
        if (!StringUtils.isEmptyList(list)) {
            String conditions = "WHERE " + Properties.CartoonId.columnName + " =? ";
            for (MangaDetailBean bean : list) {
                List<CollectionBean> resultlist = queryRaw(conditions,
                        new String[]{String.valueOf(bean.getMangaId())});
                if (!StringUtils.isEmptyList(resultlist)) {
                    for (CollectionBean collectionBean : resultlist) {
                        if (collectionBean != null) {
                            // The cartoon id written here is the same value the query filtered on,
                            // so only the cover actually changes.
                            collectionBean.setSortOrder(bean.getMangaId());
                            collectionBean.setDescription(bean.getMangaCoverimageUrl());
                            update(collectionBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads every row, since an empty condition applies no filter, and maps section id to cartoon
     * id for rows whose state is not 6. The value stored is the cartoon id, not a count.
     */
    public SparseIntArray getSectionCountMap() {
        SparseIntArray sections = new SparseIntArray();
        final List<CollectionBean> list = queryRaw("", new String[0]);
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean bean : list) {
                if (bean != null && bean.getUpdateCount() != 6) {
                    int sectionid = bean.getViewCount();
                    int cartoonId = bean.getSortOrder();
                    // SparseIntArray.put replaces an existing key, so when two cartoons share a
                    // section id the later row's cartoon id is kept.
                    sections.put(sectionid, cartoonId);
                }
            }
        }
        return sections;
    }

    /**
     * Writes new current and total counts to the rows matching the cartoon and section id. A
     * curcount of -1 skips the write entirely, even if count differs; for example, updateCounts(1,
     * 2, 40, -1) changes nothing.
     */
    public void updateCounts(int cartoonId, int sectionId, int count, int curcount) {
        String conditions = "WHERE " + Properties.CartoonId.columnName + " =? AND "
                + Properties.SectionId.columnName + " =?";
        List<CollectionBean> list = queryRaw(conditions,
                new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean collectionBean : list) {
                if (collectionBean != null) {
                    if (-1 != curcount) {
                        collectionBean.setChapterCount(curcount);
                        collectionBean.setRatingScore(count);
                        update(collectionBean);
                    }
                }
            }

        }
    }

    /**
     * Returns -1 when no row matches. Otherwise it returns how many matching rows the update call
     * reported true for, from 0 up to the number of rows.
     */
    public int updateSavePath(int cartoonId, int sectionId, String savePath) {
        int count = -1;
        String conditions = "WHERE " + Properties.CartoonId.columnName + " =? AND "
                + Properties.SectionId.columnName + " =?";
        List<CollectionBean> list = queryRaw(conditions,
                new String[]{String.valueOf(cartoonId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            count = 0;
            for (CollectionBean collectionBean : list) {
                if (collectionBean != null) {

                    // The save path is kept in tagLine, the same field fillSection and
                    // fillSectionCounts write it to.
                    collectionBean.setTagLine(savePath);
                    if (update(collectionBean)) {
                        count++;
                    }
                }
            }

        }
        return count;
    }

    /**
     * Groups section ids by cartoon id for rows whose state is neither 6 nor 3. For example, the
     * pairs (10,1), (10,2) and (11,5) give {10: [1, 2], 11: [5]}.
     */
    public HashMap<Integer, ArrayList<Integer>> getCartoonSectionMap() {
        // cartoonid,sectionid;
        final String defaultOff =
                "SELECT " + Properties.OfflineState.columnName + ", " + Properties.CartoonId.columnName + ", "
                        + Properties.SectionId.columnName + " FROM offline_cartoon_table WHERE "
                        + Properties.OfflineState.columnName + " <> ? AND " + Properties.OfflineState.columnName
                        + " <> ? ";
        Cursor cursor = null;
        HashMap<Integer, ArrayList<Integer>> cartoonMap = new HashMap<>();
        try {
            cursor = getDatabase().rawQuery(defaultOff, new String[]{String.valueOf(6), String.valueOf(3)});
            while (cursor.moveToNext()) {
                // The columns are looked up by the literal names "cartoonid" and "sectionid", not
                // by the Properties constants. If these differ from the real column names,
                // getColumnIndexOrThrow throws and the method returns null.
                int cartoonid = cursor.getInt(cursor.getColumnIndexOrThrow("cartoonid"));
                int sectionid = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                if (cartoonMap.containsKey(cartoonid)) {
                    final ArrayList<Integer> section = cartoonMap.get(cartoonid);
                    if (section != null) {
                        section.add(sectionid);
                    } else {
                        final ArrayList<Integer> section2 = new ArrayList<>();
                        section2.add(sectionid);
                        cartoonMap.put(cartoonid, section2);
                    }
                } else {
                    final ArrayList<Integer> newSection = new ArrayList<>();
                    newSection.add(sectionid);
                    cartoonMap.put(cartoonid, newSection);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            // Unlike the other cursor readers, any failure returns null instead of the partly
            // filled map, so callers must check for null.
            return null;
        } finally {
            closeCursor(cursor);
        }
        return cartoonMap;
    }

    /**
     * Sets a new state on rows matching the cartoon and section id, except rows already in state
     * 6. Those keep their state whatever value is passed.
     */
    public void updateState(int state, int cartoonId, int sectionId) {
        String conditions = "WHERE " + Properties.OfflineState.columnName + "<> ? AND "
                + Properties.CartoonId.columnName + " =? AND " + Properties.SectionId.columnName + " =?";
        List<CollectionBean> list = queryRaw(conditions, new String[]{String.valueOf(6), String.valueOf(cartoonId), String.valueOf(sectionId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean collectionBean : list) {
                if (collectionBean != null) {
                    collectionBean.setUpdateCount(state);
                    update(collectionBean);
                }
            }
        }

    }

    /**
     * Same as updateState but across every section of one cartoon. Rows in state 6 are again
     * excluded by the query.
     */
    public void updateStateByCartoon(int state, int cartoonId) {
        String conditions = "WHERE " + Properties.OfflineState.columnName + "<> ? AND "
                + Properties.CartoonId.columnName + " =? ";
        List<CollectionBean> list = queryRaw(conditions, new String[]{String.valueOf(6), String.valueOf(cartoonId)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean collectionBean : list) {
                if (collectionBean != null) {
                    collectionBean.setUpdateCount(state);
                    update(collectionBean);
                }
            }
        }


    }

    /**
     * Applies the state to every row in the table whose state is not 6, one update per row.
     */
    public void updateAllState(int state) {

        String conditions = "WHERE " + Properties.OfflineState.columnName + "<> ? ";
        List<CollectionBean> list = queryRaw(conditions, new String[]{String.valueOf(6)});
        if (!StringUtils.isEmptyList(list)) {
            for (CollectionBean collectionBean : list) {
                collectionBean.setUpdateCount(state);
                update(collectionBean);
            }
        }

    }

    /**
     * Refreshes cartoon-wide fields on all rows of each manga. The name and cover are written only
     * when non-blank, so blank values never clear stored text.
     */
    public void updateCartoonInfo(ArrayList<MangaDetailBean> list) {
        if (!StringUtils.isEmptyList(list)) {
            String conditions = "WHERE " + Properties.CartoonId.columnName + " =? ";
            for (MangaDetailBean mangadaoBean : list) {
                List<CollectionBean> resultlist = queryRaw(conditions, new String[]{String.valueOf(mangadaoBean.getMangaId())});
                if (!StringUtils.isEmptyList(resultlist)) {
                    for (CollectionBean collectionBean : resultlist) {
                        if (collectionBean != null) {
                            if (!StringUtils.isBlank(mangadaoBean.getMangaName())) {
                                collectionBean.setName(mangadaoBean.getMangaName());
                            }
                            if (!StringUtils.isBlank(mangadaoBean.getMangaCoverimageUrl())) {
                                collectionBean.setDescription(mangadaoBean.getMangaCoverimageUrl());
                            }
                            // The section type and visibility are written even when the incoming
                            // values are defaults, replacing what fillSection stored in pageCount.
                            collectionBean.setPageCount(mangadaoBean.getMangaSectionType());
                            collectionBean.setVisibility(mangadaoBean.getMangaIsOver());
                            update(collectionBean);
                        }
                    }

                }
            }
        }
    }

}
