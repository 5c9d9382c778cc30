/*
 * Serializable visitor record whose fresh instance has u -1 and empty strings for tk and un.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class VisiterBean implements Serializable {


	private static final long serialVersionUID = 4685002489457799397L;
	/**
	 * 用户id
	 */
	private int u = -1;
	/**
	 * token
	 */
	private String tk = "";
	/**
	 * 用户名
	 */
	private String un = "";

	public int getU() {
		return u;
	}

	public void setU(int u) {
		this.u = u;
	}

	public String getTk() {
		return tk;
	}

	public void setTk(String tk) {
		this.tk = tk;
	}

	public String getUn() {
		return un;
	}

	public void setUn(String un) {
		this.un = un;
	}
	/**
	 * Prints u and tk only; un is left out of the text.
	 */
	@Override
	public String toString() {
		return "VisiterBean [u=" + u + ", tk=" + tk + "]";
	}
}
