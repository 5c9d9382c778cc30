/*
 * Holds a manga list page: a head image, a limit, an ad block and a list of inner Manga rows. Each
 * row carries book data plus a _viewType and an AdEntity.Ad, so one list can mix book rows and ad
 * rows, with _viewType telling a renderer which kind a row is. Manga is a non-static inner class,
 * so rows are built through a GetSectionMangaListBean instance.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.AdEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**漫画列表Bean
 */
public class GetSectionMangaListBean implements Serializable {

	private static final long serialVersionUID = -5207282929431572700L;

	public class Manga implements Serializable {

		private static final long serialVersionUID = 5159196765816411788L;

		private String mangaName; // 漫画名称
		private String mangaCoverimageUrl; // 封面URL地址
		private int mangaId; // 漫画id
		private String mangaAuthor; // 作者
		private int sectionIsNewest;
		private int mangaNewsectionId; // 最新一话id
		private int mangaHot; // 人气
		private int mangaIsOver; // 是否完结 0完结,1未完结
		private String mangaNewestContent; // 最新一话名称
		/**
		 * Defaults to 0, which the note beside it maps to no label.
		 */
		private int mangaLogoType; // 漫画标签（0-无标，1-NEW， 2-HOT），服务器返回的UI逻辑，仅限新作和热门下的列表有
		/**
		 * A single comma-separated string, not a list; split on commas to get each tag.
		 */
		private String mangaTags; // 漫画标签按40字去长度截取，以逗号分隔
		/**
		 * Separate from mangaNewestContent; nothing here copies one into the other.
		 */
		private String mangaContent; 

		/**
		 * Explicitly 0, the plain-book value in the note beside it, so a row counts as a book
		 * unless set_viewType changes it.
		 */
		private int _viewType = 0; //0：普通书目，1广点通广告位，2轻电商广告位，3今日推荐
		/**
		 * Null until setAd is called; book rows built without it keep null here.
		 */
		private AdEntity.Ad ad; //广告的包装类
		
		
		
		
		public String getMangaContent() {
			return mangaContent;
		}

		public void setMangaContent(String mangaContent) {
			this.mangaContent = mangaContent;
		}

		public AdEntity.Ad getAd() {
			return ad;
		}

		public void setAd(AdEntity.Ad ad) {
			this.ad = ad;
		}
		/**
		 * The accessor names keep the leading underscore, so the getter is get_viewType rather
		 * than getViewType.
		 */
		public int get_viewType() {
			return _viewType;
		}

		public void set_viewType(int _viewType) {
			this._viewType = _viewType;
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

		public int getMangaId() {
			return mangaId;
		}

		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}

		public String getMangaAuthor() {
			return mangaAuthor;
		}

		public void setMangaAuthor(String mangaAuthor) {
			this.mangaAuthor = mangaAuthor;
		}

		public int getSectionIsNewest() {
			return sectionIsNewest;
		}

		public void setSectionIsNewest(int sectionIsNewest) {
			this.sectionIsNewest = sectionIsNewest;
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

		public int getMangaIsOver() {
			return mangaIsOver;
		}

		public void setMangaIsOver(int mangaIsOver) {
			this.mangaIsOver = mangaIsOver;
		}

		public String getMangaNewestContent() {
			return mangaNewestContent;
		}

		public void setMangaNewestContent(String mangaNewestContent) {
			this.mangaNewestContent = mangaNewestContent;
		}

		public int getMangaLogoType() {
			return mangaLogoType;
		}

		public void setMangaLogoType(int mangaLogoType) {
			this.mangaLogoType = mangaLogoType;
		}

		public String getMangaTags() {
			return mangaTags;
		}

		public void setMangaTags(String mangaTags) {
			this.mangaTags = mangaTags;
		}

	}

	private String headImage; // 头部图片
	/**
	 * Rows appear in the order given to setMangas, and book and ad rows share this one list.
	 */
	private ArrayList<Manga> mangas;
	/**
	 * Separate from the per-row ad field; it holds the list-level ad block.
	 */
	private ComicListAdBean comicListAd; //轻电商的首页广告位置
	/**
	 * Returned as stored; no code here uses it to cut the mangas list.
	 */
	private int limit;
	
	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public ArrayList<Manga> getMangas() {
		return mangas;
	}

	public void setMangas(ArrayList<Manga> mangas) {
		this.mangas = mangas;
	}

	public ComicListAdBean getComicListAd() {
		return comicListAd;
	}

	public void setComicListAd(ComicListAdBean comicListAd) {
		this.comicListAd = comicListAd;
	}
	
	

}
