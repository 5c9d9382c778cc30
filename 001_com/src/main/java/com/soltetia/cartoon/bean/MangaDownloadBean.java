/*
 * A serializable record for one manga in download and reading lists that combines download
 * progress and state, display info and the last-read position. setMangaDownladBean copies only a
 * subset of fields from another instance onto this one. The selection flag, file size, detail-load
 * flag, reading-history fields, last-read time and clipPage are not copied and must be set
 * separately. All other members are plain accessors with no checks.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaDownloadBean implements Serializable {
	/**
	 * Changing this id makes instances serialized earlier unreadable by default Java
	 * serialization.
	 */
	private static final long serialVersionUID = 2334948465925144405L;
	private int mangaId;// 漫画id
	private boolean selectDelect;// 是否在列表选中删除
	/**
	 * mangaName and mangaPic start as empty strings rather than null, so a fresh instance returns
	 * non-null values until a setter or setMangaDownladBean stores null.
	 */
	private String mangaName="";// 漫画名
	private String mangaPic="";// 漫画封面地址
	/**
	 * Nothing here ties downComplete to downCount. For example, 5 of 20 gives 25 percent, but a
	 * caller dividing by downCount must handle its default of 0 itself.
	 */
	private int downComplete;// 下载进度
	private int downCount;// 下载最大值
	private int downState;// 下载状态
	private String downFileSize;// 文件大小
	private String sectionName;
	private String mangaNewestSection;
	private boolean isDetailLoadSuccess = false;// 表示加载漫画信息是否成功
	private int mangaIsOver;// 漫画完结标志
	private String readHistorySection; //  阅读记录话的索引
	private int readHistorySectionId; //  阅读记录话的id
	private String readHistorySectionTitle; //  阅读记录话的title
	private int readHistorySectionAppPage; //  阅读记录话的app编码
	private int readHistorySectionPage; //  阅读记录话的页数
	private String mangaLastReadTime; //  漫画最后一次阅读日期
	private int clipPage;
	
	/**
	 * Copies exactly nine fields from bean: mangaId, mangaName, mangaPic, downComplete, downCount,
	 * downState, sectionName, mangaNewestSection and mangaIsOver. A null bean throws
	 * NullPointerException on the first getter. String references are shared, which is harmless
	 * because String is immutable. Every other field keeps its current value, so read history,
	 * selection and the detail-load flag survive the copy.
	 */
	public void setMangaDownladBean(MangaDownloadBean bean) {
		this.mangaId = bean.getMangaId();
		this.mangaName = bean.getMangaName();
		this.mangaPic = bean.getMangaPic();
		this.downComplete = bean.getDownComplete();
		this.downCount = bean.getDownCount();
		this.downState = bean.getDownState();
		this.sectionName = bean.getSectionName();
		this.mangaNewestSection = bean.getMangaNewestSection();
		this.mangaIsOver = bean.getMangaIsOver();
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public boolean isSelectDelect() {
		return selectDelect;
	}

	public void setSelectDelect(boolean selectDelect) {
		this.selectDelect = selectDelect;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaPic() {
		return mangaPic;
	}

	public void setMangaPic(String mangaPic) {
		this.mangaPic = mangaPic;
	}

	public int getDownComplete() {
		return downComplete;
	}

	public void setDownComplete(int downComplete) {
		this.downComplete = downComplete;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public String getDownFileSize() {
		return downFileSize;
	}

	public void setDownFileSize(String downFileSize) {
		this.downFileSize = downFileSize;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getMangaNewestSection() {
		return mangaNewestSection;
	}

	public void setMangaNewestSection(String mangaNewestSection) {
		this.mangaNewestSection = mangaNewestSection;
	}

	public boolean isDetailLoadSuccess() {
		return isDetailLoadSuccess;
	}

	public void setIsDetailLoadSuccess(boolean isDetailLoadSuccess) {
		this.isDetailLoadSuccess = isDetailLoadSuccess;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getReadHistorySection() {
		return readHistorySection;
	}

	public void setReadHistorySection(String readHistorySection) {
		this.readHistorySection = readHistorySection;
	}

	public int getReadHistorySectionId() {
		return readHistorySectionId;
	}

	public void setReadHistorySectionId(int readHistorySectionId) {
		this.readHistorySectionId = readHistorySectionId;
	}

	public String getReadHistorySectionTitle() {
		return readHistorySectionTitle;
	}

	public void setReadHistorySectionTitle(String readHistorySectionTitle) {
		this.readHistorySectionTitle = readHistorySectionTitle;
	}

	public int getReadHistorySectionAppPage() {
		return readHistorySectionAppPage;
	}

	public void setReadHistorySectionAppPage(int readHistorySectionAppPage) {
		this.readHistorySectionAppPage = readHistorySectionAppPage;
	}

	public int getReadHistorySectionPage() {
		return readHistorySectionPage;
	}

	public void setReadHistorySectionPage(int readHistorySectionPage) {
		this.readHistorySectionPage = readHistorySectionPage;
	}

	public String getMangaLastReadTime() {
		return mangaLastReadTime;
	}

	public void setMangaLastReadTime(String mangaLastReadTime) {
		this.mangaLastReadTime = mangaLastReadTime;
	}

	public int getClipPage() {
		return clipPage;
	}

	public void setClipPage(int clipPage) {
		this.clipPage = clipPage;
	}

}
