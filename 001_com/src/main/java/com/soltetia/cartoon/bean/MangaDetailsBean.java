/*
 * Pairs a string value with a list of manga detail entries in a serializable bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaDetailsBean implements Serializable {

	private static final long serialVersionUID = -1549108506113377987L;

	private String mvss;
	// 漫画详情列表
	private ArrayList<MangaDetailsInfoBean> mlt;

	public String getMvss() {
		return mvss;
	}

	public void setMvss(String mvss) {
		this.mvss = mvss;
	}

	/**
	 * Returns the stored list itself, and it is null until setMlt is called.
	 */
	public ArrayList<MangaDetailsInfoBean> getMlt() {
		return mlt;
	}

	public void setMlt(ArrayList<MangaDetailsInfoBean> mlt) {
		this.mlt = mlt;
	}

}
