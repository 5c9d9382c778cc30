/*
 * Holds one collected manga's display data and status values as a Serializable bean, with plain
 * accessors and a toString for logging. The status fields are ints and the times are strings. The
 * class does no conversion or validation on any of them.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class CollectInfoBean implements Serializable {
	private static final long serialVersionUID = 2292117947221016509L;
	/**
	 * Unlike cartoonId in CartoonDownloadBean, which starts at -1, this id starts at the int
	 * default 0.
	 */
	private int		mangaId;
	private String	mangaName;
	private String	mangaCoverimageUrl;
	private String	mangaNewsectionName;
	private String	mangaNewsectionTitle;
	/**
	 * The three status ints and mangaSectionType all default to 0; the class defines no named
	 * values for them, so their meaning depends entirely on whoever fills the bean.
	 */
	private int		mangaIsNewest;// 最新章节状态
	private int		mangaIsSerialize;// 更新状态
	private int		mangaIsOver;// 完结状态
	private String	mangaLastUpdatetime;// 最新更新时间
	private int		mangaSectionType;// 章节类型
	private String	mangaHideReason;// 原因
	/**
	 * Held as a String; if ordered with String.compareTo, "9" comes after "10", so only digit
	 * strings of equal length compare like numbers.
	 */
	private String	sortTimestamp;		// 排序时用
	/**
	 * Kept apart from mangaLastUpdatetime; both are plain strings and nothing here keeps them
	 * consistent with each other.
	 */
	private String  lastUpdateTimestamp;//最新更新时间时间

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getSortTimestamp() {
		return sortTimestamp;
	}

	public void setSortTimestamp(String sortTimestamp) {
		this.sortTimestamp = sortTimestamp;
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

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	/**
	 * 
	 * @return 更新状态
	 */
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

	/**
	 * 
	 * @return 章节类型
	 */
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

	@Override
	public String toString() {
		// Puts single quotes around String values and none around ints; a null String prints as
		// 'null'.
		return "CollectInfoBean{" +
				"mangaId=" + mangaId +
				", mangaName='" + mangaName + '\'' +
				", mangaCoverimageUrl='" + mangaCoverimageUrl + '\'' +
				", mangaNewsectionName='" + mangaNewsectionName + '\'' +
				", mangaNewsectionTitle='" + mangaNewsectionTitle + '\'' +
				", mangaIsNewest=" + mangaIsNewest +
				", mangaIsSerialize=" + mangaIsSerialize +
				", mangaLastUpdatetime='" + mangaLastUpdatetime + '\'' +
				", mangaSectionType=" + mangaSectionType +
				", mangaHideReason='" + mangaHideReason + '\'' +
				'}';
	}
}
