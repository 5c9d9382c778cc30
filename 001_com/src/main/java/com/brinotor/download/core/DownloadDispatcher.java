/*
 * Runs downloads on a fixed-size pool of lowered-priority threads and relays each task's
 * callbacks, which arrive on pool threads, in two directions. The configuration's listener is
 * called directly on the worker thread, and a Message carrying the configuration is posted to the
 * Handler given to startDownload for the handler's thread. Before most posts the new status, size
 * or progress is written into the configuration's entity and saved through DownloadStore, which
 * notifies its observers. The handler field is shared by every task, so startDownload must run
 * before any callback can fire.
 */
package com.brinotor.download.core;

import android.os.Handler;
import android.os.Message;

import com.brinotor.download.callback.DownloadCallback;
import com.brinotor.download.core.config.NetworkConfig;
import com.brinotor.download.exception.DownloadException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务分发
 */
public class DownloadDispatcher implements DownloadCallback {
    // 网络配置
    private NetworkConfig config;
    /**
     * Created once in the constructor; every startDownload call submits its task to this same
     * pool.
     */
    private ExecutorService executor;
    /**
     * Overwritten on each startDownload and read by every callback, so all running tasks post to
     * the most recently supplied handler.
     */
    private Handler handler;
    /**
     * One value for the whole dispatcher; onProgress compares against it to decide whether a
     * progress message is posted.
     */
    int lastPercent = 0;

    /**
     * The pool is built here, so a dispatcher can accept tasks as soon as it exists.
     */
    protected DownloadDispatcher(NetworkConfig config) {
        this.config = config;
        createExecutor();
    }

    /**
     * The pool size, which also caps how many downloads run at once, comes from the config; a
     * value below 1 makes newFixedThreadPool throw.
     */
    public void createExecutor() {
        executor = Executors.newFixedThreadPool(config.getThreadPoolSize(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // NORM_PRIORITY is 5, so download threads run at priority 4.
                thread.setPriority(Thread.NORM_PRIORITY - 1); // 降低下载线程的优先级
                return thread;
            }
        });
    }

    /**
     * 把下载任务提交到线程池中
     *
     * @param configuration
     */
    protected void startDownload(DownloadFileConfiguration configuration, Handler handler) {
        this.handler = handler;
        // The dispatcher passes itself as the callback, so every event from the task comes back
        // through the methods below on a pool thread.
        DownloadTask task = new DownloadTask(config, configuration, this);
        executor.execute(task); // 把任务提交到线程池中
    }

    /**
     * 此方法在子线程中回调
     *
     * @param configuration
     * @param size
     */
    @Override
    public void onSizeReceived(DownloadFileConfiguration configuration, long size) {
        // The message carries only the configuration; the receiving handler reads the size from
        // its entity.
        Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_START;
        msg.obj = configuration;
        handler.sendMessage(msg);
    }

    /**
     * 此方法在子线程中回调
     *
     * @param configuration
     * @param size
     * @param current
     */
    @Override
    public void onProgress(DownloadFileConfiguration configuration, long size, long current) {
        // A size of zero or less becomes 1 so the division below cannot divide by zero.
        if (size <= 0) {
            size = 1;
        }
        // Integer division truncates: size 1000 and current 333 give 33300 / 1000 = 33.
        int percent = (int) ((current * 100) / size);
        // Every progress report sets the entity status to 0.
        configuration.getDownloadEntity().setStatus(0);
        configuration.getDownloadEntity().setSize(size);
        configuration.getDownloadEntity().setPercent(percent);
        configuration.getDownloadEntity().setCurrent(current);

        // The listener is called on the worker thread, before anything is posted to the handler.
        if (configuration.getDownloadListener() != null) {
            configuration.getDownloadListener().onProgress(configuration, size, current);
        }

        // The flag is true only while the store saves the configuration and notifies its
        // observers, then goes back to false.
        configuration.setNotified(true);
        DownloadStore.getInstance().updateConfiguration(configuration);
        configuration.setNotified(false);

        // Messages are posted only when the whole-number percent changes: 33 then 33 posts once,
        // 34 posts again.
        if (lastPercent != percent) {
            lastPercent = percent;
            Message msg = handler.obtainMessage();
            msg.what = DownloadManager.MSG_PROGRESS;
            // The notified flag is set to true only for the store update above, so the main
            // thread always sees false.
            configuration.setNotified(false);
            msg.obj = configuration;
            handler.sendMessage(msg);
        }
    }

    /**
     * 此方法在子线程中回调
     *
     * @param configuration
     * @param status
     */
    @Override
    public void onStateChanged(DownloadFileConfiguration configuration, int status) {
        // The status is set first, so the listener, the store's observers and the posted message
        // all see the new value.
        configuration.getDownloadEntity().setStatus(status);

        if (configuration.getDownloadListener() != null) {
            configuration.getDownloadListener().onStatusChanged(configuration, status);
        }

        // Observers run during this call and see the flag as true; it is cleared before the
        // message is posted.
        configuration.setNotified(true);
        DownloadStore.getInstance().updateConfiguration(configuration);

        Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_STATUS;
        configuration.setNotified(false);
        msg.obj = configuration;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(DownloadFileConfiguration configuration, DownloadException e) {
        // Status 6 is written, and the exception is kept on the configuration so the handler can
        // read it through getDownloadException.
        configuration.getDownloadEntity().setStatus(6);
        configuration.setDownloadException(e);
        if (configuration.getDownloadListener() != null) {
            configuration.getDownloadListener().onStatusChanged(configuration, 6);
        }

        // Unlike the other callbacks, nothing is saved to the store here; the MSG_ERROR branch of
        // the handler does that on its own thread.
        Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_ERROR;
        msg.obj = configuration;
        handler.sendMessage(msg);
    }

    /**
     * Retries reach only the listener, on the worker thread; no status changes, no store update,
     * no message.
     */
    @Override
    public void onRetry(DownloadFileConfiguration configuration, int retryCount) {
        if (configuration.getDownloadListener() != null) {
            configuration.getDownloadListener().onStatusUpdated(configuration, retryCount);
        }
    }
}
