/*
 * Callback interface through which a download reports state changes, total size, progress, errors
 * and retries, each call passing the DownloadFileConfiguration of the task concerned.
 */
package com.brinotor.download.callback;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.exception.DownloadException;

/**
 * 下载任务监听
 */
public interface DownloadCallback {


    /**
     * 得到最新的下载任务状态
     *
     */
    void onStateChanged(DownloadFileConfiguration config, int state);

    /**
     * 得到下载任务的总长度
     *
     */
    void onSizeReceived(DownloadFileConfiguration config, long total);

    /**
     * 得到下载的最新进度
     * 显示下载进度的百分比，需要依赖 total、current两个值。
     *
     */
    void onProgress(DownloadFileConfiguration config, long current, long total);

    /**
     * 下载失败
     */
    void onError(DownloadFileConfiguration config, DownloadException e);

    /**
     * Reports a retry of the task with a state value given as an int, as in onStateChanged.
     */
    void onRetry(DownloadFileConfiguration config, int state);

}
