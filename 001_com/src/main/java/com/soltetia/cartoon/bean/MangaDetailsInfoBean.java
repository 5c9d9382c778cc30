/*
 * A plain serializable record of manga detail values in which every field is private and reached
 * only through its own getter and setter, with no checks or logic between them. Int fields start
 * at 0 and String fields start at null until a setter runs, so callers must treat those values as
 * not yet set. The class defines no custom serialization hooks, so default Java serialization
 * writes all fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaDetailsInfoBean implements Serializable {
	/**
	 * Java serialization compares this id when reading, so changing it makes instances serialized
	 * earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5727696297828189325L;
	private int mid;
	private String mna;
	private String mcv;
	private String msn;
	private String mst;
	private String mrhs;
	private int mrhsi;
	private String mrhst;
	private int mrhsp;
	private int mrhsap;
	private int min;
	private int mis;
	private String mmlut; //书架中漫画更新日期
	private int mct;
	private String mctr;// 第337话,第100话
	private String mlut;// 20：40，12-20，12-2

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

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

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getMst() {
		return mst;
	}

	public void setMst(String mst) {
		this.mst = mst;
	}

	public String getMrhs() {
		return mrhs;
	}

	public void setMrhs(String mrhs) {
		this.mrhs = mrhs;
	}

	public int getMrhsi() {
		return mrhsi;
	}

	public void setMrhsi(int mrhsi) {
		this.mrhsi = mrhsi;
	}

	public String getMrhst() {
		return mrhst;
	}

	public void setMrhst(String mrhst) {
		this.mrhst = mrhst;
	}

	public int getMrhsp() {
		return mrhsp;
	}

	public void setMrhsp(int mrhsp) {
		this.mrhsp = mrhsp;
	}

	public int getMrhsap() {
		return mrhsap;
	}

	public void setMrhsap(int mrhsap) {
		this.mrhsap = mrhsap;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMis() {
		return mis;
	}

	public void setMis(int mis) {
		this.mis = mis;
	}

	public String getMmlut() {
		return mmlut;
	}

	public void setMmlut(String mmlut) {
		this.mmlut = mmlut;
	}

	public int getMct() {
		return mct;
	}

	public void setMct(int mct) {
		this.mct = mct;
	}

	public String getMctr() {
		return mctr;
	}

	public void setMctr(String mctr) {
		this.mctr = mctr;
	}

	public String getMlut() {
		return mlut;
	}

	/**
	 * Stores the text unchanged, so whichever time format the caller passes, in any of the mixed
	 * forms the field comment shows, is exactly what getMlut returns; nothing here parses or
	 * normalises it.
	 */
	public void setMlut(String mlut) {
		this.mlut = mlut;
	}

}
