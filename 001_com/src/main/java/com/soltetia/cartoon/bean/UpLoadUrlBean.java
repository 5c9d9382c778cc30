/*
 * Carries two string lists, relative paths and original file names, with plain accessors; nothing
 * here keeps the two lists the same length or aligned.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UpLoadUrlBean implements Serializable {
	private static final long serialVersionUID = -8623618657514866882L;
	/**
	 * 相对路径
	 */
	private ArrayList<String> relativeUrl;
	/**
	 * 原文件名
	 */
	private ArrayList<String> oldFileName;

	public ArrayList<String> getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(ArrayList<String> relativeUrl) {
		this.relativeUrl = relativeUrl;
	}

	public ArrayList<String> getOldFileName() {
		return oldFileName;
	}

	public void setOldFileName(ArrayList<String> oldFileName) {
		this.oldFileName = oldFileName;
	}
}
