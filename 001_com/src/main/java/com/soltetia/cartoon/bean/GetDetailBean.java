/*
 * Holds one comic's detail data as a mutable, serializable record. It carries names, cover and
 * intro text, int status and type codes, three lists of sections, and the roles and labels. It
 * also carries sharing and related-club data, the reader's last position, payment and access
 * codes, frame and video data, and the three mangaVulgar strings. Every accessor stores or returns
 * its field unchanged and none derives one field from another, so the meaning of each code is kept
 * by the callers that fill and read the bean. Unset fields keep Java defaults (null for strings,
 * lists and maps; 0 for ints), so a code of 0 cannot be told apart from one that was never set.
 * Lists and maps are handed out by reference, so changes made through a getter show up in the
 * bean, and toString prints a fixed subset of the fields.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetDetailBean  implements Serializable {
	/**
	 * Kept fixed so that Java serialization still accepts instances written before fields were
	 * added or removed; fields missing from an older stream come back with their defaults, while
	 * changing this number makes such streams fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 162384116739452508L;
	private String mangaName;//	“漫画名”
	private String mangaCoverimageUrl;//“封面地址”
	private int mangaId;//	“漫画id”
	private String mangaAuthor;//	“作者”
	private String mangaGrade;//	“月票名称”
	private String mangaTheme;//	“漫画主题（冒险-都市-爆笑）”
	private int mangaHot;//	“热度”
	private String mangaIntro;//	“简介”
	/**
	 * By the notes on this field and the next, 0 means yes, the reverse of a usual boolean int, so
	 * tests must compare against 0 rather than treat nonzero as true; a bean whose value was never
	 * set also reads as yes, because ints default to 0.
	 */
	private int mangaIsNewest;//	“是否最新章节（0是1否）”
	private int mangaIsOver;//	“是否连载（0是1否）”
	private String mangaNewsectionName;//	“第一名称（1-xx话 ,2-xx卷）”
	private String mangaNewsectionTitle;//	“第二名称（章节名称）”
	private String mangaNewestTime;//	“更新时间”
	private int mangaIsVulgar;//	“漫画状态（0--默认，1--下架，2--限制，3--删除）”
	private int mangaSectionType;//	“章节类型（1-连载，2-话，3-卷）”
	private String mangaHideReason;//	“下架原因”
	/**
	 * The three section lists share the element type MangaSectionBean and are set independently,
	 * so any of them may stay null while the others are filled, and readers need a null check
	 * before iterating. Java serialization of this bean also needs MangaSectionBean,
	 * MangaRoleBean, PromotionBean and MDMangaLabelBean to be serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private ArrayList<MangaSectionBean> mangaWords;//	“单话数组”
	private ArrayList<MangaSectionBean> mangaRolls;//	“单卷数组”
	private ArrayList<MangaSectionBean> mangaEpisode;//	“单话章节”
	private ArrayList<MangaRoleBean> mangaRoles;//	"角色组"
	/**
	 * The four category codes below are raw ints with their code lists noted under each field;
	 * nothing here checks that a stored value falls inside those lists.
	 */
	private int mangaStyle;
	//0-默认1-恋爱 2-现代 3-玄幻 4-古风 5-科幻 6-搞笑
	private int mangaDrama;
	//	,”客户端wap专用★★★0-默认1-青春恋爱 2-搞笑喜剧 3-恋爱灵异 4-都市励志 5-奇幻冒险 6-耽美恋爱＃住人家里
	private int mangaWhoset;
	//	,”客户端wap专用★★★0-默认1-人气经典 2-新人出道
	private int mangaConnotation;
	//	"客户端wap专用★★★0-默认1-爆笑题材 2-青春校园 3-励志振奋4-古风武侠- 5-女神萌宠\r\n"
	private String shareUrl;
	//	“分享链接”
	private String shareContent;
	//	“分享内容”
	private String mangaDetailVersion;
	/**
	 * Set separately from relateClubId, and nothing here keeps the two consistent, so the flag may
	 * be set while the id is still null.
	 */
	private int isShowRelateClub;

	//	是否显示相关社团
	private String relateClubId;
	//相关社团id

	private int readSectionId;//读到的章节id

	private int readSectionPage;//阅读漫画的页码

	private int readSectionApppage;//已经读过的章节时的app阅读页码（已读会跳转到这里）

	private int showListType;
	/**
	 * Keyed by Integer; the getter returns this same HashMap, so entries a caller puts or removes
	 * change the bean, and HashMap gives no fixed iteration order for the keys.
	 */
	private HashMap<Integer, PromotionBean> promotionList;
	/**
	 * isMustPay and mangaIsVip are separate fields with separate setters, so they can hold
	 * different values; no code here reconciles them or derives one from the other.
	 */
	private int isMustPay;//1-收费漫画 0-免费漫画
	/**
	 * Stored exactly as given, so a value outside the three listed codes is kept without any
	 * check.
	 */
	private int authority;//0用户没登录 1用户未开通VIP 2用户开通VIP
	private int mangaIsVip;//0为免费漫画 1收费漫画
	private int isFrame;
	private int IsShowFighting;
	private int isFrameApp;
	private String frameAppUrl;
	private String frameSource;
	private String frameSourceLogo;
	private String mangaFightingCapacity;
	private String mangaReads;

	private int isShowSectionImageUrl;//判断是否显示 章节 封面图

	private HashMap<String,String> video;//预览视频

	private  ArrayList<MDMangaLabelBean>mangaLabel;//标签组

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	/**
	 * Maps String keys to Integer values; get on an absent key returns null, which throws
	 * NullPointerException if it is unboxed straight into an int.
	 */
	private HashMap<String,Integer> payedList;

	public HashMap<Integer, PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}

	public int getShowListType() {
		return showListType;
	}

	public void setShowListType(int showListType) {
		this.showListType = showListType;
	}

	public ArrayList<MangaRoleBean> getMangaRoles() {
		return mangaRoles;
	}

	public void setMangaRoles(ArrayList<MangaRoleBean> mangaRoles) {
		this.mangaRoles = mangaRoles;
	}

	public int getIsShowSectionImageUrl() {
		return isShowSectionImageUrl;
	}

	public void setIsShowSectionImageUrl(int isShowSectionImageUrl) {
		this.isShowSectionImageUrl = isShowSectionImageUrl;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}

	public String getMangaGrade() {
		return mangaGrade;
	}

	public void setMangaGrade(String mangaGrade) {
		this.mangaGrade = mangaGrade;
	}

	public String getMangaTheme() {
		return mangaTheme;
	}

	public void setMangaTheme(String mangaTheme) {
		this.mangaTheme = mangaTheme;
	}

	public int getMangaHot() {
		return mangaHot;
	}

	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
	}

	public String getMangaIntro() {
		return mangaIntro;
	}

	public void setMangaIntro(String mangaIntro) {
		this.mangaIntro = mangaIntro;
	}

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getMangaNewestTime() {
		return mangaNewestTime;
	}

	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}

	public int getMangaIsVulgar() {
		return mangaIsVulgar;
	}

	public void setMangaIsVulgar(int mangaIsVulgar) {
		this.mangaIsVulgar = mangaIsVulgar;
	}

	public int getMangaSectionType() {
		return mangaSectionType;
	}

	public void setMangaSectionType(int mangaSectionType) {
		this.mangaSectionType = mangaSectionType;
	}

	public String getMangaHideReason() {
		return mangaHideReason;
	}

	public void setMangaHideReason(String mangaHideReason) {
		this.mangaHideReason = mangaHideReason;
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


	public int getMangaStyle() {
		return mangaStyle;
	}

	public void setMangaStyle(int mangaStyle) {
		this.mangaStyle = mangaStyle;
	}

	public int getMangaDrama() {
		return mangaDrama;
	}

	public void setMangaDrama(int mangaDrama) {
		this.mangaDrama = mangaDrama;
	}

	public int getMangaWhoset() {
		return mangaWhoset;
	}

	public void setMangaWhoset(int mangaWhoset) {
		this.mangaWhoset = mangaWhoset;
	}

	public int getMangaConnotation() {
		return mangaConnotation;
	}

	public void setMangaConnotation(int mangaConnotation) {
		this.mangaConnotation = mangaConnotation;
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

	public String getMangaNewsectionName() {
		return mangaNewsectionName;
	}

	public void setMangaNewsectionName(String mangaNewsectionName) {
		this.mangaNewsectionName = mangaNewsectionName;
	}

	public String getMangaNewsectionTitle() {
		return mangaNewsectionTitle;
	}

	public void setMangaNewsectionTitle(String mangaNewsectionTitle) {
		this.mangaNewsectionTitle = mangaNewsectionTitle;
	}

	public String getMangaDetailVersion() {
		return mangaDetailVersion;
	}

	public void setMangaDetailVersion(String mangaDetailVersion) {
		this.mangaDetailVersion = mangaDetailVersion;
	}

	public int getIsShowRelateClub() {
		return isShowRelateClub;
	}

	public void setIsShowRelateClub(int isShowRelateClub) {
		this.isShowRelateClub = isShowRelateClub;
	}

	public String getRelateClubId() {

		return relateClubId;
	}

	public void setRelateClubId(String relateClubId) {
		this.relateClubId = relateClubId;
	}

	public int getReadSectionId() {
		return readSectionId;
	}

	public void setReadSectionId(int readSectionId) {
		this.readSectionId = readSectionId;
	}

	public int getReadSectionPage() {
		return readSectionPage;
	}

	public void setReadSectionPage(int readSectionPage) {
		this.readSectionPage = readSectionPage;
	}

	public int getReadSectionApppage() {
		return readSectionApppage;
	}

	public void setReadSectionApppage(int readSectionApppage) {
		this.readSectionApppage = readSectionApppage;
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

	public HashMap<String, String> getVideo() {
		return video;
	}

	public void setVideo(HashMap<String, String> video) {
		this.video = video;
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

	/**
	 * The parameter differs from the field only in the case of its first letter, which is why this
	 * plain assignment reaches the field; a parameter spelled exactly IsShowFighting would shadow
	 * the field and make the line assign the parameter to itself.
	 */
	public void setIsShowFighting(int isShowFighting) {
		IsShowFighting = isShowFighting;
	}

	public String getMangaReads() {
		return mangaReads;
	}

	public void setMangaReads(String mangaReads) {
		this.mangaReads = mangaReads;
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

	public HashMap<String, Integer> getPayedList() {
		return payedList;
	}

	public void setPayedList(HashMap<String, Integer> payedList) {
		this.payedList = payedList;
	}

	private String mangaVulgarDescription;

	public String getMangaVulgarDescription() {
		return mangaVulgarDescription;
	}

	public void setMangaVulgarDescription(String mangaVulgarDescription) {
		this.mangaVulgarDescription = mangaVulgarDescription;
	}

	public String getMangaVulgarImage() {
		return mangaVulgarImage;
	}

	public void setMangaVulgarImage(String mangaVulgarImage) {
		this.mangaVulgarImage = mangaVulgarImage;
	}

	public String getMangaVulgarTitle() {
		return mangaVulgarTitle;
	}

	public void setMangaVulgarTitle(String mangaVulgarTitle) {
		this.mangaVulgarTitle = mangaVulgarTitle;
	}

	/**
	 * These two fields are declared after the accessors that use them; Java resolves fields by
	 * name across the whole class, and serialization also matches fields by name, so their
	 * position in the file has no effect.
	 */
	private String mangaVulgarImage;
	private String mangaVulgarTitle;

	@Override
	public String toString() {
		// Covers mangaName through readSectionApppage in declaration order, except mangaRoles; the
		// fields from showListType on do not appear. Strings are wrapped in single quotes, null
		// fields print as null, and the section lists print through ArrayList.toString, which
		// calls each element's own toString.
		return "GetDetailBean{" +
				"mangaName='" + mangaName + '\'' +
				", mangaCoverimageUrl='" + mangaCoverimageUrl + '\'' +
				", mangaId=" + mangaId +
				", mangaAuthor='" + mangaAuthor + '\'' +
				", mangaGrade='" + mangaGrade + '\'' +
				", mangaTheme='" + mangaTheme + '\'' +
				", mangaHot=" + mangaHot +
				", mangaIntro='" + mangaIntro + '\'' +
				", mangaIsNewest=" + mangaIsNewest +
				", mangaIsOver=" + mangaIsOver +
				", mangaNewsectionName='" + mangaNewsectionName + '\'' +
				", mangaNewsectionTitle='" + mangaNewsectionTitle + '\'' +
				", mangaNewestTime='" + mangaNewestTime + '\'' +
				", mangaIsVulgar=" + mangaIsVulgar +
				", mangaSectionType=" + mangaSectionType +
				", mangaHideReason='" + mangaHideReason + '\'' +
				", mangaWords=" + mangaWords +
				", mangaRolls=" + mangaRolls +
				", mangaEpisode=" + mangaEpisode +
				", mangaStyle=" + mangaStyle +
				", mangaDrama=" + mangaDrama +
				", mangaWhoset=" + mangaWhoset +
				", mangaConnotation=" + mangaConnotation +
				", shareUrl='" + shareUrl + '\'' +
				", shareContent='" + shareContent + '\'' +
				", mangaDetailVersion='" + mangaDetailVersion + '\'' +
				", isShowRelateClub=" + isShowRelateClub +
				", relateClubId='" + relateClubId + '\'' +
				", readSectionId=" + readSectionId +
				", readSectionPage=" + readSectionPage +
				", readSectionApppage=" + readSectionApppage +
				'}';
	}
}
