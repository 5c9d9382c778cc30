/*
 * Holds text for one grouped list entry: a group title, a child name, and two strings for the
 * child's left and right images. Fields are stored and returned unchanged, and null is the unset
 * state.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SelfFansBean implements Serializable{
	private static final long serialVersionUID = 2149267377008722596L;
	
	private String groupTitle;
	private String childName;
	private String childRightBitmap;
	private String childLeftBitmap;
	
	public String getGroupTitle() {
		return groupTitle;
	}
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
	/**
	 * Returns whatever string was set, and the class puts no format on it; getChildLeftBitmap
	 * works the same way.
	 */
	public String getChildRightBitmap() {
		return childRightBitmap;
	}
	public void setChildRightBitmap(String childRightBitmap) {
		this.childRightBitmap = childRightBitmap;
	}
	public String getChildName() {
		return childName;
	}
	public void setChildName(String childName) {
		this.childName = childName;
	}
	public String getChildLeftBitmap() {
		return childLeftBitmap;
	}
	public void setChildLeftBitmap(String childLeftBitmap) {
		this.childLeftBitmap = childLeftBitmap;
	}
	
}
