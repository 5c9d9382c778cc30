/*
 * Static pass-throughs to HadReadDao for a user's reading progress per comic and section.
 */
package com.soltetia.cartoon.module.save;

import android.util.SparseIntArray;

import com.soltetia.cartoon.module.save.dao.HadReadDao;

public class ReadProgressFacade {

    /**
     * The incremental flag is passed to HadReadDao.saveReadRecord unchanged.
     */
    public static void saveProgress(int user, int comicId, int sectionId, int count, int total, boolean incremental) {
        HadReadDao.saveReadRecord(user, comicId, sectionId, count, total, incremental);
    }

    public static SparseIntArray getProgressMap(int user, int comicId) {
        return HadReadDao.getReadStates(user, comicId);
    }

    /**
     * Returns the page values HadReadDao holds for one section of one comic.
     */
    public static int[] getProgressValues(int user, int comicId, int sectionId) {
        return HadReadDao.getReadPages(user, comicId, sectionId);
    }

    public static int getProgress(int user, int comicId) {
        // Returns the int produced by HadReadDao.transferReadRecords for this user and comic.
        return HadReadDao.transferReadRecords(user, comicId);
    }

}
