/*
 * Holds the download and install state of one game as a serializable value object that can be
 * filled from five different source types. The GameDownloadBean and GameCenterErectionItemEntity
 * constructors copy the full download state: the flags, the progress, both lengths and the
 * note-clean flag. The GameCommonItemEntity, GameCommonItemBean and GameDetailEntity constructors
 * copy only identity fields such as id, name, icon, download path and package name, so progress
 * stays 0 and the flags stay false. Callers then update progress, lengths and flags through the
 * setters, and no method here derives one field from another.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.io.Serializable;

public class GameDownloadEntity implements Serializable{
	private static final long serialVersionUID = 7565334615163545317L;

	/**
	 * No constructor sets this flag, so it starts false on every path and changes only through
	 * setIsInstalledRefresh.
	 */
	private boolean installedRefresh;//安装完成后第一次刷新应用
	private String gameId;//游戏ID
	private String gameName;//游戏名称
	private String downPath;//下载地址
	private String packageName;//包名
	private String gameIcon;//头像
	private boolean downloading;//下载中
	private boolean downloadStopped;//暂停下载
	private int downloadProgress;//下载进度
	private String apkIsInstalled;// 游戏安装状态
	private long fileLength;//文件总大小
	private long downloadFileLength;//已下载文件大小
	private boolean installedNoteClean;//安装成功后删除记录
	
	public GameDownloadEntity() {}

	/**
	 * Copies every stored field except installedRefresh from the saved record, mapping downloadUrl
	 * to downPath and packName to packageName. A null bean leaves all fields at their Java
	 * defaults: null strings, false flags and zero numbers.
	 */
	public GameDownloadEntity(GameDownloadBean bean) {
		if (bean != null) {
			this.gameId = bean.getGameId();
			this.gameIcon = bean.getGameIcon();
			this.gameName = bean.getGameName();
			this.downPath = bean.getDownloadUrl();
			this.packageName = bean.getPackName();
			this.downloading = bean.getIsDownload();
			this.downloadStopped = bean.getIsDownloadStop();
			this.downloadProgress = bean.getProgress();
			this.apkIsInstalled = bean.getApkIsInstalled();
			this.fileLength = bean.getFileLength();
			this.downloadFileLength = bean.getDownloadFileLength();
			this.installedNoteClean = bean.getIsInstalledNoteClean();
		}
	}
	
	/**
	 * Mirrors the GameDownloadBean constructor field for field, taking the icon from
	 * getGameHeadIcon. A null argument again yields an all-default object.
	 */
	public GameDownloadEntity(GameCenterErectionItemEntity entity) {
		if (entity != null) {
			this.gameId = entity.getGameId();
			this.gameIcon = entity.getGameHeadIcon();
			this.gameName = entity.getGameName();
			this.downPath = entity.getDownPath();
			this.packageName = entity.getPackName();
			this.downloading = entity.isDownload();
			this.downloadStopped = entity.isDownloadStop();
			this.downloadProgress = entity.getDownloadProgress();
			this.apkIsInstalled = entity.getApkIsInstalled();
			this.fileLength = entity.getFileLength();
			this.downloadFileLength = entity.getDownloadFileLength();
			this.installedNoteClean = entity.isInstalledNoteClean();
		}
	}

	/**
	 * Copies the identity fields plus the install status but no download state, so the result
	 * reads as not downloading, not stopped, with progress 0 and both lengths 0.
	 */
	public GameDownloadEntity(GameCommonItemEntity entity) {
		if (entity != null) {
			this.gameId = entity.getId();
			this.gameIcon = entity.getIcon();
			this.gameName = entity.getName();
			this.downPath = entity.getDownPath();
			this.packageName = entity.getPackageName();
			this.apkIsInstalled = entity.getApkIsInstalled();
		}
	}

	/**
	 * Copies only the five identity fields, so apkIsInstalled stays null here, unlike in the two
	 * GameCommonItem constructors.
	 */
	public GameDownloadEntity(GameDetailEntity entity) {
		if (entity != null) {
			this.gameId = entity.getGameId();
			this.gameIcon = entity.getGameHead();
			this.gameName = entity.getGameName();
			this.downPath = entity.getDownPath();
			this.packageName = entity.getPackageName();
		}
	}

	/**
	 * Uses the same field mapping as the GameCommonItemEntity constructor, reading from the bean
	 * form of a common game item.
	 */
	public GameDownloadEntity(GameCommonItemBean bean) {
		if (bean != null) {
			this.gameId = bean.getId();
			this.gameIcon = bean.getIcon();
			this.gameName = bean.getName();
			this.downPath = bean.getDownPath();
			this.packageName = bean.getPackageName();
			this.apkIsInstalled = bean.getApkIsInstalled();
		}
	}

	public boolean isInstalledRefresh() {
		return installedRefresh;
	}

	public void setIsInstalledRefresh(boolean installedRefresh) {
		this.installedRefresh = installedRefresh;
	}

	public String getApkIsInstalled() {
		return apkIsInstalled;
	}

	public void setApkIsInstalled(String apkIsInstalled) {
		this.apkIsInstalled = apkIsInstalled;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	/**
	 * The value is stored as given; nothing here clamps it to a range or checks it against
	 * downloadFileLength and fileLength.
	 */
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public boolean isDownloadStop() {
		return downloadStopped;
	}

	public void setIsDownloadStop(boolean downloadStopped) {
		this.downloadStopped = downloadStopped;
	}

	public boolean isDownload() {
		return downloading;
	}

	public void setIsDownload(boolean downloading) {
		this.downloading = downloading;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getDownloadFileLength() {
		return downloadFileLength;
	}

	public void setDownloadFileLength(long downloadFileLength) {
		this.downloadFileLength = downloadFileLength;
	}

	public boolean isInstalledNoteClean() {
		return installedNoteClean;
	}

	public void setIsInstalledNoteClean(boolean installedNoteClean) {
		this.installedNoteClean = installedNoteClean;
	}
	
}
