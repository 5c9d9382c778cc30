/*
 * Serializable user record with short field names; a fresh instance has ui -1, empty strings for
 * h, m and tk, nm 0, and un null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class UserBean implements Serializable {


	private static final long serialVersionUID = 5312024266103588321L;
	/**
	 * 用户id
	 */
	private int ui = -1;
	/**
	 * 昵称
	 */
	private String un;

	/**
	 * 头像地址
	 */
	private String h = "";
	/**
	 * 手机号
	 */
	private String m = "";
	/**
	 * token
	 */
	private String tk = "";

	/**
	 * 新消息数目
	 */
	private int nm = 0;

	/**
	 * Lists ui, un, h, m and tk, but not nm.
	 */
	@Override
	public String toString() {
		return "UserBean [ui=" + ui + ", un=" + un + ", h=" + h + ", m=" + m + ", tk=" + tk + "]";
	}

	public int getUi() {
		return ui;
	}
	public void setUi(int ui) {
		this.ui = ui;
	}
	public String getUn() {
		return un;
	}
	public void setUn(String un) {
		this.un = un;
	}
	public String getH() {
		return h;
	}
	public void setH(String h) {
		this.h = h;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getTk() {
		return tk;
	}
	public void setTk(String tk) {
		this.tk = tk;
	}

	public int getNm() {
		return nm;
	}

	public void setNm(int nm) {
		this.nm = nm;
	}
}
