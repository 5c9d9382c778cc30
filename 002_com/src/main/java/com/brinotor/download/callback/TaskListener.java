package com.brinotor.download.callback;

import com.brinotor.download.exception.DownloadException;

/**
 * 下载监听器
 *
 */
public interface TaskListener {


    /**
     * 得到最新的下载任务状态
     *
     * @param taskId 当前下载的id
     */
    void onTaskStateChanged(int taskId, int state);

    /**
     * 得到下载任务的总长度
     *
     * @param taskId 当前下载的id
     * @param total  下载的总长度
     */
    void onTaskSizeReceived(int taskId, long total);

    /**
     * 下载失败
     */
    void onTaskError(int taskId, DownloadException e);
}
