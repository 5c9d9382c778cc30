/*
 * Holds what a reader screen gets for one chapter: navigation ids for the chapters before and
 * after, names and titles, where and how to fetch page images, sharing data, segmented-manga cut
 * flags, and VIP and payment gating. It is a plain serializable holder in which each method reads
 * or writes one field. The one exception is toString, which joins most fields into a debug string.
 * Which image list is meant to be filled depends on readWay, and the int gating codes use several
 * different encodings, so each field must be read against its own listed values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读漫画
 */
public class ReadChapterBean implements Serializable {

	/**
	 * Fixed stream identifier. If it changes, chapters serialized earlier fail to load with
	 * InvalidClassException; adding fields under the same value keeps them readable, with the new
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 914741104795646373L;

	private int mangaId;
	private boolean readNextIsWai;// 点击左边 是否是去下一章的
	private boolean readPreIsWai;// 点击右边 是否是去上一章的
	/**
	 * These sit beside previousId and nextId, and nothing here derives one pair from the other, so
	 * each pair must be set where it is needed.
	 */
	private int realPreChapter;// 真实上一章
	private int realNextChapter;// 真实下一章
	private int previousId;// "previousId": 前一话ID,
	private int nextId;// "nextId": 下一话ID,
	private int mangaSectionId;// "mangaSectionId": 当前话ID,

	private String mangaName;// "mangaName": 漫画名称,
	private String mangaSectionName;// "mangaSectionName": 话名,
	private String mangaSectionTitle;// "mangaSectionTitle": 话标题,

	private String query;// 获取图片服务器path的条件参数
	private String hostKey;// 图片服务器path
	private ArrayList<String> hostList;// 灾备图片服务器path列表

	/**
	 * The three image lists are independent. With readWay 0 the images come from
	 * mangaSectionImages, with 1 from imgSliceInfo and with 2 from inciseInfo; the lists that mode
	 * does not use can stay null.
	 */
	private ArrayList<String> mangaSectionImages;// 图文模式
	private ArrayList<MHRImgSliceInfoBean> imgSliceInfo;// if 切图模式

	private ArrayList<MHRImageInciseBean> inciseInfo;// mhr

	private int readWay;// 0：图文模式，1：切图模式，2，MHRimg_incise
	private int mangaIsVulgar;// 0：非无名H漫，1：无名H漫
	private String sectionUrl;// 分享链接
	private String mangaHideReason;// "漫画隐藏原因"
	/**
	 * Unlike the other code fields, this version flag is a String, so "0" and "1" must be compared
	 * as text, and an unset value is null rather than 0.
	 */
	private String version;// "章节版本 0:旧 1:新"
	private int sectionType;// 会员标识
	private String shareUrl;
	private String shareIcon;
	private String shareContent;

	/**
	 * The explicit 0 equals the int default, so a chapter built without these fields reports an
	 * unsegmented manga, not a cut one.
	 */
	private int isVerticalManga = 0;// 是否分段漫画(0否，1是)
	/**
	 * Example: 20 shows only the upper half of this chapter and 21 only the lower half, while 10
	 * and the default 0 leave it uncut.
	 */
	private int isVerticalMangaSection = 0;// 是否分段的章节(0否，10默认不剪切此话，20剪切上半段，21剪切下半段)
	private int verticalMangaCutType = 0;// 整话剪切 (10上半段，11下半段)

	/* vip相关 */
	private int isMustPay;// 是否会员或漫画币都可免费阅读
	/**
	 * The codes are spaced by ten, from 10 to 50, so an unset authority of 0 matches none of them.
	 */
	private int authority;// 权限：10漫画币模式，20免费无限制阅览，30免费限时阅览，40VIP元素、漫画币都可免费阅览，50VIP元素独占
	/**
	 * Encoded as 1/2 rather than 0/1 like payStatus, so the default 0 means neither bought nor
	 * unbought, and whoever reads it must handle that case.
	 */
	private int hasPayed;// 是否已购买： 1.已购买 2.未购买
	private int isFrameApp;// 是不是付费漫画
	private String frameAppUrl;// 付费漫画URL
	/**
	 * The image, description and title for the blocked-reading notice carry content only for
	 * mangaIsVulgar 1 and may stay null otherwise.
	 */
	private String mangaVulgarImage;// 此漫画是无名H漫，请支持作者后阅读 背景图片（用默认的）
	private String mangaVulgarDescription;// 此漫画是无名H漫，请支持作者后阅读 描述
	private String mangaVulgarTitle;// 此漫画是无名H漫，请支持作者后阅读 描述
	private VipBean vip;// 升级vip提示框信息
	/**
	 * The default 0 reads as logged out.
	 */
	private int payStatus;// 登录状态: 0 未登录 1已登录

	public int getIsVerticalManga() {
		return isVerticalManga;
	}

	public void setIsVerticalManga(int isVerticalManga) {
		this.isVerticalManga = isVerticalManga;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public int getPreviousId() {
		return previousId;
	}

	public void setPreviousId(int previousId) {
		this.previousId = previousId;
	}

	public int getNextId() {
		return nextId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public int getMangaSectionId() {
		return mangaSectionId;
	}

	public void setMangaSectionId(int mangaSectionId) {
		this.mangaSectionId = mangaSectionId;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaSectionName() {
		return mangaSectionName;
	}

	public void setMangaSectionName(String mangaSectionName) {
		this.mangaSectionName = mangaSectionName;
	}

	public String getMangaSectionTitle() {
		return mangaSectionTitle;
	}

	public void setMangaSectionTitle(String mangaSectionTitle) {
		this.mangaSectionTitle = mangaSectionTitle;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getHostKey() {
		return hostKey;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this bean; null comes back
	 * when no list was set, and the same holds for the other list getters.
	 */
	public ArrayList<String> getHostList() {
		return hostList;
	}

	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}

	public ArrayList<String> getMangaSectionImages() {
		return mangaSectionImages;
	}

	public void setMangaSectionImages(ArrayList<String> mangaSectionImages) {
		this.mangaSectionImages = mangaSectionImages;
	}

	public ArrayList<MHRImgSliceInfoBean> getImgSliceInfo() {
		return imgSliceInfo;
	}

	public void setImgSliceInfo(ArrayList<MHRImgSliceInfoBean> imgSliceInfo) {
		this.imgSliceInfo = imgSliceInfo;
	}

	public ArrayList<MHRImageInciseBean> getInciseInfo() {
		return inciseInfo;
	}

	public void setInciseInfo(ArrayList<MHRImageInciseBean> inciseInfo) {
		this.inciseInfo = inciseInfo;
	}

	/**
	 * 0：图文模式，1：切图模式，2，MHRimg_incise
	 */
	public int getReadWay() {
		return readWay;
	}

	public void setReadWay(int readWay) {
		this.readWay = readWay;
	}

	public int getMangaIsVulgar() {
		return mangaIsVulgar;
	}

	public void setMangaIsVulgar(int mangaIsVulgar) {
		this.mangaIsVulgar = mangaIsVulgar;
	}

	public String getSectionUrl() {
		return sectionUrl;
	}

	public void setSectionUrl(String sectionUrl) {
		this.sectionUrl = sectionUrl;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public int getIsVerticalMangaSection() {
		return isVerticalMangaSection;
	}

	public void setIsVerticalMangaSection(int isVerticalMangaSection) {
		this.isVerticalMangaSection = isVerticalMangaSection;
	}

	public int getVerticalMangaCutType() {
		return verticalMangaCutType;
	}

	public void setVerticalMangaCutType(int verticalMangaCutType) {
		this.verticalMangaCutType = verticalMangaCutType;
	}

	public boolean isReadNextIsWai() {
		return readNextIsWai;
	}

	public void setReadNextIsWai(boolean readNextIsWai) {
		this.readNextIsWai = readNextIsWai;
	}

	public boolean isReadPreIsWai() {
		return readPreIsWai;
	}

	public void setReadPreIsWai(boolean readPreIsWai) {
		this.readPreIsWai = readPreIsWai;
	}

	public int getRealPreChapter() {
		return realPreChapter;
	}

	public void setRealPreChapter(int realPreChapter) {
		this.realPreChapter = realPreChapter;
	}

	public int getRealNextChapter() {
		return realNextChapter;
	}

	public void setRealNextChapter(int realNextChapter) {
		this.realNextChapter = realNextChapter;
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

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setHasPayed(int hasPayed) {
		this.hasPayed = hasPayed;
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

	public String getMangaVulgarImage() {
		return mangaVulgarImage;
	}

	public void setMangaVulgarImage(String mangaVulgarImage) {
		this.mangaVulgarImage = mangaVulgarImage;
	}

	public String getMangaVulgarDescription() {
		return mangaVulgarDescription;
	}

	public void setMangaVulgarDescription(String mangaVulgarDescription) {
		this.mangaVulgarDescription = mangaVulgarDescription;
	}

	public String getMangaVulgarTitle() {
		return mangaVulgarTitle;
	}

	public void setMangaVulgarTitle(String mangaVulgarTitle) {
		this.mangaVulgarTitle = mangaVulgarTitle;
	}

	public VipBean getVip() {
		return vip;
	}

	public void setVip(VipBean vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Builds a debug string with field names in declaration order. The VIP and payment fields,
		// shareIcon and the vulgar-manga texts are left out, so a new field appears here only if
		// it is appended by hand. String values are wrapped in single quotes, so an unset one
		// prints as 'null'.
		return "ReadChapterBean{" +
				"mangaId=" + mangaId +
				", readNextIsWai=" + readNextIsWai +
				", readPreIsWai=" + readPreIsWai +
				", realPreChapter=" + realPreChapter +
				", realNextChapter=" + realNextChapter +
				", previousId=" + previousId +
				", nextId=" + nextId +
				", mangaSectionId=" + mangaSectionId +
				", mangaName='" + mangaName + '\'' +
				", mangaSectionName='" + mangaSectionName + '\'' +
				", mangaSectionTitle='" + mangaSectionTitle + '\'' +
				", query='" + query + '\'' +
				", hostKey='" + hostKey + '\'' +
				", hostList=" + hostList +
				", mangaSectionImages=" + mangaSectionImages +
				", imgSliceInfo=" + imgSliceInfo +
				", inciseInfo=" + inciseInfo +
				", readWay=" + readWay +
				", mangaIsVulgar=" + mangaIsVulgar +
				", sectionUrl='" + sectionUrl + '\'' +
				", mangaHideReason='" + mangaHideReason + '\'' +
				", version='" + version + '\'' +
				", sectionType=" + sectionType +
				", shareUrl='" + shareUrl + '\'' +
				", shareContent='" + shareContent + '\'' +
				", isVerticalManga=" + isVerticalManga +
				", isVerticalMangaSection=" + isVerticalMangaSection +
				", verticalMangaCutType=" + verticalMangaCutType +
				'}';
	}
}
