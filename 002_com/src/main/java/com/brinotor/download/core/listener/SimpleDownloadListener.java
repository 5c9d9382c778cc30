/*
 * Gives empty bodies to the four DownloadListener callbacks shown, so a subclass overrides only
 * those it needs and each default call does nothing.
 */
package com.brinotor.download.core.listener;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;

/**
 * 简单的DownloadListener
 */
public abstract class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onFileSizeReceived(DownloadFileConfiguration config, long fileSize) {

    }

    @Override
    public void onProgress(DownloadFileConfiguration config, long current, long total) {
    }

    @Override
    public void onProgressUpdated(DownloadFileConfiguration config, long current, long total) {

    }

    @Override
    public void onStatusChanged(DownloadFileConfiguration config, int status) {

    }

}
