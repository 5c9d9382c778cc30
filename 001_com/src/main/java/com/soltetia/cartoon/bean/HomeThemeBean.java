/*
 * Carries one theme entry as a serializable value holder: two int tags, an int refresh flag, and
 * five nested theme objects of different kinds. Each field has a plain getter and setter with no
 * checks, and nothing in the class ties the type value to which nested theme is filled.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HomeThemeBean implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable; changing it makes Java
	 * deserialization reject them.
	 */
	private static final long serialVersionUID = 4927008044331990272L;
	private int type;
	private int id;
	/**
	 * Held as an int rather than a boolean, and this class does not limit its range.
	 */
	private int allowRefresh;// 是否允许刷新
	/**
	 * The five theme references start as null and are set independently, so a reader must
	 * null-check whichever one it uses.
	 */
	private HomeMangaThemeBean mangaTheme;
	private HomeTopicThemeBean topicTheme;
	private HomeTypeThemeBean typeTheme;
	private HomeActivityThemeBean activityTheme;
	private HomeRankThemeBean rankTheme;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAllowRefresh() {
		return allowRefresh;
	}

	public void setAllowRefresh(int allowRefresh) {
		this.allowRefresh = allowRefresh;
	}

	public HomeMangaThemeBean getMangaTheme() {
		return mangaTheme;
	}

	public void setMangaTheme(HomeMangaThemeBean mangaTheme) {
		this.mangaTheme = mangaTheme;
	}

	public HomeTopicThemeBean getTopicTheme() {
		return topicTheme;
	}

	public void setTopicTheme(HomeTopicThemeBean topicTheme) {
		this.topicTheme = topicTheme;
	}

	public HomeTypeThemeBean getTypeTheme() {
		return typeTheme;
	}

	public void setTypeTheme(HomeTypeThemeBean typeTheme) {
		this.typeTheme = typeTheme;
	}

	public HomeActivityThemeBean getActivityTheme() {
		return activityTheme;
	}

	public void setActivityTheme(HomeActivityThemeBean activityTheme) {
		this.activityTheme = activityTheme;
	}

	public HomeRankThemeBean getRankTheme() {
		return rankTheme;
	}

	public void setRankTheme(HomeRankThemeBean rankTheme) {
		this.rankTheme = rankTheme;
	}
	
	
}
