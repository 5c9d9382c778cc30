/*
 * Keeps a window of manga page images ahead of the reader stored in the Fresco disk cache.
 * setCurrentPage is called with the page being shown. It sets an inclusive limit a fixed number of
 * pages past that page, and it restarts the walk there when the position jumps. preloadNext then
 * moves through entities one index at a time via nextPreloadPage, skipping pages already stored as
 * local files and otherwise running one prefetch at a time, guarded by loading. Each page found or
 * fetched is reported through PreloadListener, and a walk that had to stop sets pendingPreload so
 * a later setCurrentPage can resume it.
 */
package com.soltetia.cartoon.common.view.read;

import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image2.ImageRequestFactory;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.image2.RefererHeaders;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.manga.MangaCache;

import java.util.ArrayList;

/**
 * 图片预加载器
 */
@Deprecated
public class ImagePreloader {

    /**
     * Pages to look ahead past the current one; the limit is inclusive, so on WIFI pages pos
     * through pos+20, 21 in all, are covered.
     */
    private static final int WIFI_PRELOAD_COUNT = 20;
    private static final int MOBILE_PRELOAD_COUNT = 10;

    /** 数据源集合 **/
    private ArrayList<ReadMangaEntity> entities;
    /** 预加载监听器 **/
    private PreloadListener listener;
    /** 预加载任务 **/
    private DataSource<Void> prefetchTask;
    /** 图片管道 **/
    private ImagePipeline imagePipeline = Fresco.getImagePipeline();

    /** 当前加载的page（图片选项索引） **/
    private int currentPage;
    /** 预加载截止page **/
    private int preloadLimit;
    /** 下一项预加载page **/
    private int nextPreloadPage = -1;
    /** 加载状态 **/
    private boolean loading = false;
    /** 等待状态 **/
    private boolean pendingPreload = false;
    /** 暂停预加载 **/
    private boolean paused = false;

    /**
     * 更新当前加载的索引，刷新预加载页码
     * @param pos   当前请求加载的索引
     */
    public void setCurrentPage(int pos) {
        // 当前page
        if (nextPreloadPage == -1) {
            // First call after construction or reset (nextPreloadPage still -1): the walk starts
            // at pos and preloading begins at once, whether or not a walk was pending.
            this.currentPage = pos;
            nextPreloadPage = currentPage;
            updatePreloadLimit(pos);
            if (prefetchTask != null) {
                prefetchTask.close();
            }
            preloadNext();
        } else if (this.currentPage < pos && pos < nextPreloadPage) {
            // Forward move inside the walked span: currentPage stays and only the limit moves out.
            // E.g. currentPage 5 with the walk stopped at nextPreloadPage 26 past the old limit
            // 25; pos 8 on WIFI gives limit 28, and because pendingPreload is set the walk resumes
            // at 26.
            updatePreloadLimit(pos);
            if (pendingPreload) {
                preloadNext();
            }
        } else if (pos > nextPreloadPage) {
            // Jump past the walked span: the walk restarts from pos and the running prefetch is
            // closed. It resumes here only if the previous walk had stopped; otherwise the
            // in-flight request's callback continues from the new nextPreloadPage.
            this.currentPage = pos;
            nextPreloadPage = currentPage;
            updatePreloadLimit(pos);
            if (prefetchTask != null) {
                prefetchTask.close();
            }
            if (pendingPreload) {
                preloadNext();
            }
        } else if (pos < this.currentPage || pos > nextPreloadPage) {
            // Jump back before currentPage takes the same restart. When pos equals currentPage or
            // nextPreloadPage, no branch matches and nothing changes.
            this.currentPage = pos;
            nextPreloadPage = currentPage;
            updatePreloadLimit(pos);
            if (prefetchTask != null) {
                prefetchTask.close();
            }
            if (pendingPreload) {
                preloadNext();
            }
        }
    }

    /**
     * 根据的请求索引，更新预加载结束目标索引
     * @param pos   当前请求加载的索引
     */
    private void updatePreloadLimit(int pos) {
        // 1 为 WIFI
        if (AppConfig.CURRENT_MODE == 1) {
            // Example: pos 30 gives limit 50 when CURRENT_MODE is 1, otherwise 40.
            preloadLimit = pos + WIFI_PRELOAD_COUNT;
        } else {
            preloadLimit = pos + MOBILE_PRELOAD_COUNT;
        }
    }

    /**
     * 预加载下一个索引对应的图片
     */
    public void preloadNext() {
        // The index is captured up front so the callbacks can tell whether setCurrentPage moved
        // nextPreloadPage while the request ran.
        final int index = nextPreloadPage;

        if (paused) { // 暂停预加载，等待
            pendingPreload = true;
            return;
        }

        // 加载任务正执行or下一项预加载索引超出目标索引
        if (loading || index > preloadLimit) {
            pendingPreload = true;
            return;
        }

        if (!isValidIndex(index, entities)) {
            pendingPreload = true;
            return;
        }

        // 网络不可用时，等待
        if (!AppUtils.isNetworkConnected(ManhuarenApplication.getInstance())) {
            pendingPreload = true;
            return;
        }

        // 开始执行预加载任务，重置标志
        pendingPreload = false;
        loading = true;

        final ReadMangaEntity entity = entities.get(index);

        // Three local places are checked in turn. A hit counts as success without a network
        // request, and the nested preloadNext call moves on at once, so a run of stored pages up
        // to preloadLimit is walked in one call stack.
        if (MangaCache.fileExists(MangaCache.cynorenFileByName(entity.getSectionId(), entity.getReadPic()))) {
            if (index == nextPreloadPage) {
                entity.setIsPreloadSuccess(true);
                markPreloaded(entity);
                nextPreloadPage++;
            }
            loading = false;
            preloadNext();
            return;
        }

        // 本地图片已存在
        if (MangaCache.fileExists(entity.getReadLocalBase() + entity.getReadLocalPic())) {
            if (index == nextPreloadPage) {
                entity.setIsPreloadSuccess(true);
                markPreloaded(entity);
                nextPreloadPage++;
            }
            loading = false;
            preloadNext();
            return;
        }

        // 旧路径本地图片已存在
        if (MangaCache.fileExists(entity.getReadLocalBase() + entity.getReadOldLocalPic())) {
            if (index == nextPreloadPage) {
                entity.setIsPreloadSuccess(true);
                markPreloaded(entity);
                nextPreloadPage++;
            }
            loading = false;
            preloadNext();
            return;
        }

        ImageRequest imageRequest = ImageRequestFactory
                .create(Uri.parse(StringUtils.safeToStringOrEmpty((Object) PageImageLoader.buildHostUrl(entity))));

        RefererHeaders.setReferer(entity.getReferer());

        // Kept in prefetchTask so setCurrentPage and reset can close it.
        prefetchTask = imagePipeline.prefetchToDiskCache(imageRequest, null);

        // Each result, failure or cancellation clears loading and calls preloadNext again; after a
        // failure nextPreloadPage moves past the failed page, so preloading goes on to the next one.
        prefetchTask.subscribe(new BaseDataSubscriber<Void>() {

            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                try {
                    // Success is reported even if setCurrentPage has moved on. nextPreloadPage
                    // only advances while it still points at this page, so a stale result never
                    // skips a page of the new walk.
                    entity.setIsPreloadSuccess(true);
                    markPreloaded(entity);
                    if (index == nextPreloadPage) {
                        nextPreloadPage++;
                    }
                    loading = false;
                } finally {
                    if (dataSource.isFinished()) {
                        dataSource.close();
                    }
                }
                preloadNext();
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                try {
                    if (index == nextPreloadPage) {
                        nextPreloadPage++;
                    }
                    loading = false;
                } finally {
                    if (dataSource.isFinished()) {
                        dataSource.close();
                    }
                }
                preloadNext();
            }

            // Cancellation leaves nextPreloadPage unchanged, so the same page is tried again on
            // the next call.
            @Override
            public void onCancellation(DataSource<Void> dataSource) {
                try {
                    loading = false;
                } finally {
                    if (dataSource.isFinished()) {
                        dataSource.close();
                    }
                }
                preloadNext();
            }

        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 标记预加载成功
     * @param entity    预加载项
     */
    private void markPreloaded(ReadMangaEntity entity) {
        if (listener != null) {
                listener.onPageReady(entity.getSectionId(), entity.getAppCurRead());
        }
    }

    /**
     * 重置预加载器的属性
     */
    public void reset() {
        // -1 makes the next setCurrentPage take its first branch and restart; loading,
        // pendingPreload and paused are not changed here.
        this.currentPage = 0;
        this.preloadLimit = 0;
        this.nextPreloadPage = -1;

        if (prefetchTask != null) {
            prefetchTask.close();
        }
    }

    /**
     * 预加载暂停标志
     * @return  暂停预加载
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 预加载暂停 or 重置
     * @param paused    预加载暂停
     */
    public void setPaused(boolean paused) {
        // Unpausing does not restart preloading by itself; the walk continues at the next
        // preloadNext call, such as a setCurrentPage that finds pendingPreload set.
        this.paused = paused;
    }

    /**
     * 预加载监听器
     * @return  预加载监听器实例对象
     */
    public PreloadListener getListener() {
        return listener;
    }

    /**
     * 设置预加载监听器
     * @param listener  预加载监听器
     */
    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    /**
     * 预加载数据源集合
     * @return  数据源集合
     */
    public ArrayList<ReadMangaEntity> getEntities() {
        return entities;
    }

    /**
     * 设置预加载数据源集合
     * @param entities  数据源集合
     */
    public void setEntities(ArrayList<ReadMangaEntity> entities) {
        // Held by reference; preloadNext reads it by index on each call.
        this.entities = entities;
    }

    /**
     * 索引是否在集合范围内
     */
    private boolean isValidIndex(int index, ArrayList list) {
        // False for a null list, a negative index or an index at or past the end.
        return list != null && index >= 0 && list.size() != 0 && index < list.size();
    }

    /**
     * 页面预加载监听器
     */
    public interface PreloadListener {
        /**
         * 图片资源加载成功
         * @param sectionId 章节ID
         * @param page      当前页
         */
        void onPageReady(int sectionId, int page);
    }

}
