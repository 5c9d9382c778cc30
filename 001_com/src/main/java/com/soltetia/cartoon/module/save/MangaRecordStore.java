package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.module.save.dao.SectionReadCountDao;

public class MangaRecordStore {

    public static void saveRecord(int sectionId, int mangaId, int record) {
        SectionReadCountDao.saveReadCount(sectionId, mangaId, record);
    }

    /**
     * This two-argument overload deletes the stored count instead of saving one.
     */
    public static void saveRecord(int sectionId, int mangaId) {
        SectionReadCountDao.deleteReadCount(sectionId, mangaId);
    }

    public static int getRecord(int sectionId, int mangaId) {
        return SectionReadCountDao.getReadCount(sectionId, mangaId);
    }

}
