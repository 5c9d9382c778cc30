/*
 * Keeps game download records in three in-memory lists and a flat display list, backed by
 * GameDownloadHelper's database. addToQueue marks a record with state "4" or "5" depending on
 * whether fewer than maxConcurrent records are active. It inserts the record at the front of the
 * matching list only when the database has no record for its game id, and it always saves the
 * record. buildDisplayList rebuilds every list from the database and lays them out with two header
 * rows. All mutators are synchronized on the singleton.
 */
package com.soltetia.cartoon.module.download;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.util.ArrayList;
import java.util.List;

public class GameDownloadManager {
  /**
   * When the active list's size is at or above this value, new records go to the waiting list.
   */
  private int maxConcurrent = 3;

  private static List<GameDownloadBean> downloadingList;
  private static List<GameDownloadBean> activeList;
  private static List<GameDownloadBean> waitingList;
  private static List<GameDownloadBean> displayList;

  private static GameDownloadManager instance;

  public GameDownloadManager() {
    downloadingList = new ArrayList<>();
    activeList = new ArrayList<>();
    waitingList = new ArrayList<>();
    displayList = new ArrayList<>();

  }

  public static GameDownloadManager getInstance() {
    if (instance == null) {
      synchronized (GameDownloadManager.class) {
        if (instance == null) {
          instance = new GameDownloadManager();
        }
      }
    }
    return instance;
  }

  public synchronized void addToQueue(GameDownloadBean gameDownloadBean) {
    if (null != gameDownloadBean) {
      // 判断当前是否在队列当中，在的话，重新赋值就行，不在的话，直接添加进去
      GameDownloadBean tmpGameDownloadBean = GameDownloadHelper.queryDownloadById(gameDownloadBean.getGameId());
      // With 3 active records, a new one is flagged "5" and goes to the front of waitingList; with
      // 2, it is flagged "4" and joins activeList.
      if (activeList.size() >= maxConcurrent) {
        gameDownloadBean.setApkIsInstalled("5");
      } else {
        gameDownloadBean.setApkIsInstalled("4");
      }
      if (null == tmpGameDownloadBean) {
        if (activeList.size() >= maxConcurrent) {
          waitingList.add(0, gameDownloadBean);
        } else {
          activeList.add(0, gameDownloadBean);
        }
      }

      // 保存到数据库
      GameDownloadHelper.saveGameDownload(gameDownloadBean);
    }
  }

  public synchronized void updateBean(GameDownloadBean gameDownloadBean) {
    if (null != gameDownloadBean) {
      // 保存到数据库
      GameDownloadHelper.saveGameDownload(gameDownloadBean);
    }
  }

  public synchronized void removeFromQueue(GameDownloadBean gameDownloadBean) {
    if (null != gameDownloadBean && null != gameDownloadBean.getGameId()) {
      // The flag set by addToQueue picks which list to search; ids are compared as strings, with a
      // null stored id read as empty.
      if (gameDownloadBean.getApkIsInstalled().equals("5")) {
        if(!StringUtils.isEmptyList(waitingList)){
          for (int i = 0; i < waitingList.size(); i++) {
            GameDownloadBean gameDownloadBean1 = waitingList.get(i);
            if (null != gameDownloadBean1 && gameDownloadBean.getGameId()
                .equals(StringUtils.safeToStringOrEmpty(gameDownloadBean1.getGameId()))) {
              waitingList.remove(i);
            }
          }
        }
      } else {
        for (int i = 0; i < activeList.size(); i++) {
          if(!StringUtils.isEmptyList(activeList)){
            GameDownloadBean gameDownloadBean1 = activeList.get(i);
            if (null != gameDownloadBean1 && gameDownloadBean.getGameId()
                .equals(StringUtils.safeToStringOrEmpty(gameDownloadBean1.getGameId()))) {
              activeList.remove(i);
            }
          }
        }
      }
    }
  }

  public synchronized void addDownloading(GameDownloadBean gameDownloadBean) {
    if (null != gameDownloadBean) {
      downloadingList.add(0, gameDownloadBean);
    }
  }

  public synchronized void clearDownloading(){
    if(!StringUtils.isEmptyList(downloadingList)){
      downloadingList.clear();
    }
  }

  public synchronized void removeDownloading(GameDownloadBean gameDownloadBean) {
    // Only records whose flag is "0" are looked up in downloadingList.
    if (null != gameDownloadBean && null != gameDownloadBean.getGameId() && gameDownloadBean
        .getApkIsInstalled().equals("0") && !StringUtils.isEmptyList(downloadingList)) {
      for (int i = 0; i < downloadingList.size(); i++) {
        GameDownloadBean downloadingBean = downloadingList.get(i);
        if (null != downloadingBean && gameDownloadBean.getGameId()
            .equals(StringUtils.safeToStringOrEmpty(downloadingBean.getGameId()))) {
          downloadingList.remove(i);
        }
      }
    }
  }

  public List<GameDownloadBean> getDisplayList() {
    return displayList;
  }

  /**
   * Because the lists are cleared first, both database queries always run, and activeList and
   * waitingList are replaced by the query results.
   */
  public synchronized List<GameDownloadBean> buildDisplayList() {
    downloadingList.clear();
    activeList.clear();
    waitingList.clear();
    displayList.clear();

    GameDownloadBean downloadTitleBean1 = new GameDownloadBean();
    downloadTitleBean1.setType("0"); // 头部title

    GameDownloadBean downloadTitleBean2 = new GameDownloadBean();
    downloadTitleBean2.setType("100"); // 头部title


    if (StringUtils.isEmptyList(activeList)) {
      activeList = GameDownloadHelper.queryDownloadsByState("4"); // 正在下载
      waitingList = GameDownloadHelper.queryPendingDownloads(); // 等待下载
    }

    for (GameDownloadBean gameDownloadBean : activeList) {
      gameDownloadBean.setType("2");
      displayList.add(gameDownloadBean);
    }

    for (GameDownloadBean gameDownloadBean : waitingList) {
      gameDownloadBean.setType("2");
      displayList.add(gameDownloadBean);
    }

    displayList.add(0, downloadTitleBean1);

    if (StringUtils.isEmptyList(downloadingList)) {
      List<GameDownloadBean> gameDownloadBeans = GameDownloadHelper.queryDownloadsByState("0");
      if (!StringUtils.isEmptyList(gameDownloadBeans)) {
        for (GameDownloadBean gameDownloadBean : gameDownloadBeans) {
          // State "0" rows are shown only if they have a non-blank game id and
          // getIsInstalledNoteClean is false.
          if (null != gameDownloadBean && !StringUtils
              .isBlank(gameDownloadBean.getGameId()) && !gameDownloadBean
              .getIsInstalledNoteClean()) {
            downloadingList.add(gameDownloadBean);
          }
        }
      }
    }

    for (GameDownloadBean gameDownloadBean : downloadingList) {
      gameDownloadBean.setType("2");
      displayList.add(gameDownloadBean);
    }

    // Index of the second header, placed after header one at index 0 and the active and waiting
    // rows. E.g. 2 active, 1 waiting and 4 state "0" rows give [header "0", a, a, w, header "100",
    // d, d, d, d], with titleIndex 4.
    int titleIndex = activeList.size() + waitingList.size() + 1;
    displayList.add(titleIndex, downloadTitleBean2);

    return displayList;
  }

  public List<GameDownloadBean> getDownloadingList() {
    // The lock is held only while returning, so callers get the live shared list, not a copy.
    synchronized (downloadingList){
      return downloadingList;
    }
  }

  public List<GameDownloadBean> getActiveList() {
    synchronized (activeList){
      return activeList;
    }
  }

  public List<GameDownloadBean> getWaitingList() {
    synchronized (waitingList){
      return waitingList;
    }
  }

}
