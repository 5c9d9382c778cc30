/*
 * Wraps a list of manga summaries, each stored as an inner Manga record. A Manga holds an id,
 * name, cover image, author, newest-section data, tags, logo type, heat count, finished flag and
 * content text, all reached through plain accessors. Nothing is computed here, and the mangas
 * getter returns the stored list, which is null until setMangas is called.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTopVipMangaBean implements Serializable {

	/**
	 * Deserialization checks this value, so changing it makes earlier serialized copies fail to
	 * load.
	 */
	private static final long serialVersionUID = 3103108849092800866L;

	/**
	 * Neither this class nor Manga overrides toString, so logging them shows only the class name
	 * and hash code.
	 */
	private ArrayList<Manga> mangas;

	public ArrayList<Manga> getMangas() {
		return mangas;
	}

	public void setMangas(ArrayList<Manga> mangas) {
		this.mangas = mangas;
	}

	/**
	 * This is an inner, non-static class. Each Manga holds a reference to its enclosing
	 * GetTopVipMangaBean, needs one to be created, and carries it along when serialized on its
	 * own.
	 */
	public class Manga implements Serializable {
		private static final long serialVersionUID = 8642170320545827656L;
		private int mangaId;
		private String mangaName;
		private String mangaCoverimageUrl;
		private String mangaNewestContent;
		private String mangaAuthor;
		private int mangaIsNewest;
		private int mangaNewsectionId;
		private String mangaTags;
		private int mangaLogoType;
		private int mangaHot;
		/**
		 * Int fields read 0 when never set, which cannot be told apart from a 0 that was actually
		 * sent.
		 */
		private int mangaIsOver;
		private String mangaContent;

		public int getMangaLogoType() {
			return mangaLogoType;
		}

		public void setMangaLogoType(int mangaLogoType) {
			this.mangaLogoType = mangaLogoType;
		}

		public String getMangaContent() {
			return mangaContent;
		}

		public void setMangaContent(String mangaContent) {
			this.mangaContent = mangaContent;
		}

		public String getMangaTags() {
			return mangaTags;
		}

		public void setMangaTags(String mangaTags) {
			this.mangaTags = mangaTags;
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

	}
}
