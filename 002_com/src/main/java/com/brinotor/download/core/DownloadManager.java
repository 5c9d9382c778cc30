/*
 * Public entry point that wires a DownloadConfig, a DownloadDispatcher and a main-looper Handler
 * together, and forwards control commands to DownloadStore. init must run before download, which
 * hands a configuration to the dispatcher's thread pool. Worker-thread callbacks come back as
 * messages, and the Handler turns them into listener calls and store updates on the main thread.
 * Start, pause and resume by id share one 500 ms click gate, while the bulk and immediate variants
 * go straight to the store.
 */
package com.brinotor.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotor.download.core.config.DownloadConfig;

public class DownloadManager {

    /**
     * Message what codes shared with DownloadDispatcher; the handler's switch maps each one to a
     * single listener method.
     */
    protected static final int MSG_STATUS = 1;
    protected static final int MSG_PROGRESS = 2;
    protected static final int MSG_START = 3;
    protected static final int MSG_ERROR = 4;


    private DownloadConfig config;

    private DownloadDispatcher dispatcher;

    private Handler handler;

    private static volatile DownloadManager instance;
    private final static int CLICK_INTERVAL = 500;

    
    /**
     * Single Pattern
     * @return
     */
    public static DownloadManager getInstance(){
        // Double-checked locking on the volatile field creates one instance even when threads race
        // on the first call.
        if(instance == null){
            synchronized (DownloadManager.class) {
                if(instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        
        return instance;
    }
    
    private DownloadManager(){
        
    }
    /**
     * Initializing the Download engine with a {@link Context}.
     *
     * @param context     Context
     */
    public void init(Context context) {
        // Passing null makes the other init build a default DownloadConfig from the context alone.
        init(null, context);
    }

    /**
     * Initializing the Download engine with a DownloadConfiguration.
     *
     * @param config  DownloadConfig
     */
    public void init(DownloadConfig config, Context context) {
        if(config == null){
            config = new DownloadConfig.Builder()
                                        .setContext(context)
                                        .build();
        }

        this.config = config;

        // Calling init again replaces the dispatcher and its thread pool; tasks already submitted
        // keep running on the old pool.
        dispatcher = new DownloadDispatcher(config);
    }

    /**
     * Start downloading the configuration on the dispatcher's executor.
     *
     * @param configuration DownloadFileConfiguration
     */
    public void download(DownloadFileConfiguration configuration) {

        if(dispatcher == null){
            throw new IllegalArgumentException("初始化下载引擎失败");
        }

        // A Handler from the config is kept in the field so that createHandler returns it
        // unchanged; createHandler builds a main-looper Handler only when this leaves the field
        // null.
        if(config != null){
            handler = config.getHandler();
        }

        handler = createHandler();

        dispatcher.startDownload(configuration, handler);
    }

    /**
     * Ignored without notice when it falls within 500 ms of the last gated start, pause or resume.
     */
    public void start(String url) {
        if (isClickAllowed()) {
            DownloadStore.getInstance().start(url);
        }
    }

    /**
     * Same as start, but bypasses the click gate.
     */
    public void startImmediately(String url) {
        DownloadStore.getInstance().start(url);
    }

    public void pause(String url) {
        if (isClickAllowed()) {
            DownloadStore.getInstance().pause(url);
        }
    }

    public void pauseByPrefix(String id) {
        DownloadStore.getInstance().pauseByPrefix(id);
    }

    public void pauseAll() {
        DownloadStore.getInstance().pauseAll();
    }

    public void startAll() {
        DownloadStore.getInstance().startAll();
    }

    public void resume(String id){
        if (isClickAllowed()) {
            DownloadStore.getInstance().resume(id);
        }
    }


    public DownloadTask getTask(String id){
        return DownloadStore.getInstance().getTask(id);
    }

    public int getTaskCount(){
        return DownloadStore.getInstance().getTaskCount();
    }


    /**
     * Falls back to 4 before init.
     */
    public int getMaxConcurrent(){
        return config != null ? config.getThreadPoolSize() : 4;
    }

    /**
     * Returns -1 for an unknown id.
     */
    public int getStatus(String id){
        return DownloadStore.getInstance().getStatus(id);
    }


    private Handler createHandler() {
        if(handler == null){
            return handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    int what = msg.what;
                    // Every message from DownloadDispatcher carries its DownloadFileConfiguration
                    // in obj.
                    DownloadFileConfiguration configuration = (DownloadFileConfiguration) msg.obj;
                    switch (what) {
                    case MSG_STATUS:
                        // Download statue change
                        if(configuration != null ){                          
                            if(configuration.getDownloadListener() != null){
                                // onFinished is called for every MSG_STATUS, whatever status value
                                // the worker wrote to the entity.
                                configuration.getDownloadListener().onFinished(configuration, configuration.getDownloadEntity().getStatus());
                            } 
                            // This store update runs with notified false, so observers get
                            // onConfigurationUpdated, or onFailed when the status is 6.
                            DownloadStore.getInstance().updateConfiguration(configuration);
                        }
                        break;

                    case MSG_PROGRESS:
                        // Download progress update
                        if(configuration != null ){                          
                            if(configuration.getDownloadListener() != null){
                                // Size and current were written to the entity by
                                // DownloadDispatcher.onProgress before it posted the message.
                                configuration.getDownloadListener().onProgressUpdated(
                                        configuration, configuration.getDownloadEntity().getSize(), configuration.getDownloadEntity().getCurrent());
                            } 
                            
                            DownloadStore.getInstance().updateConfiguration(configuration);
                        }
                        
                        break;
                        
                    case MSG_START:
                        // File size received
                        if(configuration.getDownloadListener() != null){
                            configuration.getDownloadListener().onFileSizeReceived(configuration, configuration.getDownloadEntity().getSize());
                        } 
                        break;
                        
                    case MSG_ERROR:
                        // Error
                        if(configuration != null ){
                            if(configuration.getDownloadListener() != null){
                                // The exception was stored by DownloadDispatcher.onError; the
                                // store update that follows sends observers to onFailed, because
                                // the status is 6 and notified is false.
                                configuration.getDownloadListener().onError(configuration, configuration.getDownloadException());
                            } 
                            
                            DownloadStore.getInstance().updateConfiguration(configuration);
                        }
                        break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Observers are registered on the DownloadStore singleton, so they see changes from every
     * download.
     */
    public void addObserver(DownloadObserver downloadObserver){
        DownloadStore.getInstance().addObserver(downloadObserver);
    }

    public void removeObserver(DownloadObserver downloadObserver){
        DownloadStore.getInstance().deleteObserver(downloadObserver);
    }

    // 记录上次点击按钮的时间
    private long lastClickTime;

    /**
     * One timestamp gates start, pause and resume together: after a start at t=1000 ms, a pause at
     * 1300 is dropped (300 is not over 500) and one at 1501 passes; a gap of exactly 500 is
     * dropped. The first call passes because lastClickTime starts at 0.
     */
    private boolean isClickAllowed() {
        boolean allow = false;

        long curTime = System.currentTimeMillis();
        if ((curTime - lastClickTime) > CLICK_INTERVAL) {
            lastClickTime = curTime;
            allow = true;
        }

        return allow;
    }
}
