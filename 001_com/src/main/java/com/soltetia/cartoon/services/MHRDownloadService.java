/*
 * Runs file downloads as an Android started service, driven by the "actionDownload" extra of each
 * start intent. onStartCommand either starts a download, calls startImmediately for a stored
 * entry, or installs an APK on a new thread. startDownload looks up the entry's DownFileInfo in
 * MHRDownloadHelper and hands DownloadManager a resumable task. A listener translates library
 * callbacks into local state codes, writes them and the progress into that info, and pushes it
 * back with notifyDownFileInfo. Every download shares one notification id and the notification
 * field, and onCreate must run before any command because it sets up the manager, helper and
 * downloader.
 */
package com.soltetia.cartoon.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.download.DownloadLogger;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.core.listener.DownloadListenerAdapter;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.cynoren.cynoren.R;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MHRDownloadService extends Service {
    private DownloadManager downloader;
    private MHRDownloadHelper downloadHelper;
    private Notification notification; // 实例化一个通知

    private PendingIntent pendingIntent; // 动作

    private NotificationManager notificationManager; // 通知管理器
    /**
     * One id shared by every download, so each notify or cancel replaces or clears the same single
     * notification.
     */
    private int NOTIFICATION_ID = 1000;
    /**
     * Used only by installApk.
     */
    private AppLauncher apkInstaller;

    @Override
    public void onCreate() {
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

        // Fills the notification field early; startDownload rebuilds it again before each notify.
        buildForegroundNotification();

        downloadHelper = MHRDownloadHelper.getInstance(ManhuarenApplication
                .getInstance());
        downloader = DownloadManager.getInstance();
        // Initialised with the application context before any command can reach download or
        // startImmediately.
        downloader.init(ManhuarenApplication.getInstance());
        apkInstaller = new AppLauncher(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public
    @Nullable
    IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; there is no action to
        // run, so the service only asks to stay sticky.
        if (intent == null) {
            return START_STICKY;
        }
        // An unknown or missing action matches no branch and falls through to the final return.
        String action = intent.getStringExtra("actionDownload");
        if ("downloadAdd".equals(action)) {
            // The "downloadId" extra is the key for the helper's DownFileInfo; only the URL is
            // checked for blankness, and startDownload does nothing when the helper has no info
            // for the key.
            String url = intent.getStringExtra("downloadId");
            String downloadUrl = intent.getStringExtra("downloadUrl");
            if (StringUtils.isBlank(downloadUrl)) {
                DownloadLogger.logDebug("下载地址不能为null");
                return super.onStartCommand(intent, flags, startId);
            }
            startDownload(url, downloadUrl);

        } else if ("downloadPause"
                .equals(action)) {
            String downloadId = intent.getStringExtra("downloadId");
            if (StringUtils.isBlank(downloadId)) {
                DownloadLogger.logDebug("暂停ID不能为null");
                return super.onStartCommand(intent, flags, startId);
            }
            // Without stored info nothing is sent; otherwise the stored URL, or an empty string
            // when it is null, goes to startImmediately.
            MHRDownloadFileChanger.DownFileInfo finfo = downloadHelper.getDownFileInfo(downloadId);
            if (finfo != null) {
                downloader.startImmediately(StringUtils.safeToStringOrEmpty(finfo.getUrl()));
            }

        } else if ("downloadInstall"
                .equals(action)) {
            final String downloadInstallPath = intent.getStringExtra("downloadInstallPath");
            // The file check and install run on a new thread; a missing file makes the
            // subscription end without installing.
            Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    if (new File(downloadInstallPath).exists()) {
                        installApk(downloadInstallPath);
                    }

                }
            }).subscribeOn(Schedulers.newThread()).subscribe();

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds and starts one resumable download for the entry keyed by downloadId, and does nothing
     * when the helper returns no info for that key.
     */
    private void startDownload(final String downloadId, String downloadUrl) {
        final MHRDownloadFileChanger.DownFileInfo downFileInfo = downloadHelper
                .getDownFileInfo(downloadId);
        if (downFileInfo != null) {
            DownloadFileConfiguration downloadFileConfig = new DownloadFileConfiguration();

            DownloadEntity entity = new DownloadEntity();
            // The library task's id and URL are both the download URL, with null turned into an
            // empty string.
            entity.setId(StringUtils.safeToStringOrEmpty(downloadUrl));
            entity.setUrl(StringUtils.safeToStringOrEmpty(downloadUrl));
            // The target path comes from the stored info and is read again in onFinished and
            // onStatusUpdated to find the finished file.
            entity.setPath(downFileInfo.getDownFile());
            downloadFileConfig.setDownloadEntity(entity);

            downloadFileConfig.setResume(true);
            downloadFileConfig.setDownloadListener(new DownloadListenerAdapter() {
                int lastPercent = -1;

                @Override
                public void onFinished(DownloadFileConfiguration downloadFile,
                                       int finishedTimes) {
                    // Maps finishedTimes to a local state: 1 gives 3, 2 gives 7, 6 gives 8, 4
                    // keeps 6 and any other value gives 4. For 1, 2, 4 and 6 the entry is also
                    // removed from the helper, yet the updated info is still pushed afterwards.
                    int state = 6;
                    if (finishedTimes == 1) {
                        state = 3;
                        notificationManager.cancel(NOTIFICATION_ID);
                        downloadHelper.removeDownFileInfo(downloadId);
                    } else if (finishedTimes == 2) {
                        state = 7;
                        notificationManager.cancel(NOTIFICATION_ID);
                        downloadHelper.removeDownFileInfo(downloadId);
                    } else if (finishedTimes == 4) {
                        // With downloadEnabled false, a finishedTimes of 4 leaves the current
                        // notification untouched and only removes the entry.
                        if (MHRDownloadHelper.downloadEnabled) {
                            File downfile = new File(downloadFile
                                    .getDownloadEntity().getPath());
                            if (downfile.exists()) {
                                // Example: finishedTimes 4 with the file present replaces the
                                // shared notification with one whose tap opens ACTION_VIEW on the
                                // APK's Uri; the state stays 6.
                                buildForegroundNotification();
                                Uri uri = AppUtils.getApkUri(MHRDownloadService.this, downfile);
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW);
                                intent.setDataAndType(uri,
                                        "application/vnd.android.package-archive");
                                // Grants the viewing app read access to the content Uri, which it
                                // needs to open the package file.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                pendingIntent = PendingIntent
                                        .getActivity(
                                                MHRDownloadService.this,
                                                0, intent, PendingIntent.FLAG_IMMUTABLE);
                                notification = NotificationHelper
                                        .buildNotification(
                                                getApplicationContext(),
                                                getString(com.brinotor.R.string.app_name),
                                                getString(R.string.str_download_install),
                                                pendingIntent);
                                notificationManager.notify(
                                        NOTIFICATION_ID, notification);
                            } else {
                                notificationManager.cancel(NOTIFICATION_ID);
                            }
                        }
                        downloadHelper.removeDownFileInfo(downloadId);
                    } else if (finishedTimes == 6) {
                        state = 8;
                        notificationManager.cancel(NOTIFICATION_ID);
                        downloadHelper.removeDownFileInfo(downloadId);
                    } else {
                        state = 4;
                    }
                    if (downFileInfo != null) {
                        downFileInfo.setDownloadState(state);
                    }
                    downloadHelper.notifyDownFileInfo(downFileInfo);
                }

                @Override
                public void onProgressUpdated(
                        DownloadFileConfiguration downloadFile, long totalSize,
                        long finishedSize) {
                    // A totalSize of 0 or below (unknown length) skips the update and avoids
                    // dividing by zero.
                    if (totalSize > 0) {
                        // Multiplies as long before dividing and narrowing, so large files do not
                        // overflow; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                        int progress = (int) (finishedSize * 100 / totalSize);
                        if (downFileInfo != null) {
                            DownloadLogger.logDebug("onProgressChanged=========" + totalSize + "===" + finishedSize);
                            if (progress != lastPercent) {
                                downFileInfo.setPercent(progress);
                            }
                            downFileInfo.setCount(totalSize);
                            downFileInfo.setCurrent(finishedSize);
                            downloadHelper.notifyDownFileInfo(downFileInfo);
                        }
                    }
                }

                @Override
                public void onError(DownloadFileConfiguration downloadFile,
                                    DownloadException ex) {
                    // Handles an error like finishedTimes 6: state 8, notification cancelled,
                    // entry removed, info still pushed.
                    DownloadLogger.logErrorTrace(ex);
                    downFileInfo
                            .setDownloadState(8);
                    notificationManager.cancel(NOTIFICATION_ID);
                    downloadHelper.removeDownFileInfo(downloadId);
                    downloadHelper.notifyDownFileInfo(downFileInfo);
                }

                @Override
                public void onStatusUpdated(DownloadFileConfiguration downloadFile,
                                            int status) {
                    // Uses the same status-to-state mapping as onFinished, but status 4 writes
                    // state 6 without pushing it.
                    int state = 6;
                    if (status == 1) {
                        state = 3;
                    } else if (status == 2) {
                        state = 7;
                    } else if (status == 4) {
                        // state stays unchanged
                    } else if (status == 6) {
                        state = 8;
                    } else {
                        state = 4;
                    }
                    if (downFileInfo != null) {
                        downFileInfo.setDownloadState(state);
                    }
                    if (status != 4) {
                        downloadHelper.notifyDownFileInfo(downFileInfo);
                    }
                    // Example: status 4 for a path ending in ".apk" overrides the state with 9,
                    // pushes it, and installs the file on a new thread if it exists.
                    if (downFileInfo != null && downFileInfo.getDownFile().endsWith(".apk")
                            && status == 4) {
                        if (downFileInfo != null) {
                            downFileInfo
                                    .setDownloadState(9);
                        }
                        downloadHelper.notifyDownFileInfo(downFileInfo);
                        Observable
                                .create(new Observable.OnSubscribe<String>() {

                                    @Override
                                    public void call(
                                            Subscriber<? super String> subscriber) {
                                        if (new File(downFileInfo
                                                .getDownFile()).exists()) {
                                            installApk(downFileInfo
                                                    .getDownFile());
                                        }

                                    }
                                }).subscribeOn(Schedulers.newThread())
                                .subscribe();

                    }
                }
            });
            // The task is handed to the manager first, then the "downloading" notification is
            // shown only when downloadEnabled is set.
            downloader.download(downloadFileConfig);
            if (MHRDownloadHelper.downloadEnabled) {
                // Rebuilt here so an install notification left in the field by an earlier
                // onFinished is replaced by the "downloading" one.
                buildForegroundNotification();
                notificationManager.notify(NOTIFICATION_ID, notification);
            }

        }
    }

    /**
     * Installs unless the network is available and isSupported accepts the path; e.g. when offline
     * the isSupported check is skipped and installApk always runs.
     */
    private void installApk(String apkPath) {
        if (AppUtils.isNetworkAvailable(this)) {
            if (apkInstaller.isSupported(apkPath)) {
                return;
            }
        }
        apkInstaller.installApk(apkPath);
    }

    public void buildForegroundNotification() {
        // The content intent targets this service's own class and is wrapped with
        // PendingIntent.getActivity.
        Intent notificationIntent = new Intent(this, this.getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This local pendingIntent shadows the field, so the field set in onFinished is left as it
        // was.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        builder.setContentTitle("CynoRen").setContentText("正在下載").setSmallIcon(R.mipmap.ic_launcher_48);
        // Only builds the notification into the field; callers must still call notify to show it.
        notification = builder.build();
        // Assigning rather than OR-ing replaces every flag the builder set with FLAG_AUTO_CANCEL,
        // so tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
    }
}
