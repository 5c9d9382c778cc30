/*
 * A serializable record for one recommended manga holding its id, display type, name, theme,
 * author, completion flag and cover URL, exposed only through getters and setters without checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaRecommendBean implements Serializable {
	
	/**
	 * Changing this id stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1465589128093104198L;
	private int mangaId;
	/**
	 * showType and mangaIsOver are plain ints with no constants or range checks here, so any value
	 * set is returned unchanged.
	 */
	private int showType;
	private String mangaName;
	private String mangaTheme;
	private String mangaAuthor;
	private int mangaIsOver;
	private String mangaCoverimageUrl;
	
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
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public String getMangaName() {
		return mangaName;
	}
	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}
	public String getMangaTheme() {
		return mangaTheme;
	}
	public void setMangaTheme(String mangaTheme) {
		this.mangaTheme = mangaTheme;
	}
	public String getMangaAuthor() {
		return mangaAuthor;
	}
	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}
	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}
	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

}
