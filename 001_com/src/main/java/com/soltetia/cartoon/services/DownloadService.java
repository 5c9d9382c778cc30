/*
 * Runs chapter downloads in the background as a started Android service: each "downloadAdd"
 * request puts sections into a waiting queue, and one section at a time is made the current
 * download. For the current section, the service fetches its image list through the API or a fresh
 * cached config file, and counts images already on disk. It copies images found in local caches
 * and sends the rest to the shared downloader. Queue, current section, task map and pending keys
 * all live in the DownloadManager singleton, which every callback here reads and changes. A
 * section ends when all its images are done or one image fails for good, and that step starts the
 * next queued section. The service stops itself once nothing is queued or current.
 */
package com.soltetia.cartoon.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.DownUrlBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LatestUriStore;
import com.soltetia.cartoon.common.utils.StorageUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.DownloadLogger;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.module.download.DownloadManager.DownQueueBean;
import com.soltetia.cartoon.module.download.DownloadManager.DownloadTask;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.manga.MangaStorage;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SectionFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadService extends Service {
    /**
     * Shared engine that performs the single image downloads; scheduling keeps its task count
     * below getMaxConcurrent() minus one.
     */
    private com.brinotor.download.core.DownloadManager downloader;
    /**
     * Static, so all service instances share one 500 ms throttle in refreshNotification.
     */
    private static long lastNotifyTime;
    /**
     * Static and set only in onCreate, which is why most cancel calls check it for null first.
     */
    private static NotificationManager notificationManager;
    /**
     * The ongoing progress notification is built only by showProgressNotification; until then,
     * refreshNotification has nothing to update and returns.
     */
    private Notification notification;
    /**
     * Applies to two separate counters: retries of the section info request
     * (DownQueueBean.failureCount) and retries of each image (DownloadTask.failureCount). A count
     * that starts at 0 allows three retries after the first try.
     */
    private static final int MAX_RETRY_COUNT = 3;

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients can only start the service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The downloader must be initialised with the application context before any download or
        // task-count call further down.
        downloader = com.brinotor.download.core.DownloadManager.getInstance();
        downloader.init(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tearing down the service drops every outstanding download held by DownloadStarter.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
    }

    /**
     * Returns true when downloading must stop: with no network, and while WIFI_ONLY_DOWNLOAD is set,
     * on any network but Wi-Fi. Both cases show a toast and a notification, clear all
     * downloads and cancel the progress notification.
     */
    private boolean isNetworkBlocked() {
        boolean blocked = false;
        // NETWORK_NONE is left out here so the no-network case falls through to the second branch,
        // which shows its own message.
        if (AppConfig.WIFI_ONLY_DOWNLOAD && AppConfig.CURRENT_MODE != AppUtils.NETWORK_WIFI && AppConfig.CURRENT_MODE != AppUtils.NETWORK_NONE) {
            String msg = getString(R.string.str_limit_wifi);
            ToastUtils.showText(msg);
            Intent home = new Intent(this, HomeActivity.class);
            home.putExtra("actionHome", "actionSelf");
            showNotification(this, msg, home);
            DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
            if (notificationManager != null) {
                // The string resource id doubles as the notification id of the progress
                // notification posted in showProgressNotification, so this removes that
                // notification.
                notificationManager.cancel(com.brinotor.R.string.app_name);
            }
            blocked = true;
        } else if (AppConfig.CURRENT_MODE == AppUtils.NETWORK_NONE) {
            String text = getString(R.string.str_nonetworker);
            ToastUtils.showText(text);
            Intent h = new Intent(this, HomeActivity.class);
            h.putExtra("actionHome", "actionSelf");
            showNotification(this, text, h);
            DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
            if (notificationManager != null) {
                notificationManager.cancel(com.brinotor.R.string.app_name);
            }
            blocked = true;
        }
        return blocked;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; nothing can be read
        // from it, so the service just asks to stay sticky.
        if (intent == null) {
            return START_STICKY;
        }
        // While the network is blocked, no action is handled at all; isNetworkBlocked has already
        // cleared the downloads and informed the user.
        if (isNetworkBlocked()) {
            return super.onStartCommand(intent, flags, startId);
        }
        String downAction = intent.getStringExtra("actionDownload");
        // The progress notification is posted before the sections are queued, so
        // refreshNotification has a notification to update once copying or downloading begins.
        if ("downloadAdd".equals(downAction)) {
            launchDownloadPage();
            return handleDownloadAdd(intent, flags, startId);
        } else if ("downloadDetection".equals(downAction)) {
            // A detection request only starts the next queued section when no section is current;
            // otherwise it does nothing.
            if (!DownloadManager.getInstance().hasCurrentDownload()) {
                processNextDownload();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void launchDownloadPage() {
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("actionHome", "actionDownload");
        showProgressNotification(i);
    }

    /**
     * Turns the "sectionId" array into queue entries: the first entry becomes the current download
     * when none exists, and the rest wait in the queue. For example, ids {10, 11, 12} with nothing
     * current make 10 current (state 4, info requested), while 11 and 12 wait with state 5.
     */
    private int handleDownloadAdd(Intent intent, int flags, int startId) {
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils.showText(getString(R.string.str_sdcard_null));
            return super.onStartCommand(intent, flags, startId);
        }
        // 剩余空间不足400KB
        if (StorageUtils.getExternalAvailableSize() < 409600L) {
            ToastUtils.showText(getString(R.string.str_sdcard_insufficient));
            return super.onStartCommand(intent, flags, startId);
        }
        // -1 is the default that marks a missing manga id; such a request is ignored, as is one
        // with no section array.
        int mangaId = intent.getIntExtra("mangaId", -1);
        int[] sectionIds = intent.getIntArrayExtra("sectionId");
        if (sectionIds == null || mangaId == -1) {
            return super.onStartCommand(intent, flags, startId);
        }

        for (int secId : sectionIds) {
            final DownloadManager.DownQueueBean bean = DownloadManager.getInstance().new DownQueueBean();
            bean.mangaId = mangaId;
            bean.sectionId = secId;
            String key = DownloadManager.buildQueueKey(mangaId, secId);
            // Checked again on each pass, so once the first section has been made current, every
            // later id in the same request goes to the waiting queue.
            if (!DownloadManager.getInstance().hasCurrentDownload()) {
                // 正在下载
                bean.downloadState = 4;
                DownloadLogger.logDebug("下载===========" + mangaId + "_" + secId);
                DownloadManager.getInstance().setCurrentDownload(bean);
                DownloadManager.getInstance().notifyQueueChanged(bean);
                ApiRequests.getSectionDownloadInfo(mangaId, secId, createDownloadCallback(mangaId, secId));
            } else {
                // Skips duplicates: a section already waiting, or the one that is current, is not
                // added again.
                if (!DownloadManager.getInstance().containsQueueBean(key)
                        && !StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), key)) {
                    // 等待
                    bean.downloadState = 5;
                    DownloadLogger.logDebug("添加===========" + mangaId + "_" + secId);
                    DownloadManager.getInstance().putQueueBean(key, bean);
                }
            }
        }
        // Unlike the early returns, this one passes 0 instead of the incoming flags.
        return super.onStartCommand(intent, 0, startId);
    }

    @Nullable
    private DownUrlBean loadDownUrl(String path) {
        if (MangaCache.isFileFresh(path)) {
            ReadChapterBean info = MangaCache.readConfigChapter(path);
            if (info != null) {
                DownUrlBean model = new DownUrlBean();
                model.setSectionItem(info);
                return model;
            }
        }
        return null;
    }

    @NonNull
    private MHRCallbackListener<DownUrlBean> createDownloadCallback(final int mangaId,
                                                                    final int sectionId) {
        // Callback for one section's info request; it captures mangaId and sectionId so retries
        // can create an identical callback.
        return new MHRCallbackListener<DownUrlBean>() {

            @Override
            public DownUrlBean onAsyncPreRequest() {
                // The config file path is tried first and the config key second; the first
                // non-null result is returned, and null means neither cache could be used.
                DownUrlBean model = loadDownUrl(MangaCache.configFilePath(mangaId, sectionId));
                if (null != model) {
                    return model;
                }
                model = loadDownUrl(MangaCache.getConfigKey(mangaId, sectionId));
                if (null != model) {
                    return model;
                }
                return null;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return false;
            }

            @Override
            public void onAsyncPreSuccess(DownUrlBean danmObj) {
                if (null == danmObj) {
                    return;
                }
                ReadChapterBean readChapterBean = danmObj.getSectionItem();
                if (null == readChapterBean) {
                    return;
                }
                Uri latestUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
                if (AppUtils.isApi23OrAbove() && latestUri != null && ContextCompat.checkSelfPermission(DownloadService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The toast is raised through an Observable subscribed on the main thread, so
                    // the UI call runs there whatever thread this callback uses.
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            ToastUtils.showContextFailure(DownloadService.this, getString(R.string.str_sdcard_permission_verify), Toast.LENGTH_LONG);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                } else {
                    DownloadLogger.logDebug(readChapterBean.toString());
                    SaveDataStore.saveDownInfo(danmObj.getMdi());
                    SaveDataStore.saveReadChapter(readChapterBean, mangaId, sectionId);
                }
            }

            @Override
            public void onSuccess(DownUrlBean downUrlBean) {
                if (null == downUrlBean) {
                    onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
                } else {
                    ReadChapterBean body = downUrlBean.getSectionItem();
                    if (null == body) {
                        return;
                    }
                    String key = DownloadManager.buildQueueKey(mangaId, sectionId);
                    // Drops late responses for a section that is no longer current, for example
                    // one already failed or replaced.
                    if (!StringUtils.isEqual(key, DownloadManager.getInstance().getCurrentDownloadKey())) {
                        return;
                    }
                    DownQueueBean q = DownloadManager.getInstance().getCurrentDownload();
                    if (null != q) {
                        // Marks the current entry as downloading (4) and publishes that before the
                        // image work starts.
                        q.downloadState = 4;
                        DownloadManager.getInstance().notifyQueueChanged(q);
                        if (null == q) {
                            return;
                        }
                        startSectionDownload(mangaId, sectionId, body);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String errorMessage) {
                if ("00002".equals(code)) {
                    if (notificationManager != null) {
                        notificationManager.cancel(com.brinotor.R.string.app_name);
                    }
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(errorMessage));
                    DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
                    DownloadLogger.logDebug("00002========errorMessage:" + errorMessage);
                    showNotification(DownloadService.this, StringUtils.safeToStringOrEmpty(errorMessage), new Intent(DownloadService.this, HomeActivity.class));
                } else if ("00001".equals(code)) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(errorMessage));
                    DownloadLogger.logDebug("00001===" + errorMessage);
                } else if ("ServerCodeException".equals(code)) {
                    onDownloadFailed(mangaId, sectionId, StringUtils.safeToStringOrEmpty(errorMessage));
                    DownloadLogger.logDebug("ServerCodeException===" + errorMessage);
                } else {
                    DownloadLogger.logDebug("===errorCode:" + code + "========errorMessage:" + errorMessage);
                    String key = DownloadManager.buildQueueKey(mangaId, sectionId);
                    if (!StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), key)) {
                        return;
                    }
                    DownQueueBean q = DownloadManager.getInstance().getCurrentDownload();
                    if (null == q || q.mangaId != mangaId || q.sectionId != sectionId) {
                        return;
                    }
                    // With MAX_RETRY_COUNT 3, failureCount values 0, 1 and 2 each trigger another
                    // request; at 3 the section is reported as failed.
                    if (q.failureCount < MAX_RETRY_COUNT) {
                        q.failureCount++;
                        ApiRequests.getSectionDownloadInfo(mangaId, sectionId, createDownloadCallback(mangaId, sectionId));
                    } else {
                        onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                onDownloadFailed(mangaId, sectionId, getString(R.string.str_download_failure));
            }

        };
    }

    /**
     * Ends the current section as failed. The current download is cleared before
     * processNextDownload because that method does nothing while a section is current. The section
     * is also handed to saveDownloadTasks before the next section starts.
     */
    private void onDownloadFailed(int mangaId, int sectionId, String errorMsg) {
        if (notificationManager != null) {
            notificationManager.cancel(com.brinotor.R.string.app_name);
        }
        DownloadManager.getInstance().clearCurrentDownload();
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).saveDownloadTasks(mangaId, sectionId);
        processNextDownload();
        showNotification(this, errorMsg, new Intent(this, HomeActivity.class));
        ToastUtils.showText(errorMsg);
    }

    /**
     * Synchronized with the other queue-changing methods. It prepares the current section's totals
     * and task state, then hands off to copyCachedImages; a section that stopped being current in
     * the meantime is ignored.
     */
    private synchronized void startSectionDownload(int mangaId, int sectionId,
                                                   ReadChapterBean body) {
        int sectionSize = 0;
        final String key = DownloadManager.buildQueueKey(mangaId, sectionId);
        if (!StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), key)) {
            return;
        }
        // Drops the task map and pending keys of any previous section, so only this section's
        // images get scheduled.
        DownloadManager.getInstance().clearTaskBeans();
        DownloadManager.getInstance().clearPendingQueue();
        if (null != body.getMangaSectionImages()) {
            sectionSize = body.getMangaSectionImages().size();
        }    //更新chapter一个章节的信息
        // Stores the chapter's image count, which is 0 when the image list is null.
        SectionFacade.setCount(mangaId, sectionId, sectionSize);
        DownQueueBean q = DownloadManager.getInstance().getCurrentDownload();
        q.mangaName = body.getMangaName();
        q.sectionName = body.getMangaSectionName();
        if (q.mangaId != mangaId || q.sectionId != sectionId) {
            return;
        }
        // doneSize restarts at 0 and is rebuilt while copyCachedImages counts the images already
        // on disk.
        q.downloadSize = sectionSize;
        q.doneSize = 0;

        copyCachedImages(mangaId, sectionId, body, sectionSize, q);
    }

    private void copyCachedImages(final int mangaId, final int sectionId, final ReadChapterBean body,
                                  final int sectionSize, final DownQueueBean q) {
        // Its callbacks are delivered on the main thread through observeOn, so the notification
        // and queue listeners are updated there.
        final Subscriber<DownQueueBean> subscriber = new Subscriber<DownQueueBean>() {

            @Override
            public void onNext(DownQueueBean q) {
                refreshQueue(q);
            }

            @Override
            public void onCompleted() {
                // Called only when every image was found locally; the section is already cleared,
                // so this starts the next queued section.
                processNextDownload();
            }

            @Override
            public void onError(Throwable e) {
                DownloadLogger.logDebug("copyNewCache====onFailure");
                e.printStackTrace();
            }

            void refreshQueue(DownQueueBean q) {
                refreshNotification();
                DownloadManager.getInstance().notifyQueueChanged(q);
            }
        };

        Observable.create(new Observable.OnSubscribe<DownQueueBean>() {
            @Override
            public void call(Subscriber<? super DownQueueBean> subscriber) {
                Uri latestUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
                String cacheBaseDir = MangaCache.cacheBaseDir(mangaId, sectionId);
                DocumentFile downloadDir = null;
                if (latestUri != null) {
                    // A target document folder is looked up only when a tree URI is saved;
                    // otherwise downloadDir stays null and files go to the app cache.
                    downloadDir = MangaStorage.findChapterDocumentByPath(cacheBaseDir, MangaStorage.findDownloadPath(latestUri), latestUri, mangaId, sectionId);
                }
                DownloadTask bean = null;
                for (int i = 0; i < sectionSize; i++) {
                    //如果已经存在去掉该项
                    if (MangaCache.hasCynorenFile(mangaId, sectionId, i)) {
                        // An image that already exists counts as done, clamped so doneSize never
                        // exceeds downloadSize.
                        q.doneSize++;
                        if (q.doneSize > q.downloadSize) {
                            q.doneSize = q.downloadSize;
                        }
                        continue;
                    }
                    bean = DownloadManager.getInstance().new DownloadTask();
                    // count indexes bean.urls, the host list, and starts at the first host. title
                    // carries the query and savePath the host key; startSingleDownload uses these
                    // to build the URL and the referer.
                    bean.current = i;
                    bean.count = 0;
                    bean.percent = sectionSize;
                    bean.mangaId = mangaId;
                    bean.sectionId = sectionId;
                    bean.title = body.getQuery();
                    bean.savePath = body.getHostKey();
                    bean.urls = body.getHostList();
                    //当前图片ID
                    bean.coverPath = body.getMangaSectionImages().get(i);
                    String copyNewCachePath = MangaCache.cynorenFileByName(sectionId, bean.coverPath);
                    //1.拷贝新路径
                    if (!FileUtils2.isRegularFile(copyNewCachePath)) {
                        if (body.getHostList() != null && body.getHostList().size() > 0) {
                            String path = body.getHostList().get(0) + bean.coverPath + body.getQuery();
                            File old = ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(path);
                            if (old != null && old.exists()) {
                                copyNewCachePath = old.getAbsolutePath();
                            }
                        }

                    }
                    if (FileUtils2.isRegularFile(copyNewCachePath)) {
                        // With a saved document tree the image is copied into it as
                        // "<index>.cynoren". If that copy fails, or there is no tree, it is moved
                        // or copied into the app cache instead.
                        if (downloadDir != null) {
                            if (MangaStorage.copyFileToDocument(copyNewCachePath, downloadDir, i + ".cynoren")) {
                                q.doneSize++;
                                subscriber.onNext(q);
                            } else {
                                // saveImageFile increments doneSize without emitting; the final
                                // onNext after the loop publishes those increments.
                                saveImageFile(mangaId, sectionId, bean, q, i, copyNewCachePath);
                            }
                        } else {
                            saveImageFile(mangaId, sectionId, bean, q, i, copyNewCachePath);
                        }
                    } else {
                        //2.拷贝旧路径
                        String copyOldCachePath = MangaCache.cartoonFilePathIn(cacheBaseDir, mangaId, sectionId, i);
                        // A file at the old cache location counts as done and is not copied.
                        if (FileUtils2.isRegularFile(copyOldCachePath)) {
                            q.doneSize++;
                            subscriber.onNext(q);
                        } else {
                            // No local copy exists, so the image is registered as a task for the
                            // network download step.
                            DownloadManager.getInstance().addTaskBean(mangaId, sectionId, i, bean);
                        }
                    }
                }
                // Always publishes the final totals, even when no image changed the counter inside
                // the loop.
                subscriber.onNext(q);
                SectionFacade.setCurCount(mangaId, sectionId, q.doneSize);
                //本地图片下载完毕
                if (sectionSize == q.doneSize) {
                    // 已完成
                    q.downloadState = 6;
                    SectionFacade.finishSection(mangaId, sectionId);
                    DownloadManager.getInstance().clearCurrentDownload();
                    subscriber.onCompleted();
                }
                //启动下载
                if (downloader.getTaskCount() < downloader.getMaxConcurrent() - 1) {
                    // One slot of the downloader is held back. For example, with a maximum of 4
                    // and 1 running task, space is 2, so at most two pending keys are started.
                    int space = downloader.getMaxConcurrent() - 1 - downloader.getTaskCount();
                    for (int i = 0; i < space; i++) {
                        if (DownloadManager.getInstance().isPendingQueueEmpty()) {
                            break;
                        }
                        String ckey = DownloadManager.getInstance().getPendingQueue().poll();
                        if (null != ckey) {
                            // getTaskBean may return null for a polled key; startSingleDownload
                            // ignores null.
                            startSingleDownload(DownloadManager.getInstance().getTaskBean(ckey));
                        }
                    }
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }

    private void saveImageFile(final int mangaId, final int sectionId, DownloadTask bean, DownQueueBean q, int i, String copyNewCachePath) {
        // Tries a rename first, which moves the file out of its source cache, and falls back to a
        // copy. Success counts the image as done; failure registers it as a download task.
        boolean cacheFlag = false;
        String savePath = MangaCache.cynorenFilePath(mangaId, sectionId, bean.current);
        File oldFile = new File(copyNewCachePath);
        File newFile = new File(savePath);
        if (oldFile.renameTo(newFile)) {
            cacheFlag = true;
        } else {
            cacheFlag = FileUtils2.copyFile(copyNewCachePath, savePath);
        }
        if (cacheFlag) {
            q.doneSize++;
        } else {
            DownloadManager.getInstance().addTaskBean(mangaId, sectionId, i, bean);
        }
    }

    /**
     * Called after each finished image to refill free slots with the same one-slot reserve as
     * copyCachedImages. A polled key is started only if it begins with the current section's key,
     * so a key from another section is taken off the queue but not started.
     */
    private synchronized void fillDownloadQueue() {
        if (downloader.getTaskCount() < downloader.getMaxConcurrent() - 1) {
            int space = downloader.getMaxConcurrent() - 1 - downloader.getTaskCount();
            for (int i = 0; i < space; i++) {
                String ckey = DownloadManager.getInstance().getPendingQueue().poll();
                String currentDownloadKey = DownloadManager.getInstance().getCurrentDownloadKey();
                if (null != currentDownloadKey && null != ckey && ckey.startsWith(currentDownloadKey)) {
                    startSingleDownload(DownloadManager.getInstance().getTaskBean(ckey));
                }
            }
        }
    }

    private synchronized void processNextDownload() {
        // Promotes the first entry of the waiting map, in the map's iteration order, to current
        // download with state 4, and requests its section info. It then removes that key from the
        // waiting map.
        if (!DownloadManager.getInstance().hasCurrentDownload()) {
            String key = null;
            Iterator<Map.Entry<String, DownQueueBean>> it = DownloadManager.getInstance().getQueueBeans().entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<String, DownQueueBean> l = it.next();
                DownQueueBean q = l.getValue();
                q.downloadState = 4;
                DownloadManager.getInstance().notifyQueueChanged(q);
                DownloadManager.getInstance().setCurrentDownload(q);
                key = l.getKey();
                DownloadLogger.logDebug("开始添加" + key);
                ApiRequests.getSectionDownloadInfo(q.mangaId, q.sectionId, createDownloadCallback(q.mangaId, q.sectionId));
            }
            DownloadManager.getInstance().removeQueueBean(key);
            // With nothing waiting and nothing current, the whole run is over: the progress
            // notification is cancelled, downloads are cleared, a permission toast appears when
            // needed, a final notification is shown and the service stops itself.
            if (DownloadManager.getInstance().getQueueBeans().isEmpty() && !DownloadManager.getInstance().hasCurrentDownload()) {
                notificationManager.cancel(com.brinotor.R.string.app_name);
                DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
                if (AppUtils.isApi23OrAbove() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showContextFailure(this, getString(R.string.str_sdcard_permission_verify), Toast.LENGTH_LONG);
                }
                showNotification(this, "下載結束", new Intent(this, HomeActivity.class));
                stopService(new Intent(this, DownloadService.class));
            }
        }
    }

    /**
     * 本章节已经下完
     */
    private synchronized void onSectionFinished(String secKey) {
        // Ignores keys for any section other than the current one.
        if (!StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), secKey)) {
            return;
        }
        boolean flag = true;
        // An empty task map means the section is not treated as finished here.
        if (DownloadManager.getInstance().getTaskBeans().size() == 0) {
            flag = false;
        } else {
            Iterator<Map.Entry<String, DownloadTask>> it = DownloadManager.getInstance().getTaskBeans().entrySet().iterator();
            Map.Entry<String, DownloadTask> l;
            DownloadTask bean;

            while (it.hasNext()) {
                l = it.next();
                bean = l.getValue();
                // A key from another section, or any task in state 7, ends the check without
                // finishing the section.
                if (secKey != null && !l.getKey().startsWith(secKey) || bean.downloadState == 7) {
                    return;
                }
                // 还有未完成的图片
                if (bean.downloadState != 6) {
                    flag = false;
                    break;
                }
            }
        }
        // Reached only when every task of the section is in state 6. The entry is marked complete,
        // then cleared, and the next section starts.
        if (flag) {
            DownQueueBean q = DownloadManager.getInstance().getCurrentDownload();
            if (null != q) {
                q.downloadState = 6;
                // Forces the counter to the total, so the equality branch below records the
                // section as finished.
                if (q.doneSize != q.downloadSize) {
                    q.doneSize = q.downloadSize;
                }
                if (q.doneSize == q.downloadSize) {
                    SectionFacade.finishSection(q.mangaId, q.sectionId);
                } else if (q.doneSize > q.downloadSize) {
                    q.doneSize = q.downloadSize;
                    SectionFacade.setCurCount(q.mangaId, q.sectionId, q.doneSize);
                }
                DownloadManager.getInstance().notifyQueueChanged(q);
            }
            refreshNotification();
            DownloadLogger.logDebug("完成=======" + DownloadManager.getInstance().getCurrentDownloadKey());
            DownloadManager.getInstance().clearCurrentDownload();
            processNextDownload();
        }
    }

    private synchronized void retryDownload(String cacheFileKey) {
        // Moves the task to its next host and wraps back to the first one. With three hosts, count
        // goes 0 → 1 → 2 → 0 on successive retries.
        DownloadTask bean = DownloadManager.getInstance().getTaskBean(cacheFileKey);
        if (bean.count < bean.urls.size() - 1) {
            bean.count++;
        } else {
            bean.count = 0;
        }
        DownloadLogger.logDebug("重新下载======" + (bean.downloadState == 4));
        // Only a task still in the downloading state (4) is started again.
        if (bean == null || bean.downloadState != 4) {
            DownloadLogger.logDebug("重======不等于" + (bean == null ? false : true));
            return;
        }
        //任务队列还没有住满
        if (downloader.getTaskCount() < downloader.getMaxConcurrent() - 1) {
            startSingleDownload(bean);
        } else {
            // With no free slot, the key waits in the pending queue, at most once, until
            // fillDownloadQueue or copyCachedImages polls it.
            if (!DownloadManager.getInstance().isPending(cacheFileKey)) {
                DownloadManager.getInstance().addPending(cacheFileKey);
            }
        }
    }

    /**
     * Images are saved as ".<index>.cynoren" under the section's cache directory. The URL is the
     * chosen host plus the image id plus the query, and savePath is sent as the referer.
     */
    private void startSingleDownload(final DownloadTask bean) {
        if (null != bean) {
            DownloadFileConfiguration config = new DownloadFileConfiguration();
            config.setReferer(bean.savePath);
            DownloadEntity entity = new DownloadEntity();
            entity.setUserId(UserSession.getCurrentUserId() + "");
            // The task key becomes the entity id, so every listener callback can find the matching
            // DownloadTask through getTaskBean.
            final String taskKey = DownloadManager.buildTaskKey(bean.mangaId, bean.sectionId, bean.current);
            entity.setId(taskKey);
            String cacheDir = MangaCache.cacheBaseDir(bean.mangaId, bean.sectionId);
            String path = MangaCache.cynorenFilePathIn(cacheDir, bean.mangaId, bean.sectionId, bean.current);
            entity.setPath(path);
            entity.setSdcardDown(cacheDir);
            entity.setMangaId(bean.mangaId);
            entity.setSectionId(bean.sectionId);
            entity.setUri(LatestUriStore.getLatestUri(ManhuarenApplication.getInstance()));
            entity.setName("." + bean.current + ".cynoren");
            // Host chosen by bean.count, followed by the image id and the query string.
            entity.setUrl(bean.urls.get(bean.count) + bean.coverPath + bean.title);
            config.setDownloadEntity(entity);
            config.setDownloadListener(new DownloadListener() {

                @Override
                public void onFinished(DownloadFileConfiguration config, int status) {
                    DownloadLogger.logError(status + "======================");
                }

                @Override
                public void onProgress(DownloadFileConfiguration config, long progress, long total) {

                }

                @Override
                public void onProgressUpdated(DownloadFileConfiguration config, long downloadedSize, long total) {
                }

                @Override
                public void onError(final DownloadFileConfiguration config, DownloadException e) {
                    final String taskKey = config.getDownloadEntity().getId();
                    DownloadTask loadBean = DownloadManager.getInstance().getTaskBean(taskKey);
                    // 域名解析失败
                    if (e != null && e.getExceptionType() == 4) {
                        if (loadBean != null) {
                            loadBean.failureCount = MAX_RETRY_COUNT;
                            onTaskFailed(bean);
                        }
                        // The extra toast is shown only on API 19 and 20.
                        if (AppUtils.isApi19OrAbove() && !AppUtils.isApi21OrAbove()) {
                            ToastUtils.showText(getString(R.string.str_d_download_failure));
                        }

                        return;
                    }
                    if (loadBean != null) {
                        if (loadBean.failureCount < MAX_RETRY_COUNT) {
                            loadBean.failureCount++;
                            DownloadLogger.logDebug("onException====" + taskKey + "=========" + e.getExceptionType() + "===" + e.getLocalizedMessage());
                            loadBean.downloadState = 4;
                            retryDownload(taskKey);
                        } else {
                            onTaskFailed(bean);
                        }
                    }
                }

                // One image that cannot be fetched fails its whole section: the entry is set to
                // state 8, a notification is shown and the queue moves on. This happens only while
                // that section is still current.
                private void onTaskFailed(DownloadTask bean) {
                    final String key = DownloadManager.buildQueueKey(bean.mangaId, bean.sectionId);
                    if (!StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), key)) {
                        return;
                    }
                    DownQueueBean q = DownloadManager.getInstance().getCurrentDownload();
                    // 下载失败
                    q.downloadState = 8;
                    DownloadManager.getInstance().notifyQueueChanged(q);
                    showNotification(DownloadService.this, "下載圖片失敗", new Intent(DownloadService.this, HomeActivity.class));
                    DownloadManager.getInstance().clearCurrentDownload();
                    processNextDownload();
                }

                @Override
                public void onFileSizeReceived(DownloadFileConfiguration config, long fileSize) {
                }

                @Override
                public void onStatusUpdated(final DownloadFileConfiguration config, int status) {
                    // 单张图片下载完成
                    if (status == 4) {
                        final String taskKey = config.getDownloadEntity().getId();
                        DownloadTask token = DownloadManager.getInstance().getTaskBean(taskKey);
                        DownloadLogger.logDebug("onAsyncFinish=======" + taskKey);
                        if (null != token) {
                            DownloadLogger.logDebug("onAsyncFinish=======null!=bean===" + taskKey);
                            token.downloadState = 6;
                            String key = DownloadManager.buildQueueKey(bean.mangaId, bean.sectionId);
                            if (StringUtils.isEqual(DownloadManager.getInstance().getCurrentDownloadKey(), key)) {
                                final DownQueueBean queueBean = DownloadManager.getInstance().getCurrentDownload();
                                if (null != queueBean) {
                                    DownloadLogger.logDebug("onAsyncFinish=======queueBean" + taskKey);
                                    queueBean.doneSize++;
                                    refreshNotification();
                                    SectionFacade.setCurCount(queueBean.mangaId, queueBean.sectionId, queueBean.doneSize);
                                    Observable.create(new Observable.OnSubscribe<String>() {
                                        @Override
                                        public void call(Subscriber<? super String> subscriber) {
                                            DownloadLogger.logDebug("是UI么=======queueBean" + taskKey);
                                            synchronized (queueBean) {
                                                DownloadManager.getInstance().notifyQueueChanged(queueBean);
                                            }
                                            // Dropping the last six characters of the task key has
                                            // to yield the section's queue key, because
                                            // onSectionFinished returns unless that key equals the
                                            // current one.
                                            onSectionFinished(taskKey.substring(0, taskKey.length() - 6));
                                        }
                                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                }
                            }
                        }
                        // Runs whether or not the task was found, so the slot freed by this image
                        // is reused.
                        fillDownloadQueue();
                    }
                }

                @Override
                public void onStatusChanged(final DownloadFileConfiguration config, int status) {
                }
            });
            downloader.download(config);
        }
    }

    /**
     * 显示通知栏提示
     *
     * @param cxt     上下文环境
     * @param content 提示信息
     * @param intent  需要跳转的意图
     */

    private void showNotification(Context cxt, String content, Intent intent) {
        // Notification id and request code are both fixed at 1010, so each message replaces the
        // previous one and stays apart from the progress notification.
        String ns_download = getResources().getString(com.brinotor.R.string.app_name);
        String ns_download_content = content;
        String ns_download_title = ns_download;
        PendingIntent pendingIntent = PendingIntent.getActivity(cxt, 1010, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // 获取系统通知管理器
        NotificationManager notificationMgr = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造Notification对象
        Notification notification = buildNotification(cxt, ns_download_title, ns_download_content, pendingIntent);
        // 点击后自动清除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 发送通知消息
        notificationMgr.notify(1010, notification);
    }

    private Notification buildNotification(Context cxt, String title, String text, PendingIntent pendingIntent) {
        // Builds a basic notification with null-safe title and text; callers overwrite flags
        // afterwards, which overrides setAutoCancel(false).
        Notification notification = null;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt);
        builder.setSmallIcon(R.mipmap.icon_down_sign);
        final String tickerText = cxt.getString(com.brinotor.R.string.app_name);
        builder.setTicker(tickerText);
        builder.setContentTitle(StringUtils.safeToStringOrEmpty(title));
        builder.setContentText(StringUtils.safeToStringOrEmpty(text));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        notification = builder.build();
        return notification;
    }

    /**
     * 显示通知栏更新进度
     *
     * @param i 跳转对象
     */
    private void showProgressNotification(Intent i) {
        // The same string resource id is used as request code and as notification id, which
        // matches every cancel(app_name) call in this service.
        PendingIntent contentIntent = PendingIntent.getActivity(this, com.brinotor.R.string.app_name,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The custom layout holds the progress bar and text views that refreshNotification fills
        // in.
        RemoteViews notiView = new RemoteViews(this.getPackageName(), R.layout.notifi_download);
        if (AppUtils.isApi16OrAbove()) {
            notification = buildNotification(this, "漫畫", "正在下載漫畫", contentIntent);
        } else {
            // 获取系统当前时间
            notification = new Notification(R.mipmap.icon_down_sign, "漫畫", System.currentTimeMillis());
        }
        // An ongoing event cannot be swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = notiView;
        notification.contentIntent = contentIntent;
        notificationManager.notify(com.brinotor.R.string.app_name, notification);
    }

    private void refreshNotification() {
        // Drops updates that come less than 500 ms apart. Calls at 0, 200 and 600 ms update only
        // at 0 and 600.
        long intervel = System.currentTimeMillis() - lastNotifyTime;
        if (intervel < 500) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        if (notification != null) {
            try {
                DownQueueBean c = DownloadManager.getInstance().getCurrentDownload();
                if (null == c) {
                    return;
                }
                // With an unknown size of 0, the bar is set to 0 of 100 so it never gets a zero
                // maximum.
                if (c.downloadSize != 0) {
                    notification.contentView.setProgressBar(R.id.pb_progress, c.downloadSize, c.doneSize, false);
                } else {
                    notification.contentView.setProgressBar(R.id.pb_progress, 100, 0, false);
                }
                notification.contentView.setTextViewText(R.id.tv_state, getStateText(c.downloadState));
                notification.contentView.setTextViewText(R.id.tv_size, "/" + c.downloadSize);
                notification.contentView.setTextViewText(R.id.tv_progress, c.doneSize + "");
                notification.contentView.setTextViewText(R.id.tv_name, c.mangaName);
                notification.contentView.setTextViewText(R.id.tv_section, c.sectionName);
                notification.contentView.setTextViewText(R.id.tv_show_time, DateUtils.formatHourMinute(new Date()));
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(com.brinotor.R.string.app_name, notification);
            } catch (Exception e) {
            }
        }
    }

    /**
     * States 3 to 6 have their own labels; any other value, such as 8 for failure, shows the
     * default text.
     */
    private String getStateText(int downloadState) {
        String status = "暫停";
        if (downloadState == 3) {
            status = "已暫停";
        } else if (downloadState == 4) {
            status = "正在下载";
        } else if (downloadState == 5) {
            status = "等待";
        } else if (downloadState == 6) {
            status = "已完成";
        }
        return status;
    }

    /**
     * On each connectivity change, it records the new network type in AppConfig and runs the same
     * blocking check as onStartCommand, which may clear all downloads.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                AppConfig.CURRENT_MODE = AppUtils.getNetworkType(context);
                isNetworkBlocked();
            }
        }
    }

}
