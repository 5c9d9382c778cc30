/*
 * Describes one themed section as a serializable holder: a title flag, a title string, a type
 * number, a divider flag and an array of nested Manga entries. The array is created once and
 * exposed only through its getter, so callers fill its slots in place.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HomeThemeStruct implements Serializable{
	
	private static final long serialVersionUID = -70493971826704274L;
	private boolean isShowTitle = false;// 是否显示首页分类标题
	private String mt;//专题标题
	private int mti;//专题类型
	/**
	 * Sized for exactly three entries, all null at first. There is no setter, and the getter
	 * returns this same array rather than a copy, so writes through it change this bean.
	 */
	private Manga[] mangas = new Manga[3];
	private boolean isShowLine = false;// 是否显示首页分割线
	
	public boolean isShowTitle() {
		return isShowTitle;
	}
	public void setIsShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}
	public String getMt() {
		return mt;
	}
	public void setMt(String mt) {
		this.mt = mt;
	}
	public int getMti() {
		return mti;
	}
	public void setMti(int mti) {
		this.mti = mti;
	}
	public Manga[] getMangas() {
		return mangas;
	}
	public boolean isShowLine() {
		return isShowLine;
	}
	public void setIsShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}

	/**
	 * Non-static inner class, so each Manga keeps a hidden reference to its enclosing
	 * HomeThemeStruct and is serialized together with it. It declares no serialVersionUID, so Java
	 * computes one from the class shape.
	 */
	public class Manga implements Serializable{
		private String mna;
		private String mcv;
		private int mid;
		private String mar;
		
		public String getMna() {
			return mna;
		}
		public void setMna(String mna) {
			this.mna = mna;
		}
		public String getMcv() {
			return mcv;
		}
		public void setMcv(String mcv) {
			this.mcv = mcv;
		}
		public int getMid() {
			return mid;
		}
		public void setMid(int mid) {
			this.mid = mid;
		}
		public String getMar() {
			return mar;
		}
		public void setMar(String mar) {
			this.mar = mar;
		}
		
	}
	
}
