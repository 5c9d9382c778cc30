/*
 * Holds the in-memory state of comic section downloads as one shared Observable. It tracks queued
 * sections keyed "mangaId_sectionId", the section currently downloading, per-page tasks keyed
 * "mangaId_sectionId_index", and a pending queue of those page keys. Callers add pages with
 * addTaskBean, which both stores the task and enqueues its key. The removal methods match keys by
 * string prefix; when tasks are affected, they clear all tasks and pending keys, pause the
 * matching work in the core download library and restart detection through DownloadStarter.
 * Observers registered via DownloadStarter receive the changed DownQueueBean from
 * notifyQueueChanged.
 */
package com.soltetia.cartoon.module.download;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 单例类：通过 getInstance方法 获得唯一实例
 * 管理下载队列的状态、操作，并更新视图
 */
public class DownloadManager extends Observable {
  public static final String SEPARATOR = "_";
//下载队列，持有DownQueueBean对象
  private static LinkedHashMap<String, DownQueueBean> queueBeans;
//当前下载任务，持有DownQueueBean对象
  private static LinkedHashMap<String, DownQueueBean> currentDownloads;
//等待下载的任务列表，持有下载任务属性
  private static LinkedHashMap<String, DownloadTask> taskBeans;
//待下载队列
  private static PriorityBlockingQueue<String> pendingQueue;
  private static DownloadManager instance;
  /**
   * currentDownloads only ever uses this single key, so that map holds at most one entry: the
   * section being downloaded.
   */
  private static final String KEY_DOWNLOADING = "downloading";

  /**
   * Creates the collections stored in the static fields; getInstance builds the instance once, and
   * every accessor works on those shared collections.
   */
  public DownloadManager() {
    queueBeans = new LinkedHashMap<>();
    currentDownloads = new LinkedHashMap<>();
    taskBeans = new LinkedHashMap<>();
    pendingQueue = new PriorityBlockingQueue<>();

  }

  public static DownloadManager getInstance() {
    if (instance == null) {
      synchronized (DownloadManager.class) {
        if (instance == null) {
          instance = new DownloadManager();
        }
      }
    }
    return instance;
  }

  public LinkedHashMap<String, DownQueueBean> getQueueBeans() {
    return queueBeans;
  }

  public LinkedHashMap<String, DownloadTask> getTaskBeans() {
    return taskBeans;
  }

  public PriorityBlockingQueue<String> getPendingQueue() {
    return pendingQueue;
  }

  public void clearCurrentDownload() {
    synchronized (currentDownloads) {
      currentDownloads.clear();
    }
  }

  public boolean hasCurrentDownload() {
    return currentDownloads.get(KEY_DOWNLOADING) != null;
  }

  /**
   * Rebuilds the queue key from the current bean's ids, e.g. mangaId 12 and sectionId 34 give
   * "12_34"; returns null when nothing is downloading.
   */
  public String getCurrentDownloadKey() {
    DownQueueBean currentDownload = currentDownloads.get(KEY_DOWNLOADING);
    if (currentDownload == null) {
      return null;
    } else {
      return buildQueueKey(currentDownload.mangaId, currentDownload.sectionId);
    }
  }

  public void setCurrentDownload(DownQueueBean currentDownload) {
    synchronized (currentDownloads) {
      currentDownloads.put(KEY_DOWNLOADING, currentDownload);
    }
  }

  public DownQueueBean getCurrentDownload() {
    synchronized (currentDownloads) {
      return currentDownloads.get(KEY_DOWNLOADING);
    }
  }

  public void clearQueueBeans() {
    queueBeans.clear();
  }

  public void clearTaskBeans() {
    synchronized (taskBeans) {
      taskBeans.clear();
    }
  }

  public void clearPendingQueue() {
    pendingQueue.clear();
  }

  public boolean isPendingQueueEmpty() {
    return pendingQueue.isEmpty();
  }

  /**
   * Stores the task under buildTaskKey and enqueues the same key, so each task added here also has
   * its key in pendingQueue.
   */
  public void addTaskBean(int mangaId, int sectionId, int page, DownloadTask task) {
    synchronized (taskBeans) {
      String key = buildTaskKey(mangaId, sectionId, page);
      taskBeans.put(key, task);
      addPending(key);
    }
  }

  public DownQueueBean getQueueBean(String queueKey) {
    return queueBeans.get(queueKey);
  }

  public void removeQueueBean(String queueKey) {
    queueBeans.remove(queueKey);
  }

  public DownloadTask getTaskBean(String pageKey) {
    return taskBeans.get(pageKey);
  }

  /**
   * The queue is a PriorityBlockingQueue of strings, so keys come out in natural lexicographic
   * order rather than in the order they were added.
   */
  public void addPending(String pageKey) {
    pendingQueue.add(pageKey);
  }

  public void putQueueBean(String queueKey, DownQueueBean queue) {
    queueBeans.put(queueKey, queue);
  }

  public boolean containsQueueBean(String queueKey) {
    return queueBeans.containsKey(queueKey);
  }

  public boolean isPending(String pageKey) {
    return pendingQueue.contains(pageKey);
  }

  /**
   * For each section, the queue entry is dropped, and the current download is cleared if it is
   * that section. If any task key starts with "mangaId_sectionId_", all tasks and pending keys are
   * cleared, not only that section's; the core downloader pauses that prefix and detection
   * restarts. The trailing separator keeps section 3 from matching section 34's keys.
   */
  protected void removeSections(int mangaId, int... sectionIds) {
    for (int sectionId : sectionIds) {
      String queueKey = DownloadManager.buildQueueKey(mangaId, sectionId);
      queueBeans.remove(queueKey);
      if (StringUtils.isEqual(getCurrentDownloadKey(), queueKey)) {
        clearCurrentDownload();
      }
      boolean hasTasks = false;
      // every task key is checked until one of this section is found
      Iterator<String> taskKeys = taskBeans.keySet().iterator();
      // All task keys are checked, so tasks of this section behind another section's tasks also
      // trigger the reset.
      while (!hasTasks && taskKeys.hasNext()) {
        hasTasks = taskKeys.next().startsWith(queueKey + "_");
      }
      if (hasTasks) {
        synchronized (taskBeans) {
          taskBeans.clear();
        }
        pendingQueue.clear();
        com.brinotor.download.core.DownloadManager.getInstance().pauseByPrefix(queueKey + "_");
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).startDetection();
      }
    }
  }

  /**
   * Empties every collection and the current download, then calls startAll on the core download
   * library.
   */
  protected void clearAll() {
    queueBeans.clear();
    synchronized (taskBeans) {
      taskBeans.clear();
    }
    clearCurrentDownload();
    pendingQueue.clear();
    com.brinotor.download.core.DownloadManager.getInstance().startAll();
  }

  /**
   * Iterates a clone of queueBeans so that entries can be removed from the original during the
   * loop. The prefix "mangaId_" keeps manga 1 from matching keys of manga 12. Task handling
   * mirrors removeSections: any matching task clears all tasks and pending keys, pauses the prefix
   * and restarts detection.
   */
  protected void removeManga(int mangaId) {
    LinkedHashMap<String, DownQueueBean> queueBeansCopy =
        (LinkedHashMap<String, DownQueueBean>) queueBeans.clone();
    for (String queueKey : queueBeansCopy.keySet()) {
      if (queueKey.startsWith(mangaId + "_")) {
        queueBeans.remove(queueKey);
      }
    }
    if (hasCurrentDownload()) {
      if (getCurrentDownloadKey().startsWith(mangaId + "_")) {
        clearCurrentDownload();
      }
    }
    boolean hasTasks = false;
    // every task key is checked until one of this manga is found
    Iterator<String> taskKeys = taskBeans.keySet().iterator();
    while (!hasTasks && taskKeys.hasNext()) {
      hasTasks = taskKeys.next().startsWith(mangaId + "_");
    }
    if (hasTasks) {
      synchronized (taskBeans) {
        taskBeans.clear();
      }
      pendingQueue.clear();
      com.brinotor.download.core.DownloadManager.getInstance().pauseByPrefix(mangaId + "_");
      DownloadStarter.getInstance(ManhuarenApplication.getInstance()).startDetection();
    }
  }

    /**
     * 通知刷新view
     */

    public void notifyQueueChanged(DownQueueBean queue) {
        // Observable delivers to observers only after setChanged, so both calls are needed for
        // DownQueueObserver.onQueueChanged to run.
        setChanged();
        notifyObservers(queue);
    }

  /**
   * Appends the formatted index to the queue key, e.g. (12, 34, index) gives "12_34_" followed by
   * StringUtils.formatWithZeroPad(5, index).
   */
  public static String buildTaskKey(int mangaId, int sectionId, int index) {
    return buildQueueKey(mangaId, sectionId) + SEPARATOR + formatSectionId(index);
  }

  public static String buildQueueKey(int mangaId, int sectionId) {
    return mangaId + SEPARATOR + sectionId;
  }

  private static String formatSectionId(int index) {
    return StringUtils.formatWithZeroPad(5, index);
  }

//正在下载的漫画信息
  public class DownQueueBean {
      public String mangaName = "漫畫";
      public String sectionName ="章節";
      /**
       * The ids default to -1 until set; getCurrentDownloadKey builds its key from these two
       * fields.
       */
      public int mangaId = -1;
      public int sectionId = -1;
      public int doneSize = 0;
      public int downloadSize = 0;
      public int failureCount = 0;
      public int downloadState = 5;

      @Override
      public String toString() {
          return "DownQueueBean [mangaId=" + mangaId + ", sectionId=" + sectionId + ", doneSize=" + doneSize + ", downloadSize=" + downloadSize + ", failureCount=" + failureCount + ", downloadState="
                  + downloadState + "]";
      }
  }

//下载任务信息
  public class DownloadTask {
      public int mangaId = -1;
      public int sectionId = -1;
      public int percent = 0;
      public int current = 0;
      public int count = 0;
      public int failureCount = 0;
      public int downloadState = 5;
      public String title;
      public String savePath;
      public String coverPath;
      public ArrayList<String> urls;
  }

}
