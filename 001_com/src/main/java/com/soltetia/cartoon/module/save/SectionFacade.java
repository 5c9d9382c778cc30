package com.soltetia.cartoon.module.save;

import android.util.SparseArray;

import com.soltetia.cartoon.bean.SectionInfoBean;
import com.soltetia.cartoon.module.save.dao.OfflineCartoonDao;

import java.util.List;

/**
 * Static wrappers over OfflineCartoonDao for offline section state, keyed by user.
 */
public class SectionFacade {

    public static void deleteSections(int user) {
        OfflineCartoonDao.resetCartoonState(user);
    }

    public static void clearAllSections() {
        // This resets sections in state 4 or 5 to state 3 and does not delete any rows.
        OfflineCartoonDao.pauseUnfinished();
    }

    public static void saveSectionIds(int user, int... ids) {
        OfflineCartoonDao.resetSections(user, ids);
    }

    public static void saveSection(int user, int id) {
        OfflineCartoonDao.finishSection(user, id);
    }

    public static void saveSectionList(List<SectionInfoBean> infoList) {
        OfflineCartoonDao.saveSectionList(infoList);
    }

    /**
     * Does nothing; the list is not removed.
     */
    public static void removeSectionList(List<SectionInfoBean> infoList) {
    }

    public static void saveSectionState(int user, int id, int state) {
        OfflineCartoonDao.setCurCount(user, id, state);
    }

    public static void updateSectionState(int user, int comicId, int state) {
        OfflineCartoonDao.setCount(user, comicId, state);
    }

    public static String getSectionJson(int user, int comicId) {
        return OfflineCartoonDao.getFinishSectionIds(user, comicId);
    }

    public static SparseArray<SectionInfoBean> getSectionMap(int user) {
        // Always returns null, so callers must handle a null map.
        return null;
    }

    /**
     * This read has a side effect: every section returned is set to state 5 before the ids come
     * back.
     */
    public static int[] getSectionStates(int user) {
        int[] statusIds = OfflineCartoonDao.getSectionIds(user);

        OfflineCartoonDao.setSectionsState(user, statusIds, 5);
        return statusIds;
    }

    public static int getSectionCount(int user) {
        return OfflineCartoonDao.getSectionCount(user);
    }

}
