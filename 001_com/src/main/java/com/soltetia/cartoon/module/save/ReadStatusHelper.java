/*
 * Decides whether a manga may be read from the local cache, based on a per-user state read through
 * X18CookieDao and on the user's read-history entry for that manga. recordReadStatus writes the
 * current time through X18CookieDao for a user and manga.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.dao.X18CookieDao;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;

/**
 * 阅读状态管理类
 */
public class ReadStatusHelper {
    /**
     * 阅读状态常量
     */
    public static final int STATUS_READ = 1;
    public static final int STATUS_UNREAD = 2;
    public static final int STATUS_UNKNOWN = 0;

    /**
     * 判断是否应该从本地缓存读取
     * 
     * @param mangaId 漫画ID
     */
    public static boolean shouldReadFromCache(int mangaId) {
        int userId = UserSession.getCurrentUserId();
        int complieState = X18CookieDao.getX18CookieState(userId, mangaId);
        ReadhistoryInfoEntity readhistoryInfoEntity = ReadhistoryManager.getReadhistoryEntity(userId, mangaId);

        // Outcomes: state READ gives true, and state UNKNOWN gives false. State UNREAD gives true
        // only if a history entry exists and its last update time is under twelve hours
        // (43,200,000 ms) behind server time; with no history it gives false. Any other state
        // value reaches the time check and returns false.
        if (readhistoryInfoEntity != null || complieState != STATUS_UNREAD) {
            if (readhistoryInfoEntity == null && (complieState == STATUS_READ)) {
                return true;
            } else {
                if (complieState == STATUS_UNKNOWN) {
                    return false;
                } else {
                    if (complieState == STATUS_READ) {
                        return true;
                    } else {
                        long latestTime = readhistoryInfoEntity != null
                                ? DateUtils.parseToMillis(readhistoryInfoEntity.getMangaLastUpdatetime())
                                : 0;
                        long diff = SyncTimeHelper.getCurrentServerTime() - latestTime;

                        // 服务器时间与漫画最后更新时间相差十二小时内，且状态为 STATUS_UNREAD 时返回 true
                        return diff < 1000 * 60 * 60 * 12 && complieState == STATUS_UNREAD;
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 标记阅读状态
     * 
     * @param userId  用户ID
     * @param mangaId 漫画ID
     */
    public static void recordReadStatus(int userId, int mangaId) {
        X18CookieDao.saveX18Cookie(userId, mangaId, System.currentTimeMillis());
    }
}
