/*
 * Serializable wrapper pairing a ReadChapterBean section item with a DownInfoBean and two manga
 * text strings, all set and read through plain accessors. Serializing it writes the nested beans
 * too, so those types have to be Serializable whenever the fields are non-null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class DownUrlBean implements Serializable{
	private static final long serialVersionUID = -6067593937432321438L;
	private ReadChapterBean sectionItem;
	private DownInfoBean mdi;
	
	private String mangaVulgarDescription;
	private String mangaVulgarImage;
	
	public ReadChapterBean getSectionItem() {
		return sectionItem;
	}
	public void setSectionItem(ReadChapterBean sectionItem) {
		this.sectionItem = sectionItem;
	}
	public DownInfoBean getMdi() {
		return mdi;
	}
	public void setMdi(DownInfoBean mdi) {
		this.mdi = mdi;
	}
	public String getMangaVulgarDescription() {
		return mangaVulgarDescription;
	}
	public void setMangaVulgarDescription(String mangaVulgarDescription) {
		this.mangaVulgarDescription = mangaVulgarDescription;
	}
	public String getMangaVulgarImage() {
		return mangaVulgarImage;
	}
	public void setMangaVulgarImage(String mangaVulgarImage) {
		this.mangaVulgarImage = mangaVulgarImage;
	}

}
