/*
 * Stores where a post or manga comes from, linking a post, a manga and a club, either copied from
 * a SourceClubBean or filled by setters. The copying constructor sends most text fields through
 * StringUtils.safeToStringOrEmpty, but it copies id and name exactly as the bean returns them. It
 * keeps the manga id twice, as a String and as an int, and reads each one from its own bean
 * getter.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SourceClubBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 来源社团
 */
public class SourceClubEntity implements Serializable {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -1510282906465538372L;

	private String id;// ID
	private String name;// 名称
	private String postId;// post（帖子）唯一码
	private String mangaId;// 漫画id
	/**
	 * Not derived from mangaId and not kept in step with it: setMangaId and setIntMangaId each
	 * change only their own field.
	 */
	private int intMangaId;
	private String mangaName;// 漫画名称
	private String clubId;// 社团id
	private String clubName;// 社团名称
	private boolean isManga;// 是否为漫画

	public SourceClubEntity() {
		super();
	}

	/**
	 * Every value goes through this class's setters, so any logic added to a setter also applies
	 * here; a null bean leaves the strings null, intMangaId 0 and isManga false.
	 */
	public SourceClubEntity(SourceClubBean sourceClubBean) {
		if (sourceClubBean != null) {
			this.setId(sourceClubBean.getId());
			this.setName(sourceClubBean.getName());
			this.setClubId(StringUtils.safeToStringOrEmpty((Object) sourceClubBean.getClubId()));
			this.setClubName(StringUtils.safeToStringOrEmpty((Object) sourceClubBean.getClubName()));
			this.setMangaName(StringUtils.safeToStringOrEmpty((Object) sourceClubBean.getMangaName()));
			this.setMangaId(StringUtils.safeToStringOrEmpty((Object) sourceClubBean.getMangaId()));
			this.setIntMangaId(sourceClubBean.getIntMangaId());
			this.setIsManga(sourceClubBean.isManga());
			this.setPostId(StringUtils.safeToStringOrEmpty((Object) sourceClubBean.getPostId()));
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public boolean isManga() {
		return isManga;
	}

	public void setIsManga(boolean isManga) {
		this.isManga = isManga;
	}

	public int getIntMangaId() {
		return intMangaId;
	}

	public void setIntMangaId(int intMangaId) {
		this.intMangaId = intMangaId;
	}

	public String getMangaId() {
		return mangaId;
	}

	public void setMangaId(String mangaId) {
		this.mangaId = mangaId;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
}
