/*
 * Drives the game-download notification. Public entry points first tell MHRDownloadHelper to
 * enqueue or pause, then fill a GameDownloadNotificationBean and pass it to postNotification,
 * which renders it into a RemoteViews layout and posts it. The bean's downloadStatus is also the
 * notification id, so the two fixed status constants give one ongoing "downloading" and one
 * "paused" notification that cancel each other. Completion notices use their own positive id. The
 * number of stored records in state "4", read from GameDownloadHelper, decides whether a single
 * game's text or a count summary is shown, and whether everything is cancelled.
 */
package com.soltetia.cartoon.common.image;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.soltetia.cartoon.activities.game.GameDownloadManageActivity;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.download.GameDownloadManager;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 类描述：通知栏下载通知，通知栏下载统一管理
 */
public class DownloadNotifier {

  /**
   * Created on the first getTaskCache call and then kept for the process lifetime as a static.
   */
  private static HashMap<String, String> taskCache;

  public static HashMap<String, String> getTaskCache() {
    if (taskCache == null) {
      taskCache = new HashMap<>();
    }
    return taskCache;
  }

  /**
   * Negative so they stay apart from the 1 to 9998 ids that completeDownload draws; each value is
   * used both as a bean status and as the NotificationManager id.
   */
  public abstract static class NotificationStatus {
    public static final int STATUS_DOWNLOADING = -11;
    public static final int STATUS_PAUSED = -22;
  }

  private static final String defaultTitle = "下載任務";
  /**
   * Shared by every completeDownload call, so the 3-second throttle is global rather than per
   * game.
   */
  private static long lastNotifyTime = 0, lastUpdateTime = 0;


  public static void startDownloadNotification(Context context, String gameId, String url) {
    startDownloadWithType(context, gameId, url, "apk", null);
  }

  public static void startDownloadWithBean(Context context, String gameId, String url,
      GameDownloadNotificationBean bean) {
    startDownloadWithType(context, gameId, url, "apk", bean);
  }

  /**
   * The download is enqueued before anything is shown. An incoming bean's notificationContent
   * serves as the display name: content "X" gives a ticker of the prefix plus "X" and a title "X",
   * while blank content falls back to the default title. The content is then overwritten with the
   * downloading text, and the status makes postNotification cancel the paused notification and
   * post under id -11.
   */
  public static void startDownloadWithType(Context context, String gameId, String url, String type,
      GameDownloadNotificationBean bean) {
    MHRDownloadHelper.getInstance(context).enqueueDownload(gameId, url, type);
    if (bean == null) {
      bean = new GameDownloadNotificationBean();
      bean.setTickerContent("下載");
      bean.setNotificationTitle(defaultTitle);
    } else {
      bean.setTickerContent("下載" + StringUtils.safeToStringOrEmpty(bean.getNotificationContent()));
      bean.setNotificationTitle(
          StringUtils.defaultIfBlank(bean.getNotificationContent(), defaultTitle));
    }
    bean.setDownloadStatus(NotificationStatus.STATUS_DOWNLOADING);
    bean.setNotificationContent("正在下載...");

    showNotification(context, bean);
  }

  public static void pauseNotification(Context context, String gameId) {
    pauseNotificationWithBean(context, gameId, null);
  }

  public static void pauseNotificationWithBean(Context context, String gameId,
      GameDownloadNotificationBean bean) {
    pauseDownload(context, gameId, bean, false);
  }

  /**
   * After pausing in MHRDownloadHelper, the bean is rebuilt from stored state-"4" records. With
   * none, the paused game's own record, if found, is added so the count becomes 1, and a paused
   * bean titled with its name is shown. With exactly one, a fresh bean takes that record's name.
   * With two or more, the bean built above is posted and the count drives the summary text.
   */
  public static void pauseDownload(Context context, String gameId,
      GameDownloadNotificationBean bean, boolean reset) {
    MHRDownloadHelper.getInstance(context).pauseDownload(gameId);
    if (bean == null) {
      bean = new GameDownloadNotificationBean();
      bean.setNotificationTitle(defaultTitle);
    } else {
      bean.setNotificationTitle(
          StringUtils.defaultIfBlank(bean.getNotificationContent(), defaultTitle));
    }
    List<GameDownloadBean> downloadList =
        GameDownloadHelper.queryDownloadsByState("4");

    // If no record matches the id either, the list stays empty and the count of 0 passed below
    // cancels both status notifications.
    if (downloadList.size() == 0) {
      GameDownloadBean downloadBean =
          GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(gameId));
      if (downloadBean != null) {
        downloadList.add(downloadBean);
        bean = new GameDownloadNotificationBean();
        bean.setNotificationTitle(StringUtils.defaultIfBlank(downloadBean.getGameName(), defaultTitle));
        bean.setDownloadStatus(NotificationStatus.STATUS_PAUSED);
        bean.setNotificationContent("已暫停");
      }
    } else if (downloadList.size() == 1) {
      if (downloadList.get(0) != null) {
        bean = new GameDownloadNotificationBean();
        bean.setNotificationTitle(
            StringUtils.defaultIfBlank(downloadList.get(0).getGameName(), defaultTitle));
      }
      // reset forces the paused text even while the helper still reports this game as downloading.
      if (reset) {
        bean.setDownloadStatus(NotificationStatus.STATUS_PAUSED);
        bean.setNotificationContent("已暫停");
      } else if (MHRDownloadHelper.getInstance(context).isDownloading(
          StringUtils.safeToStringOrEmpty(gameId))) {
        bean.setDownloadStatus(NotificationStatus.STATUS_DOWNLOADING);
        bean.setNotificationContent("正在下載...");
      } else {
        bean.setDownloadStatus(NotificationStatus.STATUS_PAUSED);
        bean.setNotificationContent("已暫停");
      }
    }
    // Passing the list size as the count stops postNotification from querying the store again.
    showNotificationCount(context, bean, downloadList.size());
  }

  /**
   * Pauses by the record's game id, then rebuilds the notification from stored state through
   * showDownloadStatus; a null record does nothing.
   */
  public static void stopDownloadBean(Context context, GameDownloadBean example) {
    if (example != null) {
      MHRDownloadHelper.getInstance(context)
          .pauseDownload(StringUtils.safeToStringOrEmpty(example.getGameId()));
      showDownloadStatus(context, example);
    }
  }

  /**
   * 下载完成通知
   *
   * @param context
   * @param bean
   */
  public static void completeDownload(Context context, GameDownloadNotificationBean bean) {
    // A status of 0 counts as no id, so one is drawn as nextInt(9998) + 1, giving 1 to 9998; any
    // other status is kept as the notification id, separate from the two ongoing status
    // notifications.
    if (bean == null) {
      bean = new GameDownloadNotificationBean();
      bean.setDownloadStatus(randomInRange(1, 9999));
      bean.setNotificationTitle(defaultTitle);
    } else {
      if (bean.getDownloadStatus() == 0) {
        bean.setDownloadStatus(randomInRange(1, 9999));
      } else {
        bean.setDownloadStatus(bean.getDownloadStatus());
      }
      bean.setNotificationTitle(
          StringUtils.defaultIfBlank(bean.getNotificationContent(), defaultTitle));
    }
    bean.setNotificationContent("已完成");
    lastUpdateTime = System.currentTimeMillis();
    if (lastUpdateTime - lastNotifyTime > 3000) {//3秒刷新一次下载通知
      showNotification(context, bean);

    }
    // Updated even when the notice is skipped. After one posted notice, calls 1 s apart keep
    // finding a gap under 3000 ms, so none of them post.
    lastNotifyTime = System.currentTimeMillis();
  }

  public static void showDownloadStatus(Context context, GameDownloadBean example) {
    showDownloadStatusFlagged(context, example, false);
  }

  /**
   * Builds a fresh bean from stored state instead of taking one from the caller. With no state-"4"
   * records, the game's own record supplies a paused title. It is counted only when
   * GameDownloadManager's display list has more than 2 entries, and with isFirst also set, entry 1
   * of that list replaces it for both title and count. Otherwise the list stays empty and the
   * count of 0 cancels both notifications.
   */
  public static void showDownloadStatusFlagged(Context context, GameDownloadBean example,
      boolean isFirst) {
    if (example != null) {
      GameDownloadNotificationBean bean = new GameDownloadNotificationBean();

      List<GameDownloadBean> downloadList =
          GameDownloadHelper.queryDownloadsByState("4");
      if (downloadList.size() == 0) {
        GameDownloadBean downloadBean =
            GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(example.getGameId()));
        if (downloadBean != null) {

          if (GameDownloadManager.getInstance().getDisplayList().size() > 2 && isFirst) {
            downloadBean = GameDownloadManager.getInstance().getDisplayList().get(1);
            downloadList.add(downloadBean);
          } else if (GameDownloadManager.getInstance().getDisplayList().size() > 2) {
            downloadList.add(downloadBean);
          }
          bean.setDownloadStatus(NotificationStatus.STATUS_PAUSED);
          bean.setNotificationTitle(
              StringUtils.defaultIfBlank(downloadBean.getGameName(), defaultTitle));
          bean.setNotificationContent("已暫停");
        }
      } else {
        // With exactly one active record, it replaces example, so the title and the isDownloading
        // check follow that record. With several, the passed game is checked and the count yields
        // the summary text.
        if (downloadList.size() == 1 && downloadList.get(0) != null) {
          example = new GameDownloadBean();
          example.setGameId(StringUtils.safeToStringOrEmpty(downloadList.get(0).getGameId()));
          example.setGameName(StringUtils.safeToStringOrEmpty(downloadList.get(0).getGameName()));
        }
        if (MHRDownloadHelper.getInstance(context).isDownloading(
            StringUtils.safeToStringOrEmpty(example.getGameId()))) {
          bean.setDownloadStatus(NotificationStatus.STATUS_DOWNLOADING);
          bean.setNotificationTitle(
              StringUtils.defaultIfBlank(example.getGameName(), defaultTitle));
          bean.setNotificationContent("正在下載...");
        } else {
          bean.setDownloadStatus(NotificationStatus.STATUS_PAUSED);
          bean.setNotificationTitle(
              StringUtils.defaultIfBlank(example.getGameName(), defaultTitle));
          bean.setNotificationContent("已暫停");
        }
      }
      postNotification(context, bean, GameDownloadManageActivity.class,
          downloadList.size());
    }
  }

  private static void showNotification(Context context, GameDownloadNotificationBean bean) {
    showNotificationTo(context, bean, GameDownloadManageActivity.class);
  }

  private static void showNotificationCount(Context context, GameDownloadNotificationBean bean,
      int count) {
    postNotification(context, bean, GameDownloadManageActivity.class, count);
  }

  /**
   * A count of -1 makes postNotification query the store for the count itself.
   */
  private static void showNotificationTo(Context context, GameDownloadNotificationBean bean,
      Class<?> clazz) {
    postNotification(context, bean, clazz, -1);
  }

  /**
   * Maps the bean's status to both a layout branch and the notification id. Paused and downloading
   * each cancel the other before the views are filled, while any other id gives a dismissible,
   * non-ongoing notice with the bean's own title and content. A null bean posts nothing.
   */
  private static void postNotification(Context context, GameDownloadNotificationBean bean,
      Class<?> clazz, int count) {
    if (bean != null) {
      NotificationManager manager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      String pkgname = context.getPackageName();
      RemoteViews notifyView =
          new RemoteViews(pkgname, R.layout.view_notification);
      int id = bean.getDownloadStatus();
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      builder.setSmallIcon(com.cynoren.pay.R.mipmap.ic_launcher);
      builder.setTicker(bean.getTickerContent());
      builder.setAutoCancel(false);
      builder.setOngoing(true);
      builder.setShowWhen(false);
      int downloadCount = count;
      // Only negative counts trigger a fresh query of state-"4" records; non-negative counts from
      // callers are used as given.
      if (count < 0) {
        downloadCount = GameDownloadHelper.queryDownloadsByState("4").size();
      }

      // The spinner starts hidden and becomes visible only for a downloading notification with at
      // most one task.
      notifyView.setViewVisibility(R.id.pb_loading_circle, View.INVISIBLE);
      switch (id) {
        case NotificationStatus.STATUS_PAUSED:
          // 没有正在下载的任务，下载暂停
          manager.cancel(NotificationStatus.STATUS_DOWNLOADING);
          fillNotificationViews(context, bean, notifyView, downloadCount);
          break;
        case NotificationStatus.STATUS_DOWNLOADING:
          // 存在任务，状态正在下载中
          manager.cancel(NotificationStatus.STATUS_PAUSED);
          if (downloadCount <= 1) {
            notifyView.setViewVisibility(R.id.pb_loading_circle, View.VISIBLE);
          }
          fillNotificationViews(context, bean, notifyView, downloadCount);
          break;
        default:
          builder.setAutoCancel(true);
          builder.setOngoing(false);
          notifyView.setTextViewText(R.id.notification_title, bean.getNotificationTitle());
          notifyView.setTextViewText(R.id.notification_content,
              bean.getNotificationContent());
          break;
      }

      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setClass(context, clazz);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // With request code 0 and no flags, every post targeting the same activity class gets the
      // same PendingIntent.
      PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, 0);
      Notification notification = builder.build();
      // The custom layout is attached to the built Notification as contentView rather than through
      // the builder.
      notification.contentView = notifyView;
      notification.contentIntent = pendIntent;

      // A count of 0 removes both status notifications and posts nothing, even a completion
      // notice. For example, completeDownload with no state-"4" records shows nothing.
      if (downloadCount == 0) {
        manager.cancel(NotificationStatus.STATUS_DOWNLOADING);
        manager.cancel(NotificationStatus.STATUS_PAUSED);
      } else {
        manager.notify(id, notification);
      }
    }
  }

  private static void fillNotificationViews(Context context, GameDownloadNotificationBean bean,
      RemoteViews views, int count) {
    // With more than one task, the title is the count followed by a string resource (3 gives "3"
    // plus that text), and the content becomes a second resource string; otherwise the bean's own
    // title and content are shown.
    if (count > 1) {
      views.setTextViewText(R.id.notification_title,
          count + StringUtils.safeToStringOrEmpty(context.getResources()
              .getString(R.string.str_g_downloading_task)));
      views.setTextViewText(R.id.notification_content,
          StringUtils.safeToStringOrEmpty(
              context.getResources().getString(R.string.str_onclik_look)));
    } else {
      views.setTextViewText(R.id.notification_title, bean.getNotificationTitle());
      views.setTextViewText(R.id.notification_content,
          bean.getNotificationContent());
    }
  }

  /**
   * Returns min inclusive up to max exclusive, so (1, 9999) yields 1 to 9998; nextInt needs a
   * positive bound, so max must exceed min.
   */
  private static int randomInRange(int min, int max) {
    return randomInt(max - min) + min;
  }

  private static int randomInt(int N) {
    // A new Random is created on every call.
    Random gen = new Random();
    return gen.nextInt(N);
  }
}
