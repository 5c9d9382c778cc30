/*
 * Static pass-throughs to OfflineCartoonDao for the stored offline state of cartoon sections.
 */
package com.soltetia.cartoon.module.save;

import android.util.SparseArray;

import com.soltetia.cartoon.bean.SectionInfoBean;
import com.soltetia.cartoon.module.save.dao.OfflineCartoonDao;

import java.util.List;

/**
 * Static wrappers over OfflineCartoonDao for offline section state, keyed by cartoon id.
 */
public class SectionFacade {

    public static void resetCartoonState(int cartoonId) {
        OfflineCartoonDao.resetCartoonState(cartoonId);
    }

    public static void pauseUnfinished() {
        // This resets sections in state 4 or 5 to state 3 and does not delete any rows.
        OfflineCartoonDao.pauseUnfinished();
    }

    /**
     * The sectionIds varargs are passed as an array, and a call with no ids passes an empty array.
     */
    public static void resetSections(int cartoonId, int... sectionIds) {
        OfflineCartoonDao.resetSections(cartoonId, sectionIds);
    }

    public static void finishSection(int cartoonId, int sectionId) {
        OfflineCartoonDao.finishSection(cartoonId, sectionId);
    }

    public static void saveSectionList(List<SectionInfoBean> infoList) {
        OfflineCartoonDao.saveSectionList(infoList);
    }

    public static void removeSectionList(List<SectionInfoBean> infoList) {
    }

    /**
     * Stores the page count reached in the section.
     */
    public static void setCurCount(int cartoonId, int sectionId, int pages) {
        OfflineCartoonDao.setCurCount(cartoonId, sectionId, pages);
    }

    public static void setCount(int cartoonId, int sectionId, int count) {
        OfflineCartoonDao.setCount(cartoonId, sectionId, count);
    }

    /**
     * Returns the DAO's string of finished section ids for the cartoon and section.
     */
    public static String getFinishSectionIds(int cartoonId, int sectionId) {
        return OfflineCartoonDao.getFinishSectionIds(cartoonId, sectionId);
    }

    public static SparseArray<SectionInfoBean> getSectionMap(int user) {
        return null;
    }

    /**
     * Not a pure read: the section ids it returns are first written to state 5 through
     * setSectionsState.
     */
    public static int[] getSectionStates(int cartoonId) {
        int[] statusIds = OfflineCartoonDao.getSectionIds(cartoonId);

        OfflineCartoonDao.setSectionsState(cartoonId, statusIds, 5);
        return statusIds;
    }

    /**
     * Returns the count reported by the DAO for this cartoon.
     */
    public static int getSectionCount(int cartoonId) {
        return OfflineCartoonDao.getSectionCount(cartoonId);
    }

}
