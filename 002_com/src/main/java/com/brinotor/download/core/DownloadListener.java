package com.brinotor.download.core;

import com.brinotor.download.exception.DownloadException;

/**
 * Listen for download event.
 * 
 */
public interface DownloadListener {
	
	/**
	 * onFileSizeReceived file size received. 
	 * 
	 * @param configuration
	 * @param downloadSize
	 * 
	 */
	public void onFileSizeReceived(DownloadFileConfiguration configuration, long downloadSize);
	
	/**
	 * onProgress download progress change. 
	 * 
	 * @param configuration
	 * @param totalSize
	 * @param downloadSize
	 * 
	 */
	public void onProgress(DownloadFileConfiguration configuration, long totalSize, long downloadSize);
	
	/**
	 * onProgressUpdated download progress update. 
	 * 
	 * @param configuration
	 * @param totalSize
	 * @param downloadSize
	 * 
	 */
	public void onProgressUpdated(DownloadFileConfiguration configuration, long totalSize, long downloadSize);
	
	/**
	 * onStatusChanged download status change. 
	 * 
	 * @param configuration
	 * @param downloadStatus
	 * 
	 */
	public void onStatusChanged(DownloadFileConfiguration configuration, int downloadStatus);
	
	/**
	 * onStatusUpdated download status change. 
	 * 
	 * @param configuration
	 * @param downloadStatus
	 * 
	 */
	public void onStatusUpdated(DownloadFileConfiguration configuration, int downloadStatus);
	
	/**
	 * onFinished download status change. 
	 * 
	 * @param configuration
	 * @param downloadStatus
	 * 
	 */
	public void onFinished(DownloadFileConfiguration configuration, int downloadStatus);
	
	/**
	 * onError download error. 
	 * 
	 * @param configuration
	 * @param downloadException
	 * 
	 */
    public void onError(DownloadFileConfiguration configuration, DownloadException downloadException);

}
