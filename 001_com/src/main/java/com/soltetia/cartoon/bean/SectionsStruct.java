/*
 * Groups up to six MangaSectionEntity slots into one block, with an optional title and update time
 * and a flag for showing each. The constructor creates the six-slot array with every entry null.
 * There is no setter for it, so callers fill slots through the array returned by getSectionLines.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.MangaSectionEntity;

import java.io.Serializable;

public class SectionsStruct implements Serializable{
	private static final long serialVersionUID = -3523223234466445624L;
	private boolean isShowTitle =false;
	private boolean isShowUpdate =false;
	private String title;
	private String updateTime;

	private MangaSectionEntity[] sectionLines;
	
	
	public SectionsStruct(){
		// The length is fixed at 6, so writing to index 6 or above throws
		// ArrayIndexOutOfBoundsException.
		sectionLines = new MangaSectionEntity[6];
	}

	public boolean isShowTitle() {
		return isShowTitle;
	}

	public void setIsShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	public boolean isShowUpdate() {
		return isShowUpdate;
	}

	public void setIsShowUpdate(boolean isShowUpdate) {
		this.isShowUpdate = isShowUpdate;
	}

	/**
	 * Returns the internal array itself, not a copy, so writing into it changes this object.
	 */
	public MangaSectionEntity[] getSectionLines() {
		return sectionLines;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
