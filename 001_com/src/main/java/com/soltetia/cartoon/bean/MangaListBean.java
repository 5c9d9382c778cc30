/*
 * One page of a manga list, holding a total-page count and the list of entries, each an inner
 * MangaBean, with toString methods that print both for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaListBean implements Serializable {
	private static final long serialVersionUID = 4412986382980773044L;
	private int mps; // 分页总页数
	/**
	 * Stays null until setMlt runs, and getMlt hands back this same list, so edits through it
	 * change the bean.
	 */
	private ArrayList<MangaBean> mlt; // 漫画列表

	public int getMps() {
		return mps;
	}

	public void setMps(int mps) {
		this.mps = mps;
	}

	public ArrayList<MangaBean> getMlt() {
		return mlt;
	}

	public void setMlt(ArrayList<MangaBean> mlt) {
		this.mlt = mlt;
	}

	/**
	 * A non-static inner class, so each instance references an enclosing MangaListBean that is
	 * serialized along with it. It declares no serialVersionUID.
	 */
	public class MangaBean implements Serializable {
		private String mna; // 漫画名称
		private String mcv; // 封面地址
		private int mid; // 漫画id
		private String mar; // 如果是更新漫画库则是漫画作者名称，其他是漫画标签
		private String mnc; // 最新章节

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

		public String getMnc() {
			return mnc;
		}

		public void setMnc(String mnc) {
			this.mnc = mnc;
		}

		@Override
		public String toString() {
			return "MangaBean{" + "mna='" + mna + '\'' + ", mcv='" + mcv + '\'' + ", mid=" + mid
					+ ", mar='" + mar + '\'' + ", mnc='" + mnc + '\'' + '}';
		}
	}

	@Override
	public String toString() {
		// ArrayList.toString calls each MangaBean.toString, so every entry is printed; a null mlt
		// prints "null".
		return "MangaListBean{" + "mps=" + mps + ", mlt=" + mlt + '}';
	}
}
