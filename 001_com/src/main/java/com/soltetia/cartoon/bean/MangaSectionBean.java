/*
 * Describes one chapter of a manga with its id and names, URLs for online, offline and full
 * reading, its sort order, and flags for newest, VIP, read, download and payment status. It also
 * holds release and free times and an attached ReadhistoryInfoEntity for the reading record.
 * Accessors store and return values without checks. toString prints only sectionId and
 * sectionName, so logs never show the other fields.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

import java.io.Serializable;

public class MangaSectionBean implements Serializable {
	private static final long serialVersionUID = 4437810153237400614L;

	private int sectionId; // 章节id
	private String sectionName; // 章节名称
	private int sectionIsNewest; // 章节是否为最新章节 0 否 1 是
	private String sectionOfflineUrl; // 离线阅读地址
	private int sectionType; // 章节类型
	private String sectionUrl; // 全本地址
	private String sectionTitle; // title 名
	private int sectionSort; // 章节序号
	private String sectionSubName; // 第337话,100 副标题
	/**
	 * mangaIsVip and isNoAllowDownload start at 0, but isRead starts at 1, so a newly built
	 * section counts as read until setIsRead(0) is called.
	 */
	private int mangaIsVip = 0; // 是否是vip 1 是 0 否
	private int isRead = 1; // 是否阅读过
	private String releaseTime; // 发布时间
	private String beFreeSince; // 免费放置时间
	/**
	 * Held by reference and serialized with the section, so ReadhistoryInfoEntity must itself be
	 * Serializable, or writing a non-null value throws NotSerializableException.
	 */
	private ReadhistoryInfoEntity readHistoryEntity; // 阅读记录
	/**
	 * isNoAllowDownload uses 1 to mean forbidden, while authority uses 1 to mean allowed. The two
	 * are independent fields, and no method here reconciles them.
	 */
	private int isNoAllowDownload = 0; // 表示不允许下载，0或无，允许，1 不允许
	private String imageUrl;

	/**
	 * isMustPay and hasUnlockDate have no initializer and start at 0, the value their comments
	 * give as the negative case.
	 */
	private int isMustPay; // 0 表示不是必须购买
	private int authority; // 该章节是否允许下载 0不允许 1允许
	private int hasUnlockDate;//0表示没有设置解锁时间

	@Override
	public String toString() {
		return "MangaSectionBean{" + "sectionId=" + sectionId + ", sectionName='" + sectionName + '\'' + '}';
	}

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	public int getIsNoAllowDownload() {
		return isNoAllowDownload;
	}

	public void setIsNoAllowDownload(int isNoAllowDownload) {
		this.isNoAllowDownload = isNoAllowDownload;
	}

	public String getBeFreeSince() {
		return beFreeSince;
	}

	public void setBeFreeSince(String beFreeSince) {
		this.beFreeSince = beFreeSince;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getSectionIsNewest() {
		return sectionIsNewest;
	}

	public void setSectionIsNewest(int sectionIsNewest) {
		this.sectionIsNewest = sectionIsNewest;
	}

	public String getSectionOfflineUrl() {
		return sectionOfflineUrl;
	}

	public void setSectionOfflineUrl(String sectionOfflineUrl) {
		this.sectionOfflineUrl = sectionOfflineUrl;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public String getSectionUrl() {
		return sectionUrl;
	}

	public void setSectionUrl(String sectionUrl) {
		this.sectionUrl = sectionUrl;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public int getSectionSort() {
		return sectionSort;
	}

	public void setSectionSort(int sectionSort) {
		this.sectionSort = sectionSort;
	}

	public String getSectionSubName() {
		return sectionSubName;
	}

	public void setSectionSubName(String sectionSubName) {
		this.sectionSubName = sectionSubName;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public ReadhistoryInfoEntity getReadHistoryEntity() {
		return readHistoryEntity;
	}

	public void setReadHistoryEntity(ReadhistoryInfoEntity readHistoryEntity) {
		this.readHistoryEntity = readHistoryEntity;
	}

	public int getIsMustPay() {
		return isMustPay;
	}

	public void setIsMustPay(int isMustPay) {
		this.isMustPay = isMustPay;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public int getHasUnlockDate() {
		return hasUnlockDate;
	}

	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}
}
