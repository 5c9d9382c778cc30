/*
 * Holds one manga search result: its name, description, cover URL, id, popularity level and serial
 * state. It also keeps theme and author names as comma-separated strings. Values pass through the
 * accessors unchanged. Splitting the lists and mapping the numeric codes is left to callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SearchMangaBean implements Serializable {
	private static final long serialVersionUID = 859694274543879923L;

	private String mangaContent;
	private String mangaName;
	/**
	 * Starts at 0 when never set, which the comment lists as ordinary.
	 */
	private int	mangaHot;//人气指数，0：普通 1:热门 2:今日推荐 3:热门推荐
	private int	mangaIsOver;//是否完结，0:连载中，1：已完结
	/**
	 * One string, as is mangaAuthor. For example, "a,b" must be split on the comma to get its two
	 * entries.
	 */
	private String mangaTheme; //主题 以逗号分隔
	private String mangaAuthor;//作者 以逗号分隔
	private int	mangaId;
	private String mangaCoverImageUrl;
	public String getMangaContent() {
		return mangaContent;
	}
	public void setMangaContent(String mangaContent) {
		this.mangaContent = mangaContent;
	}
	public String getMangaName() {
		return mangaName;
	}
	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}
	public int getMangaHot() {
		return mangaHot;
	}
	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
	}
	public int getMangaIsOver() {
		return mangaIsOver;
	}
	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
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
	public int getMangaId() {
		return mangaId;
	}
	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}
	public String getMangaCoverImageUrl() {
		return mangaCoverImageUrl;
	}
	public void setMangaCoverImageUrl(String mangaCoverImageUrl) {
		this.mangaCoverImageUrl = mangaCoverImageUrl;
	}
	
	
}
