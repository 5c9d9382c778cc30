/*
 * A static front over SectionReadCountDao for a per-user, per-manga read record: saving also
 * passes a section id, while lookups and deletes use only the user and the manga.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.SectionReadCountDao;

public class MangaRecordStore {

    public static void saveRecord(int userId, int mangaId, int sectionId) {
        SectionReadCountDao.saveReadCount(userId, mangaId, sectionId);
    }

    public static void deleteRecord(int userId, int mangaId) {
        SectionReadCountDao.deleteReadCount(userId, mangaId);
    }

    public static int getRecord(int userId, int mangaId) {
        return SectionReadCountDao.getReadCount(userId, mangaId);
    }

}
