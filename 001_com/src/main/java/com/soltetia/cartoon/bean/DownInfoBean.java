/*
 * Serializable holder for four int fields, a manga id and two strings, each read and written
 * through plain accessors with no validation; DownUrlBean carries one as its mdi field.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class DownInfoBean implements Serializable{

	private static final long serialVersionUID = 4866258324921882133L;
	private int muc;
	private int mdc;
	private int mul;
	private int mdl;
	private int muid; // 漫画漫画id
	private String mdid;
	/**
	 * Held as a String, so no numeric ordering or parsing is applied here.
	 */
	private String mvss; // 大版本号
	public int getMuc() {
		return muc;
	}
	public void setMuc(int muc) {
		this.muc = muc;
	}
	public int getMdc() {
		return mdc;
	}
	public void setMdc(int mdc) {
		this.mdc = mdc;
	}
	public int getMul() {
		return mul;
	}
	public void setMul(int mul) {
		this.mul = mul;
	}
	public int getMdl() {
		return mdl;
	}
	public void setMdl(int mdl) {
		this.mdl = mdl;
	}
	public int getMuid() {
		return muid;
	}
	public void setMuid(int muid) {
		this.muid = muid;
	}
	public String getMdid() {
		return mdid;
	}
	public void setMdid(String mdid) {
		this.mdid = mdid;
	}
	public String getMvss() {
		return mvss;
	}
	public void setMvss(String mvss) {
		this.mvss = mvss;
	}

}
