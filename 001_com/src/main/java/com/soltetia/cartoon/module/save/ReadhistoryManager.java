/*
 * Static facade over ReadhistoryDao for reading history kept per user id. Most methods forward
 * their arguments unchanged. The two save methods work out a hint flag from
 * SaveDataStore.getShowReadHistoryMoment() and pass it on. syncReadhistory adds the current server
 * time from SyncTimeHelper, and saveHomeMangaMore uses the user id from UserSession instead of
 * taking one as an argument.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.dao.ReadhistoryDao;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;

import java.util.ArrayList;

/**
 * 阅读历史的本地缓存对接层
 *
 */
public class ReadhistoryManager {
    //region==========增=============

    public static void saveReadhistoryBean(GetReadhistoryBean getReadhistoryBean, int userId) {
        ReadhistoryDao.applyReadhistoryChanges(getReadhistoryBean, userId);
    }

    /**
     * 保存阅读历史到数据库
     *
     * @param toSaveDB             存储历史对象
     */
    public static void saveReadhistory(ReadhistoryInfoEntity toSaveDB, int userId) {
        // The hint flag is true for any non-zero setting. For example, 0 gives false and 2 gives
        // true.
        boolean needHint = SaveDataStore.getShowReadHistoryMoment() != 0;
        ReadhistoryDao.saveReadhistory(userId, toSaveDB, needHint);
    }

    /**
     * 保存阅读历史到数据库
     * 需要知道是否是vip，若不是，则不显示进度
     *
     * @param toSaveDB             存储历史对象
     * @param currentIsPlatinumVip 是否是白金vip
     */
    public static void saveReadhistoryOptionally(ReadhistoryInfoEntity toSaveDB, int userId, boolean currentIsPlatinumVip) {
        int showMoment = SaveDataStore.getShowReadHistoryMoment();
        // Only platinum VIP users get the setting-based hint. For everyone else the flag is forced
        // to false, even when the setting is non-zero. The setting is read in both cases.
        if (currentIsPlatinumVip) {
            boolean needHint = showMoment != 0;
            ReadhistoryDao.saveReadhistory(userId, toSaveDB, needHint);
        } else
            ReadhistoryDao.saveReadhistory(userId, toSaveDB, false);
    }

    //endregion==========增=============

    //region=========删===========

    public static void deleteReadhistory(int userId, int mangaId) {
        ReadhistoryDao.deleteReadhistory(userId, mangaId);
    }

    public static void clearReadhistory(int userId) {
        ReadhistoryDao.deleteReadhistoryByUser(userId);
    }

    //endregion=========删============

    //region==========改=============

    public static void updateReadhistoryBeans(int userId, ArrayList<SaveReadhistoryBean> list) {
        ReadhistoryDao.updateCacheState(userId, list);
    }

    public static void syncReadhistory(int userId, ArrayList<Integer> list) {
        // The added-marker is stamped with SyncTimeHelper's server time rather than the device
        // clock.
        ReadhistoryDao.markMangasAdded(userId, list, SyncTimeHelper.getCurrentServerTime());
    }

    public static void saveHomeMangaMore(ArrayList<HomeMangaMoreResultEntity> list) {
        // The rows are written under the user id returned by UserSession at the moment of the
        // call.
        ReadhistoryDao.markReadStatus(list, UserSession.getCurrentUserId());
    }

    public static void saveMangaReadhistory(ArrayList<MangaDetailBean> readhistories, int userId) {
        ReadhistoryDao.updateMangaDetails(readhistories, userId);
    }

    public static void updateSyncFlags(int userId, ArrayList<SaveReadhistoryBean> list) {
        ReadhistoryDao.updateSyncFlags(userId, list);
    }

    public static void restoreReadhistory(int guestId, int userId) {
        // Passes both ids to the DAO, which does the move or merge between the guest and the user
        // records.
        ReadhistoryDao.restoreReadhistory(guestId, userId);
    }
    //endregion=======改===========

    //region====get=====

    public static ArrayList<ReadhistoryInfoEntity> getReadhistoryEntities(int userId) {
        return ReadhistoryDao.getReadhistoryList(userId);
    }

    public static ArrayList<SaveReadhistoryBean> getReadhistoryBeans(int userId, int enter) {
        return ReadhistoryDao.getCachedReadhistory(userId, enter);
    }

    public static ReadhistoryInfoEntity getReadhistoryEntity(int userId, int manhuaId) {
        return ReadhistoryDao.getReadhistory(userId, manhuaId);
    }

    public static boolean isReadhistoryExist(int userId) {
        return ReadhistoryDao.hasReadhistory(userId);
    }

    public static ArrayList<Integer> getReadhistoryIds(int userId) {
        return ReadhistoryDao.getSerializingMangaIds(userId);
    }

    //endregion====get=======

}
