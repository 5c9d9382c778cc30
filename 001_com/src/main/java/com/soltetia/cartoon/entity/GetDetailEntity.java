/*
 * Holds the full detail of one manga, built once from a GetDetailBean and then read or adjusted
 * through plain getters and setters. The constructor copies the numbers as they are and passes
 * most strings through StringUtils.safeToStringOrEmpty. It parses the read-section id with a -1
 * fallback and converts the three section lists from MangaSectionBean to MangaSectionEntity one
 * element at a time. The video map, labels, paid list, roles and promotions are stored as the
 * bean's getters return them. The constructor never touches the four boolean flags, which start
 * false, so only code that calls their setters changes them.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.MDMangaLabelBean;
import com.soltetia.cartoon.bean.MangaRoleBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.PromotionBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GetDetailEntity implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old id fail to deserialize, and every field type must stay serializable for an instance to
	 * be written out.
	 */
	private static final long serialVersionUID = 7955298559932897142L;
	/**
	 * The constructor never assigns this, so a newly built detail reports false until
	 * setGoToReadActivity is called.
	 */
	private boolean goToReadActivity = false;//用于点击继续阅读的判断
	/**
	 * This flag and the two below pair with mangaWords, mangaRolls and mangaEpisode. None of them
	 * is read or set by the constructor, so they change only through their setters.
	 */
	private boolean mangaWordFirstReverse = false;//片段连载是否需要反序
	private boolean mangaRollsFirstReverse = false;//单行本是否需要反序
	private boolean mangaEpisodeFirstReverse = false;//话数连载是否需要反序
	private String mangaName;
	private String mangaCoverimageUrl;
	private int mangaId;
	private String mangaAuthor;
	private String mangaGrade;
	private String mangaTheme;
	private int mangaHot;
	private String mangaIntro;
	private int mangaIsNewest;
	private int mangaIsOver;
	private String mangaNewestTime;
	private int mangaIsVulgar;
	private int mangaSectionType;
	private String mangaHideReason;//漫画屏蔽理由
	/**
	 * Stays null, not an empty list, when StringUtils.isEmptyList reports the bean's list empty;
	 * mangaRolls and mangaEpisode below behave the same, so readers must null-check all three.
	 */
	private ArrayList<MangaSectionEntity> mangaWords;//漫画片段
	private ArrayList<MangaSectionEntity> mangaRolls;//漫画单行本
	private ArrayList<MangaSectionEntity> mangaEpisode;//漫画话数连载
	private int mangaStyle;//漫画风格
	private int mangaDrama;//漫画剧情
	private int mangaWhoset;//所属
	private int mangaConnotation;//内涵

	private String shareUrl;//分享链接
	private String shareContent;//分享内容
	private String mangaNewsectionName;
	private String mangaNewsectionTitle;
	private String mangaDetailVersion;//漫画详情版本
	private int isShowRelateClub;//是否显示关联社团
	private String relateClubId;//关联社团id

	private int readSectionId;//记录阅读的章节
	private int readSectionPage;//记录阅读的章节的网页版页数
	private int readSectionApppage;//记录阅读的章节的客户端页数
	
	/**
	 * isFrame and isFrameApp are plain ints copied from the bean; nothing in this class checks
	 * their range or gives their values a meaning.
	 */
	private int isFrame;
	private int isFrameApp;
	private String frameAppUrl;

	private String frameSource;
	private String frameSourceLogo;

	/**
	 * This map, mangaLabel, payedList, mangaRoles and promotionList are assigned from the bean's
	 * getters with no copying or conversion in this class, so a null from the bean stays null
	 * here.
	 */
	private HashMap<String, String> video;
	private ArrayList<MDMangaLabelBean> mangaLabel;//漫画标签
	private String mangaFightingCapacity;//漫画战斗力
	private int isShowFighting;//是否显示漫画战斗力
	private String mangaReads;

	private int isMustPay;
	private int authority;
	/**
	 * Keyed by String with Integer values, exactly as the bean supplies it; this class neither
	 * reads nor validates its entries.
	 */
	private HashMap<String, Integer> payedList;
	/**
	 * These three strings are assigned without StringUtils.safeToStringOrEmpty, unlike most other
	 * string fields, so they hold whatever the bean returns, including null.
	 */
	private String mangaVulgarDescription;
	private String mangaVulgarImage;
	private String mangaVulgarTitle;
	private int isShowSectionImageUrl;
	private ArrayList<MangaRoleBean> mangaRoles;
	private int showListType;
	/**
	 * Keyed by Integer with PromotionBean values, taken over from the bean unchanged;
	 * getPromotionList hands out this same map, so callers that edit it edit the entity.
	 */
	private HashMap<Integer, PromotionBean> promotionList;
	private int mangaIsVip;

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

	public int getIsShowSectionImageUrl() {
		return isShowSectionImageUrl;
	}

	public void setIsShowSectionImageUrl(int isShowSectionImageUrl) {
		this.isShowSectionImageUrl = isShowSectionImageUrl;
	}

	public ArrayList<MangaRoleBean> getMangaRoles() {
		return mangaRoles;
	}

	public void setMangaRoles(ArrayList<MangaRoleBean> mangaRoles) {
		this.mangaRoles = mangaRoles;
	}

	/**
	 * This is the only constructor. It assigns fields straight from the bean in one pass, and
	 * nothing here depends on the order of the assignments except building each list before
	 * filling it.
	 */
	public GetDetailEntity(GetDetailBean getDetailBean) {
		super();
		// A null bean is tolerated: the whole body is skipped, leaving strings and lists null,
		// ints 0 and booleans false.
		if (getDetailBean != null) {
			// Most string fields pass through StringUtils.safeToStringOrEmpty before being stored,
			// so that helper decides what a missing value from the bean turns into.
			mangaName = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaName());
			mangaCoverimageUrl = StringUtils.safeToStringOrEmpty(getDetailBean
					.getMangaCoverimageUrl());
			mangaId = getDetailBean.getMangaId();
			mangaAuthor = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaAuthor());
			mangaGrade = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaGrade());
			mangaTheme = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaTheme());
			mangaHot = getDetailBean.getMangaHot();
			mangaIntro = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaIntro());
			mangaIsNewest = getDetailBean.getMangaIsNewest();
			mangaIsOver =  getDetailBean.getMangaIsOver();
			mangaNewestTime = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaNewestTime());
			mangaIsVulgar =getDetailBean.getMangaIsVulgar();
			mangaSectionType = getDetailBean.getMangaSectionType();
			mangaHideReason = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaHideReason());
			mangaStyle =  getDetailBean.getMangaStyle();
			mangaDrama = getDetailBean.getMangaDrama();
			mangaWhoset = getDetailBean.getMangaWhoset();
			mangaConnotation = getDetailBean.getMangaConnotation();
			mangaWhoset = getDetailBean.getMangaWhoset();
			shareUrl = StringUtils.safeToStringOrEmpty(getDetailBean.getShareUrl());
			shareContent = StringUtils.safeToStringOrEmpty(getDetailBean.getShareContent());
			mangaNewsectionName = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaNewsectionName());
			mangaNewsectionTitle = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaNewsectionTitle());
			mangaDetailVersion = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaDetailVersion());
			isShowRelateClub = getDetailBean.getIsShowRelateClub();
			relateClubId = StringUtils.safeToStringOrEmpty(getDetailBean.getRelateClubId());
			// Unlike readSectionPage and readSectionApppage, which are copied as ints, the id goes
			// through StringUtils.parseIntOrDefault with -1 as the default. A bean value that the
			// helper cannot turn into an int therefore gives readSectionId == -1 rather than 0.
			readSectionId = StringUtils.parseIntOrDefault(getDetailBean.getReadSectionId(),-1);
			readSectionPage = getDetailBean.getReadSectionPage();
			readSectionApppage = getDetailBean.getReadSectionApppage();
			isFrame = getDetailBean.getIsFrame();
			isFrameApp = getDetailBean.getIsFrameApp();
			frameAppUrl = StringUtils.safeToStringOrEmpty(getDetailBean.getFrameAppUrl());
			frameSource = StringUtils.safeToStringOrEmpty(getDetailBean.getFrameSource());
			frameSourceLogo = StringUtils.safeToStringOrEmpty(getDetailBean.getFrameSourceLogo());
			// The words list is rebuilt element by element in the bean's order; for example, three
			// MangaSectionBean entries give a three-entry list in the same order. No reordering
			// happens here, and the reverse flags are not consulted.
			if (!StringUtils.isEmptyList(getDetailBean.getMangaWords())) {
				mangaWords = new ArrayList<MangaSectionEntity>();
				 for (MangaSectionBean word:getDetailBean.getMangaWords()){
				 	MangaSectionEntity section = new MangaSectionEntity(word);
					 mangaWords.add(section);
				}
			}
			// Same conversion for the rolls list; each list is checked and built on its own, so
			// one can be null while another is filled.
			if(!StringUtils.isEmptyList(getDetailBean.getMangaRolls())){
				mangaRolls = new ArrayList<MangaSectionEntity>();
				for (MangaSectionBean word:getDetailBean.getMangaRolls()){
					MangaSectionEntity section = new MangaSectionEntity(word);
					mangaRolls.add(section);
				}
			}
			// The episode list follows the same pattern, producing a new list of
			// MangaSectionEntity only when the bean's list is non-empty.
			if(!StringUtils.isEmptyList(getDetailBean.getMangaEpisode())){
				mangaEpisode = new ArrayList<MangaSectionEntity>();
				for (MangaSectionBean word:getDetailBean.getMangaEpisode()){
					MangaSectionEntity section = new MangaSectionEntity(word);
					mangaEpisode.add(section);
				}
			}
			// From here on, values are stored as the bean returns them, without the empty-string
			// helper or any null check.
			video = getDetailBean.getVideo();
			mangaLabel = getDetailBean.getMangaLabel();
			mangaFightingCapacity = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaFightingCapacity());
			isShowFighting = getDetailBean.getIsShowFighting();
			mangaReads = StringUtils.safeToStringOrEmpty(getDetailBean.getMangaReads());
			isMustPay = getDetailBean.getIsMustPay();
			authority = getDetailBean.getAuthority();
			payedList = getDetailBean.getPayedList();
			mangaVulgarDescription = getDetailBean.getMangaVulgarDescription();
			mangaVulgarImage = getDetailBean.getMangaVulgarImage();
			mangaVulgarTitle = getDetailBean.getMangaVulgarTitle();
			isShowSectionImageUrl = getDetailBean.getIsShowSectionImageUrl();
			mangaRoles = getDetailBean.getMangaRoles();
			showListType = getDetailBean.getShowListType();
			promotionList = getDetailBean.getPromotionList();
			mangaIsVip = getDetailBean.getMangaIsVip();
		}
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

	/**
	 * Returns the stored list itself or null. Null covers both a null bean and an empty source
	 * list, so callers cannot tell those cases apart through this getter.
	 */
	public ArrayList<MangaSectionEntity> getMangaWords() {
		return mangaWords;
	}

	public void setMangaWords(ArrayList<MangaSectionEntity> mangaWords) {
		this.mangaWords = mangaWords;
	}

	public ArrayList<MangaSectionEntity> getMangaRolls() {
		return mangaRolls;
	}

	public void setMangaRolls(ArrayList<MangaSectionEntity> mangaRolls) {
		this.mangaRolls = mangaRolls;
	}

	public ArrayList<MangaSectionEntity> getMangaEpisode() {
		return mangaEpisode;
	}

	public void setMangaEpisode(ArrayList<MangaSectionEntity> mangaEpisode) {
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

	/**
	 * Returns -1 when the constructor's parse fell back to its default, and the constructor-set
	 * value otherwise until setReadSectionId replaces it.
	 */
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
		return isShowFighting;
	}

	public void setIsShowFighting(int isShowFighting) {
		this.isShowFighting = isShowFighting;
	}

	public String getMangaReads() {
		return mangaReads;
	}

	public void setMangaReads(String mangaReads) {
		this.mangaReads = mangaReads;
	}

	public boolean isGoToReadActivity() {
		return goToReadActivity;
	}

	public void setGoToReadActivity(boolean goToReadActivity) {
		this.goToReadActivity = goToReadActivity;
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

	public int getMangaIsVip() {
		return mangaIsVip;
	}

	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}

	public boolean isMangaWordFirstReverse() {
		return mangaWordFirstReverse;
	}

	/**
	 * This setter is the only way to change mangaWordFirstReverse; apart from its getter, nothing
	 * in this class reads the flag, so any effect lies with the callers.
	 */
	public void setMangaWordFirstReverse(boolean mangaWordFirstReverse) {
		this.mangaWordFirstReverse = mangaWordFirstReverse;
	}

	public boolean isMangaRollsFirstReverse() {
		return mangaRollsFirstReverse;
	}

	/**
	 * Like the words flag, mangaRollsFirstReverse changes only here, and the constructor does not
	 * reset it.
	 */
	public void setMangaRollsFirstReverse(boolean mangaRollsFirstReverse) {
		this.mangaRollsFirstReverse = mangaRollsFirstReverse;
	}

	public boolean isMangaEpisodeFirstReverse() {
		return mangaEpisodeFirstReverse;
	}

	/**
	 * mangaEpisodeFirstReverse also changes only through this setter and is false on a new
	 * instance.
	 */
	public void setMangaEpisodeFirstReverse(boolean mangaEpisodeFirstReverse) {
		this.mangaEpisodeFirstReverse = mangaEpisodeFirstReverse;
	}

	/**
	 * Prints the scalar fields from mangaName through frameSourceLogo and the three section lists.
	 * The lists print through ArrayList.toString and so through each element's own toString, and a
	 * null list prints as "null". The boolean flags and the fields declared after frameSourceLogo
	 * are not printed.
	 */
	@Override
	public String toString() {
		return "GetDetailEntity{" +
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
				", isFrame=" + isFrame +
				", isFrameApp=" + isFrameApp +
				", frameAppUrl='" + frameAppUrl + '\'' +
				", frameSource='" + frameSource + '\'' +
				", frameSourceLogo='" + frameSourceLogo + '\'' +
				'}';
	}
}
