/*
 * Describes one chapter or volume of a manga, along with its download progress, read state and
 * whether it is selected in a list. Three fields start non-zero: offlineState is 3, isRead is 1
 * and sectionType is 1. By the field comments, a new instance therefore counts as downloaded,
 * unread and a chapter. The class is marked deprecated, and toString prints all thirteen fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

@Deprecated
public class SectionInfoBean implements Serializable {

	private static final long serialVersionUID = 85438749826015264L;

	private int msi;// 信息id

	private String msn;// 信息名称

	private int min;// 信息序号

	private String mou;// 信息更新时间

	private int mct;// 信息内容格式

	private String mcu;// 内容下载地址

	/**
	 * 0:未下载 1:正在下载 2:暂停 3: 已下载 4:下载失败 (5-14 漫画壁纸的状态) 0:未下载 1:压缩包下载中 2:压缩包已下载 3:
	 * 压缩包解压中 4:数据库已入库 5:未下载 6:正在下载 7:暂停 8:已下载
	 * **************************************************
	 * 0:未下载 1:下载失败 2:正在下载 3: 已下载 4:正在解压 5:已解压 6:删除失败12:暂停13:等待14:，15：推送的正在下载 16:壁纸删除
	 */
	private int offlineState = 3;

	private int isRead = 1;// 是否已读状态 1:未读 2:已读

	/**
	 * Paired with curCount for progress; for example, 12 of 40 images is 30 percent. Both start at
	 * 0, and nothing here keeps curCount at or below count, so a caller dividing by count must
	 * handle 0.
	 */
	private int count;// 信息下载应该的总数

	private int curCount;// 信息下载了几张

	private int sectionType = 1;// 信息类型 1:话 2:卷

	/**
	 * A float with no unit set in this class.
	 */
	private float imageSize = 0;// 图片大小

	private boolean isSelect = false;

	public int getMsi() {
		return msi;
	}

	public void setMsi(int msi) {
		this.msi = msi;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public String getMou() {
		return mou;
	}

	public void setMou(String mou) {
		this.mou = mou;
	}

	public int getMct() {
		return mct;
	}

	public void setMct(int mct) {
		this.mct = mct;
	}

	public String getMcu() {
		return mcu;
	}

	public void setMcu(String mcu) {
		this.mcu = mcu;
	}

	public int getOfflineState() {
		return offlineState;
	}

	public void setOfflineState(int offlineState) {
		this.offlineState = offlineState;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurCount() {
		return curCount;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public float getImageSize() {
		return imageSize;
	}

	public void setImageSize(float imageSize) {
		this.imageSize = imageSize;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * The setter is named setIsSelect while the getter is isSelect(). Code that finds accessors by
	 * JavaBeans naming sees them as two different properties.
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public String toString() {
		// String fields are quoted and print null when unset; numbers and flags print as is.
		return "SectionInfoBean{" +
				"msi=" + msi +
				", msn='" + msn + '\'' +
				", min=" + min +
				", mou='" + mou + '\'' +
				", mct=" + mct +
				", mcu='" + mcu + '\'' +
				", offlineState=" + offlineState +
				", isRead=" + isRead +
				", count=" + count +
				", curCount=" + curCount +
				", sectionType=" + sectionType +
				", imageSize=" + imageSize +
				", isSelect=" + isSelect +
				'}';
	}
}
