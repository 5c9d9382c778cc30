/*
 * One record in the read-history list. It holds the manga's identity and cover, its newest
 * chapter, where the user last stopped (chapter id, name, title and page), update and completion
 * flags, and the hide reason. Each method only gets or sets one field, so nothing derives or
 * checks values; unset ints read 0 and unset strings read null. mangaIsOver and mangaIsSerialize
 * both mark completion but are stored separately. The two update times are kept as strings in
 * different formats.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 阅读过的漫画记录
 */
public class ReadhistoryInfoBean implements Serializable {
	private static final long serialVersionUID = 4142853041768651057L;

	private int mangaId;// "mangaId": 漫画ID,
	private String mangaName;// "mangaName": 漫画名,
	private String mangaCoverimageUrl;// "mangaCoverimageUrl": 动图Path,
	private String mangaNewsectionName;// "mangaNewsectionName": 最新章节名,
	private String mangaNewsectionTitle;// "mangaNewsectionTitle": 最新章节名称的标题,
	/**
	 * sectionId and sectionPage together give the resume point, so a record without them points to
	 * chapter 0, page 0.
	 */
	private int sectionId;// "sectionId": 上次阅读到的章节ID,
	private String sectionName;// "sectionName": 上次阅读到的章节名,
	private String sectionTitle;// "sectionTitle": 上次阅读到的章节标题,
	private int sectionPage;// "sectionPage": 上次阅读到的章节页,
	private int sectionApppage;// "sectionApppage":0
	private int mangaIsNewest;// "mangaIsNewest": 漫画是否有更新0:无更新，1有更新,
	/**
	 * Example: a finished manga gives mangaIsOver 1 and mangaIsSerialize 1, and an ongoing one
	 * gives mangaIsSerialize 0. If only one of them is set, nothing here brings the other into
	 * step.
	 */
	private int mangaIsOver;// 漫画是否完结 1.完结
	private int mangaIsSerialize;// "mangaIsSerialize": 漫画连载状态：0:未完结，1：完结,

	/**
	 * This is a numeric timestamp carried as a String, unlike lastUpdateTimestamp's "yyyy-MM-dd
	 * HH:mm:ss" text, so the two cannot be compared directly without parsing.
	 */
	private String mangaLastUpdatetime;// "mangaLastUpdatetime": 漫画更新时间 (13000000001),
	/**
	 * Only the value 1 has a listed meaning here, and the default 0 reads as a non-VIP manga.
	 */
	private int mangaSectionType;// "mangaSectionType": 1表示VIP漫画（大象）
	private String mangaHideReason;// "mangaHideReason": 漫画隐藏原因
	private String lastUpdateTimestamp;// "lastUpdateTimestamp": 漫画更新时间（刷新列表用）格式：2004-06-23 12:23:34

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

	public String getMangaNewsectionName() {
		return mangaNewsectionName;
	}

	public void setMangaNewsectionName(String mangaNewsectionName) {
		this.mangaNewsectionName = mangaNewsectionName;
	}

	public String getMangaNewsectionTitle() {
		return mangaNewsectionTitle;
	}

	public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
		this.mangaNewsectionTitle = mangaNewsectionTitle;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getSectionPage() {
		return sectionPage;
	}

	public void setSectionPage(int sectionPage) {
		this.sectionPage = sectionPage;
	}

	public int getSectionApppage() {
		return sectionApppage;
	}

	public void setSectionApppage(int sectionApppage) {
		this.sectionApppage = sectionApppage;
	}


	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public int getMangaIsSerialize() {
		return mangaIsSerialize;
	}

	public void setMangaIsSerialize(int mangaIsSerialize) {
		this.mangaIsSerialize = mangaIsSerialize;
	}

	public String getMangaLastUpdatetime() {
		return mangaLastUpdatetime;
	}

	public void setMangaLastUpdatetime(String mangaLastUpdatetime) {
		this.mangaLastUpdatetime = mangaLastUpdatetime;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public void setMangaSectionType(int mangaSectionType) {
		this.mangaSectionType = mangaSectionType;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

}
