/*
 * Holds the per-download state passed between the dispatcher, the store, the main-thread handler
 * and observers: the DownloadEntity with id, status, size and progress, the listener, the last
 * error and several flags. DownloadStore keys these objects by the entity's id. The same instance
 * travels in Handler messages and observer notifications, so the fields the dispatcher sets are
 * the ones the handler and observers read.
 */
package com.brinotor.download.core;

import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;

import java.io.Serializable;

public class DownloadFileConfiguration implements Serializable{
	private static final long serialVersionUID = 9075751954732917630L;
	

	private DownloadEntity downloadEntity;
	
	private DownloadListener downloadListener;
	
	private DownloadException downloadException;
	
	private String referer;
	
	/**
	 * is notified. 
	 */
    private boolean notified = false;
    
    /**
     * is resume task. 
     */
    private boolean resume = false;
    
    private boolean priority = false;

	
	/**
	 * failure count. 
	 */
    private int failureCount = 0;
    
	/**
	 * retry times. 
	 */
    private int retryCount = 0;
    
    private int downloadTaskSize = 0;

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

	/**
	 * DownloadObserver reads this to choose onConfigurationChanged over the failure and update
	 * callbacks; DownloadDispatcher sets it true only around its direct store updates.
	 */
	protected boolean isNotified() {
		return notified;
	}

	protected void setNotified(boolean notified) {
		this.notified = notified;
	}
	
    public boolean isResume() {
        return resume;
    }

    /**
     * DownloadStore sets this to true when a download is given status 5 through resume.
     */
    public void setResume(boolean resume) {
        this.resume = resume;
    }
    
    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public int getDownloadTaskSize() {
        return downloadTaskSize;
    }

    public void setDownloadTaskSize(int downloadTaskSize) {
        this.downloadTaskSize = downloadTaskSize;
    }


	public int getFailureCount() {
		return failureCount;
	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}

	protected int getRetryCount() {
		return retryCount;
	}

	protected void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

    public DownloadEntity getDownloadEntity() {
        return downloadEntity;
    }

    public void setDownloadEntity(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }
	
    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public DownloadException getDownloadException() {
        return downloadException;
    }

    /**
     * Set by DownloadDispatcher.onError together with status 6, so that the MSG_ERROR handler and
     * the observer's onFailed can read it.
     */
    protected void setDownloadException(DownloadException downloadException) {
        this.downloadException = downloadException;
    }

    @Override
    public String toString() {
        return "DownloadFileConfiguration{" +
                "referer='" + referer + '\'' +
                ", isResume=" + resume +
                ", downloadTaskSize=" + downloadTaskSize +
                ", downloadEntity=" + downloadEntity +
                ", downloadListener=" + downloadListener +
                ", downloadException=" + downloadException +
                '}';
    }
}
