/*
 * Preloads comic page images one at a time in list order. Loading the class creates the download
 * manager and the shared instance. startPreload runs preloadFrom on a HandlerThread after one
 * second. preloadFrom reports each page already on disk and starts a download at the first missing
 * one, and that download's status callback caches the file, reports the page and resumes from the
 * next index. A static stopped flag, read on both paths, is how stopPreload halts the chain.
 */
package com.soltetia.cartoon.common.view.read;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.core.listener.DownloadListenerAdapter;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预加载器 - 负责漫画图片的预下载与缓存管理
 * 单例模式，独立管理预加载线程与下载任务
 */
public class ReadPreloader {

    public interface OnPageReadyListener {
        void onPageReady(int index, int sectionId, int pageIndex);
    }

    /**
     * One id serves as the thread name and as every download's id, so pause(TASK_ID) reaches
     * whichever page is downloading.
     */
    private static final String TASK_ID = "ReadPreloadModel_ID";

    private static DownloadManager downloader;
    /**
     * Static, so it outlives a replaced instance; only the preload handler sets it back to false.
     */
    private static boolean stopped = false;
    private static ReadPreloader instance;

    private int sectionId = 0;
    private int currentIndex = 0;

    private HandlerThread preloadThread;
    private OnPageReadyListener listener;
    /**
     * Stays null when the LruDiskCache constructor throws IOException, since that exception is
     * ignored.
     */
    private com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache imageCache;

    static {
        initDownloader();
    }

    private ReadPreloader() {
        try {
            imageCache = new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(new File(AppConfig.READ_BEFOREHAND_CACHE_PATH),
                    new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator(), ManhuarenApplication.diskCacheSize);
        } catch (java.io.IOException ignored) {
        }
    }

    private static void initDownloader() {
        downloader = DownloadManager.getInstance();
        downloader.init(ManhuarenApplication.getInstance());
        getInstance();
    }

    public static ReadPreloader getInstance() {
        if (instance == null) {
            instance = new ReadPreloader();
        }
        return instance;
    }

    /**
     * 从指定位置开始预加载
     */
    public void preloadFrom(final ArrayList<ReadMangaEntity> list, int index) throws StackOverflowError, InterruptedException {
        // Returns with no work when stopped or when index is outside the list; index ==
        // list.size() is how the chain ends after the last page.
        if (stopped || list == null || index < 0 || index >= list.size()) {
            return;
        }

        for (int i = index; i < list.size(); i++) {
            ReadMangaEntity model = list.get(i);
            // Written before the null check, so a null entry stops the walk with currentIndex
            // pointing at it.
            currentIndex = i;

            if (model == null) {
                return;
            }

            getInstance().sectionId = model.getSectionId();
            DownloadFileConfiguration configuration = new DownloadFileConfiguration();
            configuration.setReferer(model.getReferer());

            // The URL is the host at getHostCurCount(), then the picture path, then the query
            // string.
            String imageUrl = model.getHostList().get(model.getHostCurCount())
                    + model.getReadPic() + model.getQuery();

            // 检查各级缓存状态
            if (MangaCache.fileExists(model.getReadLocalBase() + model.getReadLocalPic()) ||
                    MangaCache.fileExists(model.getReadLocalBase() + model.getReadOldLocalPic())) {
                // A page found in local storage under either file name is reported at once. The
                // page passed is getAppCurRead() - 1, so appCurRead 5 reports page 4.
                if (getInstance().listener != null) {
                    getInstance().listener.onPageReady(i, model.getSectionId(), model.getAppCurRead() - 1);
                }
                currentIndex = i;
            } else if (ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(imageUrl) != null &&
                    ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(imageUrl).exists()) {
                if (getInstance().listener != null) {
                    getInstance().listener.onPageReady(i, model.getSectionId(), model.getAppCurRead() - 1);
                }
                currentIndex = i;
            } else {
                // Last check: a regular file at the path MangaCache builds from section id and
                // picture path, which is also where the download is written.
                String fullPath = MangaCache.cynorenFileByName(model.getSectionId(), model.getReadPic());
                if (FileUtils2.isRegularFile(fullPath)) {
                    if (getInstance().listener != null) {
                        getInstance().listener.onPageReady(i, model.getSectionId(), model.getAppCurRead() - 1);
                    }
                    currentIndex = i;
                } else {
                    // 需要下载
                    downloadPage(list, i, model, configuration, imageUrl, fullPath);
                    // Returning after starting one download keeps at most one page in flight; the
                    // download callback continues the walk.
                    return;
                }
            }
        }
    }

    /**
     * 下载单页图片
     */
    private void downloadPage(final ArrayList<ReadMangaEntity> list, final int index,
                              final ReadMangaEntity model, DownloadFileConfiguration cfg,
                              String imageUrl, final String fullPath) {
        if (stopped) return;

        currentIndex = index;
        com.brinotor.download.entities.DownloadEntity downloadEntity = new com.brinotor.download.entities.DownloadEntity();
        downloadEntity.setId(TASK_ID);
        downloadEntity.setPath(fullPath);
        downloadEntity.setUrl(imageUrl);
        cfg.setDownloadEntity(downloadEntity);
        cfg.setDownloadListener(new com.brinotor.download.core.listener.DownloadListenerAdapter() {
            // The finish and error callbacks do nothing; only onStatusUpdated advances preloading.
            @Override
            public void onFinished(DownloadFileConfiguration configuration, int downloadSize) {
            }

            @Override
            public void onError(DownloadFileConfiguration configuration, DownloadException e) {
            }

            @Override
            public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {
                // Copies the file at fullPath into the preload cache under sectionId_page, closing
                // the stream in finally; section 12 with appCurRead 3 gives key 12_2. Any
                // exception ends this callback without reporting the page or continuing.
                try {
                    java.io.InputStream in = new java.io.FileInputStream(fullPath);
                    try { imageCache.save(model.getSectionId() + "_" + (model.getAppCurRead() - 1), in, null); } finally { in.close(); }
                    if (getInstance() != null && getInstance().listener != null) {
                        getInstance().listener.onPageReady(index, model.getSectionId(), model.getAppCurRead() - 1);
                    }
                    if (!stopped) {
                        preloadFrom(list, index + 1);
                        // Set after the nested preloadFrom returns, so it overwrites any later
                        // index that walk recorded.
                        currentIndex = index;
                    }
                } catch (Exception ignored) {
                }
            }
        });
        downloader.download(cfg);
    }

    /**
     * 停止预加载
     */
    public static void stopPreload() {
        // The flag is set first so in-flight callbacks and walks see it, then the shared download
        // task is paused and the thread quit.
        stopped = true;
        downloader.pause(TASK_ID);
        try {
            if (getInstance().preloadThread != null) {
                getInstance().preloadThread.quit();
                getInstance().preloadThread = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 开始预加载
     */
    public static void startPreload(final ArrayList<ReadMangaEntity> list, final int index) {
        // Each call starts a new HandlerThread and replaces the stored one. The handler clears
        // stopped before walking, so a start after stopPreload resumes. Errors, StackOverflowError
        // included, are swallowed.
        getInstance().preloadThread = new HandlerThread(TASK_ID);
        getInstance().preloadThread.start();
        if (getInstance() != null && getInstance().preloadThread != null) {
            new Handler(getInstance().preloadThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        stopped = false;
                        getInstance().preloadFrom(list, index);
                    } catch (StackOverflowError e) {
                    } catch (Exception e) {
                    }
                }
            }.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public static int getCurrentIndex() {
        return getInstance().currentIndex;
    }

    public static int getSectionId() {
        return getInstance().sectionId;
    }

    public static void setListener(OnPageReadyListener listener) {
        // The listener is set on the current instance first. A null then drops that instance, so
        // the next getInstance builds a new one with zeroed sectionId and currentIndex and a new
        // cache.
        getInstance().listener = listener;
        if (listener == null) {
            instance = null;
        }
    }

}
