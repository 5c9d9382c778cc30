/*
 * Gives empty bodies for the status, file-size and progress callbacks of DownloadListener, so a
 * subclass overrides only the events it needs. The class is abstract and cannot be created
 * directly.
 */
package com.brinotor.download.core.listener;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;

public abstract class DownloadListenerAdapter implements DownloadListener{
    @Override
    public void onStatusChanged(DownloadFileConfiguration cfg, int mDownloadStatus) {
    }

    @Override
    public void onFileSizeReceived(DownloadFileConfiguration cfg, long fileSize) {
    }

    @Override
    public void onProgressUpdated(DownloadFileConfiguration cfg, long mProgress, long mFileSize) {
    }

    @Override
    public void onProgress(DownloadFileConfiguration cfg, long mProgress, long mFileSize) {
    }

}
