/*
 * Turns download requests from the UI into Intents for DownloadService, each carrying an
 * "actionDownload" extra that names the action. Removal requests go to SectionFacade and
 * DownloadManager instead. The single instance keeps the Context from its first getInstance call
 * and uses it for every startService. Tap-driven entry points are gated by
 * ClickThrottle.isTapAllowed and return false when a tap is refused. Observer registration and
 * path building are thin helpers over DownloadManager and string concatenation.
 */
package com.soltetia.cartoon.module.download;

import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.common.utils.ClickThrottle;
import com.soltetia.cartoon.module.save.SectionFacade;
import com.soltetia.cartoon.services.DownloadService;

import java.io.File;

/**
 * Starts the downloading for section files. Also registers and unregisters
 * the observable for downloading queue.
 */
public class DownloadStarter {
  private static DownloadStarter instance;
  /**
   * Kept from the first getInstance call; contexts passed in later calls are ignored.
   */
  private Context context;

  private DownloadStarter(Context context) {
    this.context = context;
  }

  public static DownloadStarter getInstance(Context context) {
    if (instance == null) {
      synchronized (DownloadStarter.class) {
        if (instance == null) {
          instance = new DownloadStarter(context);
        }
      }
    }
    return instance;
  }

  public void startDetection() {
    Intent intent = new Intent(context, DownloadService.class);
    intent.putExtra("actionDownload", "downloadDetection");
    context.startService(intent);
  }

    /**
     * 添加到下载队列
     */

    public boolean startDownloadManga(int mangaId) {
    // Section ids come from SectionFacade.getSectionStates and go through the same throttled path
    // as a manual request.
    int[] sectionIds = SectionFacade.getSectionStates(mangaId);
    return startDownloadIfAllowed(mangaId, sectionIds);
  }

  /**
   * Sends the same "downloadAdd" Intent as startDownloadIfAllowed but without the tap throttle; it
   * returns false and sends nothing only when sectionIds is null.
   */
  public boolean addDownloadTasks(int mangaId, int... sectionIds) {
    boolean result = false;
    if (sectionIds != null) {
      Intent intent = new Intent(context, DownloadService.class);
      intent.putExtra("actionDownload", "downloadAdd");
      intent.putExtra("mangaId", mangaId);
      intent.putExtra("sectionId", sectionIds);
      context.startService(intent);
      result = true;
    }
    return result;
  }

    /**
     * 添加到下载队列
     */

    public boolean startDownloadIfAllowed(int mangaId, int... sectionIds) {
    boolean result = false;
    if (sectionIds != null && ClickThrottle.isTapAllowed()) {
      Intent intent = new Intent(context, DownloadService.class);
      intent.putExtra("actionDownload", "downloadAdd");
      intent.putExtra("mangaId", mangaId);
      intent.putExtra("sectionId", sectionIds);
      context.startService(intent);
      result = true;
    }
    return result;
  }

  /**
   * Resets the sections in SectionFacade before removing them from DownloadManager's queue; when
   * the tap is throttled, both steps are skipped and false is returned.
   */
  public boolean saveDownloadTasks(int mangaId, int... sectionIds) {
    boolean result = false;
    if (ClickThrottle.isTapAllowed()) {
      SectionFacade.resetSections(mangaId, sectionIds);
      DownloadManager.getInstance().removeSections(mangaId, sectionIds);
      result = true;
    }
    return result;
  }

  /**
   * Not throttled: clears all download state, then pauses unfinished sections through
   * SectionFacade.
   */
  public void clearAllDownloads() {
    DownloadManager.getInstance().clearAll();
    SectionFacade.pauseUnfinished();
  }

  public boolean clearDownloads(int mangaId) {
    boolean result = false;
    if (ClickThrottle.isTapAllowed()) {
      SectionFacade.resetCartoonState(mangaId);
      DownloadManager.getInstance().removeManga(mangaId);
      result = true;
    }
    return result;
  }

  public void registerObserver(DownQueueObserver observer) {
    DownloadManager.getInstance().addObserver(observer);
  }

  public void unregisterObserver(DownQueueObserver observer) {
    DownloadManager.getInstance().deleteObserver(observer);
  }

  public static String buildMangaPath(String rootDir, int mangaId) {
    return rootDir + File.separatorChar + mangaId + File.separatorChar;
  }

  /**
   * 获取下载使用章节缓存的文件夹路径
   */
  public static String buildSectionPath(String rootDir, int mangaId, int sectionId) {
    return rootDir +
        File.separatorChar +
        mangaId +
        File.separatorChar +
        sectionId +
        File.separatorChar;

  }

  /**
   * 获取章节图片文件路径
   */
  public static String buildFilePath(String rootDir, int mangaId, int sectionId, int imageNum) {
    // For example, rootDir "/r", manga 1, section 2 and image 3 give "/r/1/2/3.cartoon"; the manga
    // and section builders end with a separator, while this one ends with the file name.
    return rootDir +
        File.separatorChar +
        mangaId +
        File.separatorChar +
        sectionId +
        File.separatorChar +
        imageNum +
        ".cartoon";
  }
}
