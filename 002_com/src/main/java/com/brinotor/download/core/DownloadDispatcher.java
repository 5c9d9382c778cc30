/*
 * Runs each download on a fixed thread pool and turns the task's callbacks into listener calls,
 * store updates and Handler messages. startDownload records the Handler and submits a
 * DownloadTask, which reports back through this object's DownloadCallback methods on a worker
 * thread. Each callback first writes the new state into the configuration's DownloadEntity, then
 * calls the listener directly, then posts a message whose what code the DownloadManager handler
 * switches on. The notified flag is raised around DownloadStore.updateConfiguration so that
 * observers reached from here take the onConfigurationChanged branch.
 */
package com.brinotor.download.core;

import android.os.Handler;
import android.os.Message;

import com.brinotor.download.callback.DownloadCallback;
import com.brinotor.download.core.config.DownloadConfig;
import com.brinotor.download.exception.DownloadException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadDispatcher implements DownloadCallback {

	/**
	 * Last percent posted as a progress message; one value is shared by every task on this
	 * dispatcher, so interleaved downloads can each trigger a message.
	 */
	int lastPercent = 0;
	
    private DownloadConfig config;

	private ExecutorService executor;

	/**
	 * Set on each startDownload and used by all callbacks, so every task posts to the most
	 * recently supplied Handler.
	 */
	private Handler handler;
	
	/**
	 * Construct a DownloadDispatcher for config.
	 * 
	 * @param config
	 *            download config
	 */
	protected DownloadDispatcher(DownloadConfig config) {
		this.config = config;
		
		createExecutor();
	}
	
	/**
	 * Create a fixed thread pool sized by the config.
	 */
	public void createExecutor() {
		// Pool size comes from getThreadPoolSize, the same value DownloadManager.getMaxConcurrent
		// reports; a value below 1 makes newFixedThreadPool throw IllegalArgumentException.
		executor = Executors.newFixedThreadPool(config.getThreadPoolSize(), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable);
				// NORM_PRIORITY is 5, so download threads run at 4, one step below normal.
				thread.setPriority(Thread.NORM_PRIORITY - 1);
				return thread;
			}
		});
	}

	protected void startDownload(DownloadFileConfiguration configuration, Handler handler){
		this.handler = handler;
		executor.execute(new DownloadTask(config, configuration, this));
	}

	@Override
    public void onProgress(DownloadFileConfiguration configuration, long total, long current) {
	    
	    // Clamping a zero or negative total to 1 avoids division by zero; with total 0 and current
	    // 300 the percent becomes 30000.
	    if(total <= 0){
            total = 1;
        }
	    
	    // Integer division truncates: current 512 of total 2048 gives 25, and 2047 of 2048 gives
	    // 99.
	    int percent = (int) (current * 100 / total );
	    
		configuration.getDownloadEntity().setStatus(0);
		configuration.getDownloadEntity().setSize(total);
		configuration.getDownloadEntity().setPercent(percent);
		configuration.getDownloadEntity().setCurrent(current);
		
		if(configuration.getDownloadListener() != null){
			configuration.getDownloadListener().onProgress(configuration, total, current);
		}

		// Observable notifies on this worker thread, and with notified true DownloadObserver calls
		// onConfigurationChanged; resetting it afterwards lets the main-thread store update reach
		// onConfigurationUpdated.
		configuration.setNotified(true);
		DownloadStore.getInstance().updateConfiguration(configuration);
		configuration.setNotified(false);
		
		// Posts only when the whole percent changes, so the main thread is not sent a message for
		// every progress callback.
		if(lastPercent != percent){
		    lastPercent = percent;
            Message msg = handler.obtainMessage();
            msg.what = DownloadManager.MSG_PROGRESS;
            configuration.setNotified(false);
            msg.obj = configuration;
            handler.sendMessage(msg);  
		}
    }
    
    @Override
	public void onStateChanged(DownloadFileConfiguration configuration, int downloadStatus) {
		configuration.getDownloadEntity().setStatus(downloadStatus);
		
		if(configuration.getDownloadListener() != null){
			configuration.getDownloadListener().onStatusChanged(configuration, downloadStatus);
		}
		
		configuration.setNotified(true);
		DownloadStore.getInstance().updateConfiguration(configuration);
		
		Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_STATUS;
        configuration.setNotified(false);
        msg.obj = configuration;
        handler.sendMessage(msg);
	}

    @Override
	public void onError(DownloadFileConfiguration configuration, DownloadException downloadException) {
		// Status 6 is the value DownloadObserver checks before calling onFailed; no store update
		// happens here, so observers hear of the error only when the MSG_ERROR handler calls
		// updateConfiguration.
		configuration.getDownloadEntity().setStatus(6);
		configuration.setDownloadException(downloadException);
		
		if(configuration.getDownloadListener() != null){
			configuration.getDownloadListener().onStatusChanged(configuration, 6);
		}
		
		Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_ERROR;
        msg.obj = configuration;
        handler.sendMessage(msg);

	}

    @Override
	public void onRetry(DownloadFileConfiguration configuration, int downloadStatus) {

		if(configuration.getDownloadListener() != null){
			configuration.getDownloadListener().onStatusUpdated(configuration, downloadStatus);
		}
	}

    @Override
    public void onSizeReceived(DownloadFileConfiguration configuration, long size) {
        Message msg = handler.obtainMessage();
        msg.what = DownloadManager.MSG_START;
        msg.obj = configuration;
        handler.sendMessage(msg);
    }
}
