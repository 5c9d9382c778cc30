/*
 * Records one reading position and then triggers its upload. saveReadHistory copies the manga,
 * chapter and page values into a ReadhistoryInfoEntity and stamps it with the current server time.
 * It hands the entity to ReadhistoryManager under the signed-in user's id, and finally starts
 * HttpService with the read-history upload flag.
 */
package com.soltetia.cartoon.common.read;

import android.content.Intent;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;

public class ReadHistorySaver {

    /**
     * 保存阅读记录，并启动上传服务
     */
    public static void saveReadHistory(int mangaId, String mangaName, String readSectionName, String readSectionTitle, int readSectionId, int readSectionPage, int readSectionAppPage, int clipPage, boolean optional) {
        LogUtils.logDebugStatic("mangaId=" + mangaId + ",mangaName=" + mangaName + ",readSectionName=" + readSectionName + ",readSectionTitle=" + readSectionTitle + ",readSectionId=" + readSectionId + ",readSectionPage=" + readSectionPage + ",readSectionAppPage=" + readSectionAppPage + ",clipPage="
                + clipPage);
        ReadhistoryInfoEntity readhistoryInfoEntity = new ReadhistoryInfoEntity();
        readhistoryInfoEntity.setMangaId(mangaId);
        readhistoryInfoEntity.setMangaName(mangaName);
        readhistoryInfoEntity.setSectionName(readSectionName);
        readhistoryInfoEntity.setSectionTitle(readSectionTitle);
        readhistoryInfoEntity.setSectionId(readSectionId);
        readhistoryInfoEntity.setSectionPage(readSectionPage);
        readhistoryInfoEntity.setSectionApppage(readSectionAppPage);
        readhistoryInfoEntity.setClippage(clipPage);
        // The timestamp comes from SyncTimeHelper's server clock, not the device clock, and is
        // stored as its decimal string form.
        readhistoryInfoEntity.setLastUpdatetime(String.valueOf(SyncTimeHelper.getCurrentServerTime()));

        int currentUserId = UserSession.getCurrentUserId();
        // The save happens before the service is started, so the record is already handed to
        // storage when the upload request goes out. The optional flag is passed to the manager
        // unchanged.
        ReadhistoryManager.saveReadhistoryOptionally(readhistoryInfoEntity, currentUserId, optional);

        Intent httpService = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
        // The uploadData extra is always HttpService.UPLOAD_READ_HISTORY; this method never
        // requests any other kind of upload.
        httpService.putExtra("uploadData", HttpService.UPLOAD_READ_HISTORY);
        ManhuarenApplication.getInstance().startService(httpService);
    }

}
