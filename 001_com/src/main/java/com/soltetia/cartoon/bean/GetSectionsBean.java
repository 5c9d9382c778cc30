/*
 * Holds one manga's section listing as a plain serializable record: three lists of
 * MangaSectionBean entries, a label list, a promotion map keyed by integer, and a set of int flags
 * for framing, payment, download and display. There is no logic here, and each field has its own
 * getter and setter. The getters return the stored list and map objects themselves rather than
 * copies, so any change a caller makes to them shows up in this bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetSectionsBean implements Serializable {

	/**
	 * Java serialization compares this value when reading. Bytes written under a different value
	 * fail with InvalidClassException, so keep it unchanged unless older stored copies may be
	 * dropped.
	 */
	private static final long serialVersionUID = 6409165174843183506L;
	private String mangaNewestContent;
	private String mangaNewestTime;
	private String mangaDetailVersion;//漫画版本号
	/**
	 * Words, rolls and episodes are kept as three separate lists. Each stays null until its setter
	 * is called, so readers must null-check before iterating.
	 */
	private ArrayList<MangaSectionBean> mangaWords;
	private ArrayList<MangaSectionBean> mangaRolls;
	private ArrayList<MangaSectionBean> mangaEpisode;
	/**
	 * Int flags read 0 when never set, so a missing value looks the same as an explicit 0.
	 */
	private int isFrame;
	private int isFrameApp;//是否是应用0：不是应用，1：是应用
	private String frameAppUrl;//应用跳转的链接
	private String frameSource;//免责声明
	private String frameSourceLogo;//免责声明logo
	private ArrayList<MDMangaLabelBean> mangaLabel;//漫画标签
	private String mangaFightingCapacity;//漫画战斗力
	/**
	 * The field name starts with a capital letter, unlike the others, but its accessors are still
	 * getIsShowFighting and setIsShowFighting. The setter writes the field without this because
	 * the parameter name differs in case.
	 */
	private int IsShowFighting;//是否展示漫画战斗力
	private String mangaReads;//浏览量
	private int mangaIsOver;//连载状态
	private int isMustPay;
	private int authority;//是否可以下载漫画
	private int hasPayed;//是否购买完成
	private int isDownloadSelectAll;//是否默认选中全部值 0：根据传过来的showListType值，1：默认选中全部 
	/**
	 * A get on an absent key returns null, and unboxing that null into an int throws
	 * NullPointerException.
	 */
	private HashMap<String, Integer> payedList;
	private int hasUnlockDate;//此漫画是否有时段免费的功能
	private int showListType;//展示列表的类型，0：展示集的列表，1：展示卷的列表
	private int mangaIsVip;//1:VIP漫画
	/**
	 * For this bean to serialize, PromotionBean, MangaSectionBean and MDMangaLabelBean must be
	 * serializable too; otherwise writeObject throws NotSerializableException.
	 */
	private HashMap<Integer, PromotionBean> promotionList;
	private String mangaGrade;

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	public int getIsDownloadSelectAll() {
		return isDownloadSelectAll;
	}

	public void setIsDownloadSelectAll(int isDownloadSelectAll) {
		this.isDownloadSelectAll = isDownloadSelectAll;
	}

	public int getShowListType() {
		return showListType;
	}

	public void setShowListType(int showListType) {
		this.showListType = showListType;
	}

	public String getMangaGrade() {
		return mangaGrade;
	}

	public void setMangaGrade(String mangaGrade) {
		this.mangaGrade = mangaGrade;
	}

	public HashMap<Integer, PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}

	public String getMangaNewestContent() {
		return mangaNewestContent;
	}
	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}
	public String getMangaNewestTime() {
		return mangaNewestTime;
	}
	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}
	public String getMangaDetailVersion() {
		return mangaDetailVersion;
	}
	public void setMangaDetailVersion(String mangaDetailVersion) {
		this.mangaDetailVersion = mangaDetailVersion;
	}
	public ArrayList<MangaSectionBean> getMangaWords() {
		return mangaWords;
	}
	public void setMangaWords(ArrayList<MangaSectionBean> mangaWords) {
		this.mangaWords = mangaWords;
	}
	public ArrayList<MangaSectionBean> getMangaRolls() {
		return mangaRolls;
	}
	public void setMangaRolls(ArrayList<MangaSectionBean> mangaRolls) {
		this.mangaRolls = mangaRolls;
	}
	public ArrayList<MangaSectionBean> getMangaEpisode() {
		return mangaEpisode;
	}
	public void setMangaEpisode(ArrayList<MangaSectionBean> mangaEpisode) {
		this.mangaEpisode = mangaEpisode;
	}
	public int getIsFrame() {
		return isFrame;
	}
	public void setIsFrame(int isFrame) {
		this.isFrame = isFrame;
	}
	public int getIsFrameApp() {
		return isFrameApp;
	}
	public void setIsFrameApp(int isFrameApp) {
		this.isFrameApp = isFrameApp;
	}
	public String getFrameAppUrl() {
		return frameAppUrl;
	}
	public void setFrameAppUrl(String frameAppUrl) {
		this.frameAppUrl = frameAppUrl;
	}
	public String getFrameSource() {
		return frameSource;
	}
	public void setFrameSource(String frameSource) {
		this.frameSource = frameSource;
	}
	public String getFrameSourceLogo() {
		return frameSourceLogo;
	}
	public void setFrameSourceLogo(String frameSourceLogo) {
		this.frameSourceLogo = frameSourceLogo;
	}
	public ArrayList<MDMangaLabelBean> getMangaLabel() {
		return mangaLabel;
	}
	public void setMangaLabel(ArrayList<MDMangaLabelBean> mangaLabel) {
		this.mangaLabel = mangaLabel;
	}
	public String getMangaFightingCapacity() {
		return mangaFightingCapacity;
	}
	public void setMangaFightingCapacity(String mangaFightingCapacity) {
		this.mangaFightingCapacity = mangaFightingCapacity;
	}
	public int getIsShowFighting() {
		return IsShowFighting;
	}
	public void setIsShowFighting(int isShowFighting) {
		IsShowFighting = isShowFighting;
	}
	public String getMangaReads() {
		return mangaReads;
	}
	public void setMangaReads(String mangaReads) {
		this.mangaReads = mangaReads;
	}
	public int getMangaIsOver() {
		return mangaIsOver;
	}
	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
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
	public int getHasPayed() {
		return hasPayed;
	}
	public void setHasPayed(int hasPayed) {
		this.hasPayed = hasPayed;
	}
	public HashMap<String, Integer> getPayedList() {
		return payedList;
	}
	public void setPayedList(HashMap<String, Integer> payedList) {
		this.payedList = payedList;
	}
	public int getHasUnlockDate() {
		return hasUnlockDate;
	}
	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}
	@Override
	public String toString() {
		// Only the version, the newest content and time, and the three section lists are printed.
		// The flags, labels, pay data and promotions are left out, so they never appear in logs
		// built from this string.
		return "GetSectionsBean{" +
				"mangaNewestContent='" + mangaNewestContent + '\'' +
				", mangaNewestTime='" + mangaNewestTime + '\'' +
				", mangaDetailVersion='" + mangaDetailVersion + '\'' +
				", mangaWords=" + mangaWords +
				", mangaRolls=" + mangaRolls +
				", mangaEpisode=" + mangaEpisode +
				'}';
	}
}
