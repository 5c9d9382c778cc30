/*
 * Offers a single entry point for downloads: after init or initWithConfig builds a
 * DownloadDispatcher, download hands each configuration to it together with a Handler. The Handler
 * routes the dispatcher's messages by their what code to the configuration's listener and saves
 * the configuration in DownloadStore, so listener callbacks and observer notifications happen on
 * the handler's thread. Per-id control calls (start, pause, resume) pass through a 500 ms throttle
 * that all ids share. The other control calls and queries forward to DownloadStore without it.
 */
package com.brinotor.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotor.download.core.config.NetworkConfig;

/**
 * 下载管理，提交下载任务
 */
public class DownloadManager {
    // 消息
    protected static final int MSG_STATUS = 0x001;
    /**
     * These what codes are posted by DownloadDispatcher and matched in the switch of
     * createHandler.
     */
    protected static final int MSG_PROGRESS = 0x002;
    protected static final int MSG_START = 0x003;
    protected static final int MSG_ERROR = 0x004;

    // 单例（双重检查 + 同步锁）
    private static volatile DownloadManager instance;
    // 网络配置
    private NetworkConfig config;
    /**
     * Null until initialization, so download throws before that; each initWithConfig call replaces
     * it with a new dispatcher and a new thread pool.
     */
    private DownloadDispatcher dispatcher;

    /**
     * Built once and reused by every later download call.
     */
    private Handler handler;

    private DownloadManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        initWithConfig(null, context);
    }

    /**
     * With no config given, a default is built from the context alone.
     */
    public void initWithConfig(NetworkConfig config, Context context) {
        if (config == null) {
            config = new NetworkConfig.NetworkConfigBuilder().setContext(context).build();
        }
        this.config = config;
        dispatcher = new DownloadDispatcher(config);
    }

    /**
     * 提交下载任务
     *
     * @param configuration
     */
    public void download(DownloadFileConfiguration configuration) {
        // Calling download before init or initWithConfig ends here.
        if (dispatcher == null) {
            // 如果Dispatcher还未初始化
            throw new IllegalArgumentException("初始化下载引擎失败");
        }
        // A handler supplied by the config is kept, because createHandler builds one only while
        // the field is null; with no handler there, a main-looper handler is created.
        if (config != null) {
            handler = config.getHandler();
        }
        handler = createHandler();
        dispatcher.startDownload(configuration, handler); // 加到线程池中
    }

    /**
     * A second start, pause or resume within 500 ms of an allowed one is dropped, for any id;
     * startImmediately skips this check.
     */
    public void start(String id) {
        if (isClickAllowed()) {
            DownloadStore.getInstance().start(id);
        }
    }

    public void startImmediately(String id) {
        DownloadStore.getInstance().start(id);
    }

    public void pause(String id) {
        if (isClickAllowed()) {
            DownloadStore.getInstance().pause(id);
        }
    }

    /**
     * Bulk calls are not throttled.
     */
    public void pauseByPrefix(String prefix) {
        DownloadStore.getInstance().pauseByPrefix(prefix);
    }

    public void pauseAll() {
        DownloadStore.getInstance().pauseAll();
    }

    public void startAll() {
        DownloadStore.getInstance().startAll();
    }

    public void resume(String id) {
        if (isClickAllowed()) {
            DownloadStore.getInstance().resume(id);
        }
    }

    public DownloadTask getTask(String id) {
        return DownloadStore.getInstance().getTask(id);
    }

    public int getTaskCount() {
        return DownloadStore.getInstance().getTaskCount();
    }

    /**
     * The download thread-pool size is reported as the concurrency limit; 4 is returned only before
     * initialization.
     */
    public int getMaxConcurrent() {
        if (config != null) {
            return config.getThreadPoolSize();
        }
        return 4;
    }

    public int getStatus(String id) {
        return DownloadStore.getInstance().getStatus(id);
    }

    /**
     * Runs on the main looper, so listener methods called here and the store observers notified
     * here run on the main thread.
     */
    private Handler createHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int what = msg.what;

                    // Every message posted by DownloadDispatcher carries a
                    // DownloadFileConfiguration in obj.
                    DownloadFileConfiguration finalFileConfiguration = (DownloadFileConfiguration) msg.obj;
                    switch (what) {
                        // A status change reaches the listener as onFinished, together with the
                        // status already stored on the entity, and the store save then notifies
                        // observers.
                        case MSG_STATUS:
                            if (finalFileConfiguration == null) {
                                return;
                            }
                            if (finalFileConfiguration.getDownloadListener() != null) {
                                finalFileConfiguration.getDownloadListener().onFinished(finalFileConfiguration, finalFileConfiguration.getDownloadEntity().getStatus());
                            }
                            DownloadStore.getInstance().updateConfiguration(finalFileConfiguration);
                            break;
                        // Size and current are read from the entity, where onProgress stored them
                        // before posting.
                        case MSG_PROGRESS:
                            if (finalFileConfiguration == null) {
                                return;
                            }
                            if (finalFileConfiguration.getDownloadListener() != null) {
                                finalFileConfiguration.getDownloadListener().onProgressUpdated(finalFileConfiguration,
                                        finalFileConfiguration.getDownloadEntity().getSize(),
                                        finalFileConfiguration.getDownloadEntity().getCurrent());
                            }
                            DownloadStore.getInstance().updateConfiguration(finalFileConfiguration);
                            break;
                        // Reports the size stored on the entity; this branch does not save to the
                        // store.
                        case MSG_START:
                            if (finalFileConfiguration.getDownloadListener() != null) {
                                finalFileConfiguration.getDownloadListener().onFileSizeReceived(finalFileConfiguration, finalFileConfiguration.getDownloadEntity().getSize());
                            }
                            break;
                        // After the save, control falls through into default, which only breaks.
                        case MSG_ERROR:
                            if (finalFileConfiguration == null) {
                                return;
                            }
                            if (finalFileConfiguration.getDownloadListener() != null) {
                                finalFileConfiguration.getDownloadListener().onError(finalFileConfiguration, finalFileConfiguration.getDownloadException());
                            }
                            DownloadStore.getInstance().updateConfiguration(finalFileConfiguration);
                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }

    public void addObserver(DownloadObserver observer) {
        DownloadStore.getInstance().addObserver(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        DownloadStore.getInstance().deleteObserver(observer);
    }

    /**
     * Measured in milliseconds against System.currentTimeMillis.
     */
    private static final int CLICK_INTERVAL = 500; // 定义拦截时间间隔
    private long lastClickTime;

    /**
     * lastClickTime starts at 0, so the first call passes; after an allowed call at time 1000, a
     * call at 1300 is blocked (300 is not above 500) and one at 1501 passes. Only allowed calls
     * move lastClickTime.
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            return true; // 允许点击
        }
        return false; // 拦截
    }
}
