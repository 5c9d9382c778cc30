/*
 * Static pass-throughs from callers to CollectDao for a user's collected comics, which add the
 * values the DAO needs. Collect and uncollect calls are stamped with SyncTimeHelper's current
 * server time. Inserts and book-list saves pass a flag that is true when SaveDataStore's
 * show-collect-moment setting is non-zero.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.module.save.dao.CollectDao;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;

import java.util.ArrayList;

public class CollectFacade {

    public static void saveCollect(GetCollectBean getCollectBean, int currUserId) {
        // Passes the fetched collect data to CollectDao.syncCollectChanges for this user.
        CollectDao.syncCollectChanges(getCollectBean, currUserId);
    }

    public static boolean saveCollectInfo(int currUserId, CollectInfoBean collectInfoBean) {
        // The third argument is true only when getShowCollectMoment() is non-zero.
        return CollectDao.insertOrUpdateCollect(collectInfoBean, currUserId, SaveDataStore.getShowCollectMoment() != 0);
    }

    public static boolean isCollected(int currUserId, int comicId) {
        return CollectDao.isCollected(currUserId, comicId);
    }

    public static void clearCollects(int currUserId) {
        CollectDao.deleteAllCollect(currUserId);
    }


    /**
     * Queries whether the comic is collected. It is also the only instance method in the
     * class.
     */
    public boolean checkCollected(int currUserId,int comicId){return CollectDao.isCollected(currUserId,comicId);}

    public static boolean updateCollectState(int currUserId, int comicId, boolean collected) {
        // The state flag is inverted: collected=true is stored as 0 and false as 1, together with
        // the current server time.
        return CollectDao.updateCollectState(currUserId, comicId, collected ? 0 : 1, SyncTimeHelper.getCurrentServerTime());
    }

    public static boolean deleteCollects(int currUserId, ArrayList<Integer> idArr) {
        // Marks every id in idArr as uncollected with one shared server timestamp, rather than
        // deleting rows here.
        return CollectDao.markUncollectedBatch(currUserId, idArr, SyncTimeHelper.getCurrentServerTime());
    }

    public static ArrayList<CollectInfoEntity> getCollectInfos(int currUserId) {
        return CollectDao.getCollectList(currUserId);
    }

    public static void clearCacheFlags(int currUserId, ArrayList<SaveCollectBean> list) {
        CollectDao.clearCacheFlags(currUserId, list);
    }

    public static boolean hasCollectInfo(int currUserId) {
        return CollectDao.hasAnyCollect(currUserId);
    }

    public static void replaceCollects(int currUserId, ArrayList<SaveCollectBean> responsePositive) {
        // Applies the collect states from a server response to the local rows of this user.
        CollectDao.updateCollectStates(currUserId, responsePositive);
    }

    public static ArrayList<SaveCollectBean> getCollectsByType(int currUserId, int type) {
        return CollectDao.getCacheList(currUserId, type);
    }

    public static void saveMangaDetails(ArrayList<MangaDetailBean> mangaDetailForCollectList, int currUserId) {
        CollectDao.updateMangaDetails(mangaDetailForCollectList, currUserId);
    }

    public static void migrateCollects(int oldUserId, int newUserId) {
        // Moves collect rows from oldUserId to newUserId through CollectDao.migrateUser.
        CollectDao.migrateUser(oldUserId, newUserId);
    }

    public static void saveBookListCollects(int currUserId, ArrayList<BookListMangaEntity> list) {
        // Uses the same show-collect-moment flag as saveCollectInfo.
        CollectDao.saveBookList(list, currUserId, SaveDataStore.getShowCollectMoment() != 0);
    }
}
