/*
 * Represents one row of a ranking list, filled from a GetRankBean.Manga by the bean constructor.
 * String fields pass through StringUtils.safeToStringOrEmpty, and the numbers, including the float
 * score, are copied as they are. Neither constructor sets position, type or ad, so they start at
 * 0, 0 and null and change only through their setters. The no-arg constructor leaves every field
 * at its default, so an instance can be built with only position, type or ad filled in.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetRankBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class GetRankEntity implements Serializable {

	private static final long serialVersionUID = -8736629676405678138L;
	private int position;
	/**
	 * Explicitly set to 0, which is also the int default; no constructor changes it, so only
	 * setType gives it another value.
	 */
	private int type = 0;
	/**
	 * Holds a GetRankBean.TopAd.Ad stored through setAd; it is independent of the manga fields,
	 * and neither constructor fills it.
	 */
	private GetRankBean.TopAd.Ad ad;

	private String mangaName;
	private String mangaCoverimageUrl;
	private String mangaAuthor;
	private int mangaId;
	private String mangaIntro;
	private String mangaNewestContent;
	private int mangaIsNewest;
	private int mangaNewsectionId;
	private int mangaHot;
	private int mangaChange;
	/**
	 * Kept as a float to match getMangaScore, so a fractional score keeps its fraction instead of
	 * being truncated as the int fields would be.
	 */
	private float mangaScore;
	private int mangaIsOver;

	public GetRankEntity() {
		super();
	}

	/**
	 * A null manga is tolerated and leaves every manga field at its default: null strings, zero
	 * numbers and a 0.0 score.
	 */
	public GetRankEntity(GetRankBean.Manga manga) {
		super();
		if (manga != null) {
			mangaName = StringUtils.safeToStringOrEmpty(manga.getMangaName());
			mangaCoverimageUrl = StringUtils.safeToStringOrEmpty(manga.getMangaCoverimageUrl());
			mangaAuthor = StringUtils.safeToStringOrEmpty(manga.getMangaAuthor());
			mangaId = manga.getMangaId();
			mangaIntro = StringUtils.safeToStringOrEmpty(manga.getMangaIntro());
			mangaNewestContent = StringUtils.safeToStringOrEmpty(manga.getMangaNewestContent());
			mangaIsNewest = manga.getMangaIsNewest();
			// The id, hot and change values are copied without range checks, so negative values
			// from the bean pass through unchanged.
			mangaNewsectionId = manga.getMangaNewsectionId();
			mangaHot = manga.getMangaHot();
			mangaChange = manga.getMangaChange();
			mangaScore = manga.getMangaScore();
			mangaIsOver = manga.getMangaIsOver();
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public GetRankBean.TopAd.Ad getAd() {
		return ad;
	}

	public void setAd(GetRankBean.TopAd.Ad ad) {
		this.ad = ad;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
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

	public String getMangaIntro() {
		return mangaIntro;
	}

	public void setMangaIntro(String mangaIntro) {
		this.mangaIntro = mangaIntro;
	}

	public String getMangaNewestContent() {
		return mangaNewestContent;
	}

	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public int getMangaNewsectionId() {
		return mangaNewsectionId;
	}

	public void setMangaNewsectionId(int mangaNewsectionId) {
		this.mangaNewsectionId = mangaNewsectionId;
	}

	public int getMangaHot() {
		return mangaHot;
	}

	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
	}

	public int getMangaChange() {
		return mangaChange;
	}

	public void setMangaChange(int mangaChange) {
		this.mangaChange = mangaChange;
	}

	public float getMangaScore() {
		return mangaScore;
	}

	public void setMangaScore(float mangaScore) {
		this.mangaScore = mangaScore;
	}
}
