/*
 * Holds one page of a category's manga list as a serializable object: a limit, the manga entries
 * and an optional list advertisement, each set and read through plain accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrGetCategoryMangasBean implements Serializable{

	private static final long serialVersionUID = -6890039111086038303L;
	private int limit;
	/**
	 * Null until setMangas runs; the getter returns this same list, so callers share it.
	 */
	private ArrayList<CrClassifyMangaBean> mangas;
	private ComicListAdBean comicListAd;

	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public ArrayList<CrClassifyMangaBean> getMangas() {
		return mangas;
	}
	public void setMangas(ArrayList<CrClassifyMangaBean> mangas) {
		this.mangas = mangas;
	}
	
	public ComicListAdBean getComicListAd() {
		return comicListAd;
	}
	public void setComicListAd(ComicListAdBean comicListAd) {
		this.comicListAd = comicListAd;
	}
}
