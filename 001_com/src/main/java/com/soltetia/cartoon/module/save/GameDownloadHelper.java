/*
 * Converts game download entities to database beans and reads and writes them through
 * GameDownloadDbHelper. Every query builds a new helper, so no database state is held in this
 * class. Install-status strings are adjusted in saveGameDownload before storing.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.dao.GameDownloadDbHelper;

import java.util.List;

/**
 * content 游戏下载辅助
 */
public class GameDownloadHelper {

    /**
     * Copies field by field and returns null for null input; downPath becomes downloadUrl,
     * downloadProgress becomes progress, and packageName becomes packName.
     */
    public static GameDownloadBean convertToBean(GameDownloadEntity entity) {
        if (null == entity)
            return null;
        GameDownloadBean bean = new GameDownloadBean();
        bean.setGameId(entity.getGameId());
        bean.setGameIcon(entity.getGameIcon());
        bean.setGameName(entity.getGameName());
        bean.setDownloadUrl(entity.getDownPath());
        bean.setIsDownload(entity.isDownload());
        bean.setIsDownloadStop(entity.isDownloadStop());
        bean.setProgress(entity.getDownloadProgress());
        // The install status is stored as a string and goes through safeToStringOrEmpty first.
        bean.setApkIsInstalled(StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()));
        bean.setIsInstalledRefresh(entity.isInstalledRefresh());
        bean.setFileLength(entity.getFileLength());
        bean.setDownloadFileLength(entity.getDownloadFileLength());
        bean.setPackName(entity.getPackageName());
        bean.setIsInstalledNoteClean(entity.isInstalledNoteClean());
        return bean;
    }

    /**
     * Adds the rows with state "4" to the rows from loadUnfinished; for example, 2 and 3 give 5,
     * and a null or empty list adds 0.
     */
    public static int countDownloads() {
        int count = 0;
        List<GameDownloadBean> freeBeans = queryDownloadsByState("4");
        List<GameDownloadBean> stopBeans = queryPendingDownloads();
        if (!StringUtils.isEmptyList(freeBeans)) {
            count += freeBeans.size();
        }
        if (!StringUtils.isEmptyList(stopBeans)) {
            count += stopBeans.size();
        }
        return count;
    }

    /**
     * A null bean is ignored and nothing is written.
     */
    public static void saveGameDownload(GameDownloadBean entity) {
        if (entity != null) {
            //获取安装状态
            String installStatus = StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled());
            // Status "2" is rewritten to "6" before the write, and status "4" clears the
            // note-clean flag; other statuses are saved unchanged.
            if (installStatus.equals("2")) {
                entity.setApkIsInstalled("6");
            } else if (installStatus.equals("4")) {
                entity.setIsInstalledNoteClean(false);
            }
            GameDownloadDbHelper helper = new GameDownloadDbHelper();
            helper.saveOrUpdate(entity);
        }
    }

    public static List<GameDownloadBean> queryAllDownloads() {
        GameDownloadDbHelper helper = new GameDownloadDbHelper();
        return helper.loadAllDownloads();
    }

    /**
     * The status string is passed to loadByType as it is; countDownloads uses "4".
     */
    public static List<GameDownloadBean> queryDownloadsByState(String status) {
        GameDownloadDbHelper helper = new GameDownloadDbHelper();
        return helper.loadByType(status);
    }

    public static List<GameDownloadBean> queryPendingDownloads() {
        GameDownloadDbHelper helper = new GameDownloadDbHelper();
        return helper.loadUnfinished();
    }

    public static GameDownloadBean queryDownloadById(String gameId) {
        GameDownloadDbHelper helper = new GameDownloadDbHelper();
        return helper.findByGameId(gameId);
    }

    public static GameDownloadBean queryDownloadByPackage(String packageName) {
        GameDownloadDbHelper helper = new GameDownloadDbHelper();
        return helper.findByPackName(packageName);
    }

}
