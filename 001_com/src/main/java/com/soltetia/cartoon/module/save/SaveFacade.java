/*
 * Static wrappers over CacheDao for per-user cache rows, where the TYPE_ constants choose the
 * category. The read-history and collect methods fill in their own type, and the remaining methods
 * take it from the caller as filterId.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.module.save.dao.CacheDao;

import java.util.ArrayList;

public class SaveFacade {

    /**
     * The values 1 to 3 are passed to CacheDao as the cache type; read history and collects use 1
     * and 3 here.
     */
    public static final int TYPE_READ_HISTORY = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_COLLECT = 3;

    public static ArrayList<SaveReadhistoryBean> getReadHistory(int currUserId,int f) {
        // The extra argument f is passed to CacheDao unchanged.
        return CacheDao.queryReadHistoryCache(currUserId, TYPE_READ_HISTORY,f);
    }

    public static ArrayList<SaveCollectBean> getCollects(int currUserId, int f) {
        return CacheDao.queryCollectCache(currUserId, TYPE_COLLECT,f);
    }

    public static void deleteCollects(int currUserId, ArrayList<SaveCollectBean> list) {
        CacheDao.deleteCollectCache(currUserId, TYPE_COLLECT, list);
    }

    public static void deleteReadHistory(int currUserId, ArrayList<SaveReadhistoryBean> list) {
        CacheDao.deleteReadHistoryCache(currUserId, TYPE_READ_HISTORY, list);
    }

    public static boolean isSaved(int currUserId, int filterId) {
        // filterId is passed through unchanged as the cache type, so a caller would use one of the
        // TYPE_ constants.
        return CacheDao.hasCache(currUserId, filterId);
    }

    public static void removeSaved(int currUserId, int filterId) {
        // Clears every cached row of this user for the given type.
        CacheDao.deleteByUserAndType(currUserId, filterId);
    }

    public static void removeSavedManga(int currUserId, int filterId, int mangaId) {
        // Narrows the delete to one manga within that user and type.
        CacheDao.deleteByMangaId(currUserId, filterId, mangaId);
    }

}
