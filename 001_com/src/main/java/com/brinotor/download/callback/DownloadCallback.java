/*
 * Declares the events one download reports; every call names the download by its
 * DownloadFileConfiguration, so one implementation can follow several downloads and tell them
 * apart.
 */
package com.brinotor.download.callback;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.exception.DownloadException;

/**
 * Callback for one download, keyed by its DownloadFileConfiguration, covering state, size,
 * progress, errors and retries.
 */
public interface DownloadCallback {
    void onStateChanged(DownloadFileConfiguration config, int state);
    void onSizeReceived(DownloadFileConfiguration config, long totalSize);
    /**
     * Both sizes arrive together, e.g. completeSize 250 of totalSize 1000 gives 25%.
     */
    void onProgress(DownloadFileConfiguration config, long totalSize, long completeSize);
    void onError(DownloadFileConfiguration config, DownloadException exception);
    void onRetry(DownloadFileConfiguration config, int delayedTime);
}
