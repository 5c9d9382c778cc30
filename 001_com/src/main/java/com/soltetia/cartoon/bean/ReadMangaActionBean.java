/*
 * One entry of a user's reading history: an id, the MangaInfoBean that was read, the chapter name
 * at that time, the action time and the acting user. Each method gets or sets one field with no
 * checks. The class is @Deprecated, so its uses draw compiler warnings.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 用户阅读历史
 */
@Deprecated
public class ReadMangaActionBean implements Serializable {
	private static final long serialVersionUID = -8557213068455579767L;

	private String id;
	private MangaInfoBean mangaInfo;// "mangaInfo": 用户阅读的漫画信息,
	private String chapterName;// "chapterName": 用户当时正在阅读的章节名称,
	private String actionTime;
	private UserInfoBean author;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MangaInfoBean getMangaInfo() {
		return mangaInfo;
	}

	public void setMangaInfo(MangaInfoBean mangaInfo) {
		this.mangaInfo = mangaInfo;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public UserInfoBean getAuthor() {
		return author;
	}

	public void setAuthor(UserInfoBean author) {
		this.author = author;
	}

}
