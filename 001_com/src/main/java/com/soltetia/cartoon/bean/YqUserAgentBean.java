/*
 * Serializable holder for device and client fields under short names, with one getter and one
 * setter for each and no logic between them. A fresh instance has os 1, at -1, st 0 and every
 * String field null, so code that reads it must handle nulls.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class YqUserAgentBean implements Serializable {

	/**
	 * Fixed serialization id; altering it breaks reading instances saved under this value.
	 */
	private static final long serialVersionUID = 5968765000244175923L;

	private String ln;
	/**
	 * 国家
	 */
	private String cy;
	private String le;
	/**
	 * Starts at 1 rather than 0, so a caller that never sets it keeps this value.
	 */
	private int os = 1;
	/**
	 * 操作系统版本
	 */
	private String ov;
	/**
	 * App当前版本
	 */
	private String av;
	/**
	 * Starts at -1, unlike the other int fields.
	 */
	private int at = -1;
	/**
	 * 设备id
	 */
	private String di;
	/**
	 * 行政区域标识
	 */
	private String rn;
	private String cl;
	/**
	 * 首次安装渠道
	 */
	private String fcl;
	/**
	 * Declared among the other fields, but its accessors sit last in the class, after getSt and
	 * setSt.
	 */
	private String ft;
	/**
	 * 首次时间
	 */
	private String fut;
	/**
	 * 最后一次升级时间
	 */
	private String lut;
	/**
	 * 设备包名
	 */
	private String pi;
	/**
	 * 推送token
	 */
	private String pt;
	/**
	 * 设备型号
	 */
	private String dm;
	/**
	 * Starts at 0, the same as Java's default for an unset int.
	 */
	private int st = 0;

	public String getLn() {
		return ln;
	}

	public void setLn(String ln) {
		this.ln = ln;
	}

	public String getCy() {
		return cy;
	}

	public void setCy(String cy) {
		this.cy = cy;
	}

	public String getLe() {
		return le;
	}

	public void setLe(String le) {
		this.le = le;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public String getOv() {
		return ov;
	}

	public void setOv(String ov) {
		this.ov = ov;
	}

	public String getAv() {
		return av;
	}

	public void setAv(String av) {
		this.av = av;
	}

	public int getAt() {
		return at;
	}

	public void setAt(int at) {
		this.at = at;
	}

	public String getDi() {
		return di;
	}

	public void setDi(String di) {
		this.di = di;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getFcl() {
		return fcl;
	}

	public void setFcl(String fcl) {
		this.fcl = fcl;
	}

	public String getFut() {
		return fut;
	}

	public void setFut(String fut) {
		this.fut = fut;
	}

	public String getLut() {
		return lut;
	}

	public void setLut(String lut) {
		this.lut = lut;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}
}
