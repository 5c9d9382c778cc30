/*
 * Holds a paged list of purchased manga: a limit value and a list of inner Manga records, each a
 * set of plain fields behind getters and setters with no logic between them. Manga is a non-static
 * inner class, so each instance keeps a hidden reference to the GetPayedMangaBean it was created
 * from and is built as outer.new Manga(). Serializing a Manga therefore also writes that outer
 * bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**获取购买列表bean
 */
public class GetPayedMangaBean implements Serializable {

	/**
	 * Java checks this against the value stored in a serialized form when reading it back; a
	 * mismatch throws InvalidClassException, so changing it makes earlier serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = -2069215818663137746L;
	
	private int limit;
	
	/**
	 * Null until setMangas is called; the getter returns this same list, not a copy, so a caller
	 * that changes it changes the bean.
	 */
	private ArrayList<Manga> mangas; //漫画列表

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public ArrayList<Manga> getMangas() {
		return mangas;
	}

	public void setMangas(ArrayList<Manga> mangas) {
		this.mangas = mangas;
	}
	
	public class Manga implements Serializable{

		/**
		 * Covers Manga alone; the outer bean keeps its own serialVersionUID, and the two are
		 * checked separately.
		 */
		private static final long serialVersionUID = 3324164171582772984L;
		
		private String mangaName; //漫画名称
		private String mangaCoverimageUrl; //漫画封面图片
		private int mangaId; //漫画id
		private String mangaAuthor; //漫画作者
		private String mangaNewestContent; //最新话内容
		private int mangaNewsectionId; //最新话id
		/**
		 * An unset field reads as 0, which is the finished value in the note beside it.
		 */
		private int mangaIsOver; //是否完结 0表示完结了，1表示连载
		private String mangaNewestTime; //最新更新时间
		private int isAutoPay; //是否开通自动购买funcId 1开通， 0不开通
		private int mangaIsHide; //是否隐藏 0显示，1隐藏
		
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
		public String getMangaNewestContent() {
			return mangaNewestContent;
		}
		public void setMangaNewestContent(String mangaNewestContent) {
			this.mangaNewestContent = mangaNewestContent;
		}
		public int getMangaNewsectionId() {
			return mangaNewsectionId;
		}
		public void setMangaNewsectionId(int mangaNewsectionId) {
			this.mangaNewsectionId = mangaNewsectionId;
		}
		public int getMangaIsOver() {
			return mangaIsOver;
		}
		public void setMangaIsOver(int mangaIsOver) {
			this.mangaIsOver = mangaIsOver;
		}
		public String getMangaNewestTime() {
			return mangaNewestTime;
		}
		public void setMangaNewestTime(String mangaNewestTime) {
			this.mangaNewestTime = mangaNewestTime;
		}
		public int getIsAutoPay() {
			return isAutoPay;
		}
		public void setIsAutoPay(int isAutoPay) {
			this.isAutoPay = isAutoPay;
		}
		public int getMangaIsHide() {
			return mangaIsHide;
		}
		public void setMangaIsHide(int mangaIsHide) {
			this.mangaIsHide = mangaIsHide;
		}
		
		
	}
}
