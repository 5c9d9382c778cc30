/*
 * Holds recommended manga as two lists, interstitial entries and regular entries, plus a version
 * string; nothing here merges or orders the lists.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

/**获取推荐的最新书籍Bean
 */
public class GetRecommendBean implements Serializable {

	private static final long serialVersionUID = -644047945361876624L;
	
	/**
	 * Typed as List, so callers get whatever List implementation was set, returned by reference.
	 */
	private List<InterstitialMangaBean> interstitialMangas;
	private List<MangaRecommendBean> mangas;
	private String version;
	
	public List<InterstitialMangaBean> getInterstitialMangas() {
		return interstitialMangas;
	}
	public void setInterstitialMangas(List<InterstitialMangaBean> interstitialMangas) {
		this.interstitialMangas = interstitialMangas;
	}

	public List<MangaRecommendBean> getMangas() {
		return mangas;
	}

	public void setMangas(List<MangaRecommendBean> mangas) {
		this.mangas = mangas;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	

	
	
}
