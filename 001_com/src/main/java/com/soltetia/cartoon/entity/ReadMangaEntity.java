/*
 * Holds the state of one reader view: manga and section identity, share text, local file paths,
 * server and app read positions, seek-bar and scroll offsets, the image host list and image tile
 * layout data. Instances move between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and with the same types, and
 * CREATOR connects the two. The class is also Serializable with a fixed id, and clone() makes a
 * shallow copy. The remaining members are plain getters and setters that do no checks.
 */
package com.soltetia.cartoon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltetia.cartoon.bean.ReadLocationType;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadMangaEntity implements Parcelable, Serializable, Cloneable {
	/**
	 * The id is fixed, so Java-serialized copies still load after fields are added. A field
	 * missing from the stream loads with the Java default (0, false or null), not with the
	 * initializer shown here, so picLocation would be null, not NORMAL.
	 */
	private static final long serialVersionUID        = 2593653424376569294L;
	/**
	 * 是否预加载成功
	 */
	private boolean           preloadSuccess          = false;
	
	/**
	 * 是否在插页广告界面
	 */
	private boolean           currentInterstitial     = false;
	
	/**
	 * 是否换话
	 */
	private boolean           isChangeManga           = false;
	
	/**
	 * 章节是否长条漫
	 */
	private int               verticalMangaSection    = 0;
	
	/**
	 * 加载类型
	 */
	private int               loadType                = 0;
	
	/**
	 * 请求来源
	 */
	private String            referer;
	
	/**
	 * 分享图片Icon
	 */
	private String            shareIcon;
	
	/**
	 * 分享链接
	 */
	private String            shareUrl;
	
	/**
	 * 分享内容
	 */
	private String            shareContent;
	
	/**
	 * 漫画Id
	 */
	private int               mangaId;
	
	/**
	 * 漫画名字
	 */
	private String            mangaName;
	
	/**
	 * 漫画当前章节Id
	 */
	private int               sectionId;
	
	/**
	 * 当前章节名字
	 */
	private String            sectionName;
	
	/**
	 * 当前章节标题
	 */
	private String            sectionTitle;
	
	/**
	 * 本地是否有对应章节
	 */
	private boolean           readLocalExist;
	
	/**
	 * 本地漫画路径
	 */
	private String            readLocalBase;
	
	/**
	 * 章节图片路径
	 */
	private String            readLocalPic;
	
	/**
	 * 未经压缩的章节图片路径
	 */
	private String            readOldLocalPic;
	
	/**
	 * 服务器当前读取
	 */
	private int               serverCurRead           = 0;
	
	/**
	 * 服务器读取总数
	 */
	private int               serverReadCount         = 0;
	
	/**
	 * app当前读取
	 */
	private int               appCurRead              = 0;
	
	/**
	 * app读取总数
	 */
	private int               appReadCount            = 0;
	
	/**
	 * 当前阅读进度
	 */
	private int               curReadProgress         = 0;
	
	/**
	 * seekBar拖动的进度长度
	 */
	private int               seeReadLen              = 0;
	
	/**
	 * 原始seekBar进度长度
	 */
	private int               seeOriginalReadLen      = 0;
	
	/**
	 * 长条漫时顶部滑动距离
	 */
	private int               topY                    = 0;
	
	/**
	 * 长条漫时底部滑动距离
	 */
	private int               bottomY                 = 0;
	
	/**
	 * 如果超出屏幕，logic控制显示横向还是纵向
	 */
	private ReadLocationType  picLocation             = ReadLocationType.NORMAL;
	
	/**
	 * 域名列表
	 */
	private ArrayList<String> hostList;
	
	/**
	 * 当前使用的域名序号
	 */
	private int               hostCurCount            = 0;
	
	/**
	 * 阅读图片地址
	 */
	private String            readPic;
	
	/**
	 * 图片地址的参数
	 */
	private String            query;
	
	/**
	 * 原始图片的宽
	 */
	private int               width                   = 0;
	
	/**
	 * 原始图片的高
	 */
	private int               height                  = 0;
	
	/**
	 * 切片图片的数量
	 */
	private int               division                = 0;
	
	/**
	 * Written to and read from the parcel as a plain int, between division and coordinateInfo.
	 */
	private int               type;
	
	/**
	 * 坐标信息
	 */
	private ArrayList<int[]>  coordinateInfo;
	
	/**
	 * 切片图片总共有多少批
	 */
	private int               locationInt;
	
	/**
	 * 每批切片的localtion
	 */
	private ArrayList<int[]>  bitmapLocation;
	
	/**
	 * Android needs this static CREATOR to rebuild the object from a Parcel. createFromParcel
	 * delegates to the protected Parcel constructor. newArray returns an array of the requested
	 * size in which every slot is null.
	 */
	public static final Creator<ReadMangaEntity> CREATOR = new Creator<ReadMangaEntity>() {
		@Override
		public ReadMangaEntity[] newArray(int size) {
			return new ReadMangaEntity[size];
		}
		
		@Override
		public ReadMangaEntity createFromParcel(Parcel source) {
			return new ReadMangaEntity(source);
		}
	};
	
	public ReadMangaEntity() {
		super();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A single extra, missing or
	 * swapped read shifts every later field, which gives wrong values or fails on the typed reads.
	 * currentInterstitial, isChangeManga and picLocation are not in the parcel, so after a round
	 * trip they hold their initializers: false, false and ReadLocationType.NORMAL.
	 */
	protected ReadMangaEntity(Parcel in) {
		// Booleans travel as one byte, and any non-zero byte reads as true, matching the 1/0
		// written in writeToParcel.
		this.preloadSuccess = in.readByte() != 0;
		this.verticalMangaSection = in.readInt();
		this.loadType = in.readInt();
		this.referer = in.readString();
		this.shareIcon = in.readString();
		this.shareUrl = in.readString();
		this.shareContent = in.readString();
		this.mangaId = in.readInt();
		this.mangaName = in.readString();
		this.sectionId = in.readInt();
		this.sectionName = in.readString();
		this.sectionTitle = in.readString();
		this.readLocalExist = in.readByte() != 0;
		this.readLocalBase = in.readString();
		this.readLocalPic = in.readString();
		this.readOldLocalPic = in.readString();
		this.serverCurRead = in.readInt();
		this.serverReadCount = in.readInt();
		this.appCurRead = in.readInt();
		this.appReadCount = in.readInt();
		this.curReadProgress = in.readInt();
		this.seeReadLen = in.readInt();
		this.seeOriginalReadLen = in.readInt();
		// secondaryProgress is read between seeOriginalReadLen and topY, in the same place
		// writeToParcel writes it, even though the field is declared further down the class.
		this.secondaryProgress = in.readInt();
		this.topY = in.readInt();
		this.bottomY = in.readInt();
		this.hostList = in.createStringArrayList();
		this.hostCurCount = in.readInt();
		this.readPic = in.readString();
		this.query = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.division = in.readInt();
		this.type = in.readInt();
		// The two int[] lists are stored with Java serialization inside the parcel, so the
		// unchecked cast only holds if writeSerializable wrote an ArrayList<int[]> in this
		// position.
		this.coordinateInfo = (ArrayList<int[]>) in.readSerializable();
		this.locationInt = in.readInt();
		this.bitmapLocation = (ArrayList<int[]>) in.readSerializable();
	}
	
	@Override
	public int describeContents() {
		// 0 tells Android the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the contract with the Parcel constructor. Change both together
		// whenever a field is added, removed or moved.
		dest.writeByte((byte) (this.preloadSuccess ? 1 : 0));
		dest.writeInt(this.verticalMangaSection);
		dest.writeInt(this.loadType);
		dest.writeString(this.referer);
		dest.writeString(this.shareIcon);
		dest.writeString(this.shareUrl);
		dest.writeString(this.shareContent);
		dest.writeInt(this.mangaId);
		dest.writeString(this.mangaName);
		dest.writeInt(this.sectionId);
		dest.writeString(this.sectionName);
		dest.writeString(this.sectionTitle);
		dest.writeByte((byte) (this.readLocalExist ? 1 : 0));
		dest.writeString(this.readLocalBase);
		dest.writeString(this.readLocalPic);
		dest.writeString(this.readOldLocalPic);
		dest.writeInt(this.serverCurRead);
		dest.writeInt(this.serverReadCount);
		dest.writeInt(this.appCurRead);
		dest.writeInt(this.appReadCount);
		dest.writeInt(this.curReadProgress);
		dest.writeInt(this.seeReadLen);
		dest.writeInt(this.seeOriginalReadLen);
		dest.writeInt(this.secondaryProgress);
		dest.writeInt(this.topY);
		dest.writeInt(this.bottomY);
		dest.writeStringList(this.hostList);
		dest.writeInt(this.hostCurCount);
		dest.writeString(this.readPic);
		dest.writeString(this.query);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.division);
		dest.writeInt(this.type);
		dest.writeSerializable(this.coordinateInfo);
		dest.writeInt(this.locationInt);
		dest.writeSerializable(this.bitmapLocation);
	}
	
	/**
	 * Object.clone copies fields one by one. Primitives and strings behave independently
	 * afterwards, but hostList, coordinateInfo and bitmapLocation are the same list objects in
	 * both copies. Replace a list on the clone before you change it if the original must stay as
	 * it is.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
	
	/**
	 * Returns an int despite the "is" prefix. It is stored and parceled as an int, so callers
	 * compare it against a number.
	 */
	public int getIsVerticalMangaSection() {
		return verticalMangaSection;
	}
	
	public void setIsVerticalMangaSection(int verticalMangaSection) {
		this.verticalMangaSection = verticalMangaSection;
	}
	
	public boolean isCurrentInterstitial() {
		return currentInterstitial;
	}
	
	public void setIsCurrentInterstitial(boolean currentInterstitial) {
		this.currentInterstitial = currentInterstitial;
	}
	
	public boolean isChangeManga() {
		return isChangeManga;
	}
	
	public void setIsChangeManga(boolean changeManga) {
		isChangeManga = changeManga;
	}
	
	public boolean isPreloadSuccess() {
		return preloadSuccess;
	}
	
	public void setIsPreloadSuccess(boolean preloadSuccess) {
		this.preloadSuccess = preloadSuccess;
	}
	
	public int getLoadType() {
		return loadType;
	}
	
	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}
	
	public String getReferer() {
		return referer;
	}
	
	public void setReferer(String referer) {
		this.referer = referer;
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
	
	public int getMangaId() {
		return mangaId;
	}
	
	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}
	
	public String getMangaName() {
		return mangaName;
	}
	
	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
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
	
	public String getSectionTitle() {
		return sectionTitle;
	}
	
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	
	public boolean isReadLocalExist() {
		return readLocalExist;
	}
	
	public void setReadLocalExist(boolean readLocalExist) {
		this.readLocalExist = readLocalExist;
	}
	
	public String getReadLocalPic() {
		return readLocalPic;
	}
	
	public void setReadLocalPic(String readLocalPic) {
		this.readLocalPic = readLocalPic;
	}
	
	public String getReadOldLocalPic() {
		return readOldLocalPic;
	}
	
	public void setReadOldLocalPic(String readOldLocalPic) {
		this.readOldLocalPic = readOldLocalPic;
	}
	
	public String getReadLocalBase() {
		return readLocalBase;
	}
	
	public void setReadLocalBase(String readLocalBase) {
		this.readLocalBase = readLocalBase;
	}
	
	public int getServerCurRead() {
		return serverCurRead;
	}
	
	public void setServerCurRead(int serverCurRead) {
		this.serverCurRead = serverCurRead;
	}
	
	public int getServerReadCount() {
		return serverReadCount;
	}
	
	public void setServerReadCount(int serverReadCount) {
		this.serverReadCount = serverReadCount;
	}
	
	public int getAppCurRead() {
		return appCurRead;
	}
	
	public void setAppCurRead(int appCurRead) {
		this.appCurRead = appCurRead;
	}
	
	public int getAppReadCount() {
		return appReadCount;
	}
	
	public void setAppReadCount(int appReadCount) {
		this.appReadCount = appReadCount;
	}
	
	public int getCurReadProgress() {
		return curReadProgress;
	}
	
	public void setCurReadProgress(int curReadProgress) {
		this.curReadProgress = curReadProgress;
	}
	
	/* 自定义长go进度指示 竖读的时候表示当前位置距离最顶部的高度 */
	private int secondaryProgress = 0;
	
	public int getSeeReadLen() {
		return seeReadLen;
	}
	
	public void setSeeReadLen(int seeReadLen) {
		this.seeReadLen = seeReadLen;
	}
	
	public int getSeeOriginalReadLen() {
		return seeOriginalReadLen;
	}
	
	public void setSeeOriginalReadLen(int seeOriginalReadLen) {
		this.seeOriginalReadLen = seeOriginalReadLen;
	}
	
	public int getSecondaryProgress() {
		return secondaryProgress;
	}
	
	public void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
	}
	
	public int getTopY() {
		return topY;
	}
	
	public void setTopY(int topY) {
		this.topY = topY;
	}
	
	public int getBottomY() {
		return bottomY;
	}
	
	public void setBottomY(int bottomY) {
		this.bottomY = bottomY;
	}
	
	public ReadLocationType getPicLocation() {
		return picLocation;
	}
	
	public void setPicLocation(ReadLocationType picLocation) {
		this.picLocation = picLocation;
	}
	
	/**
	 * Returns the stored list itself, so changes made by a caller are visible to this entity and
	 * to any shallow clone.
	 */
	public ArrayList<String> getHostList() {
		return hostList;
	}
	
	/**
	 * Stores the caller's list as is, without copying it.
	 */
	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}
	
	public int getHostCurCount() {
		return hostCurCount;
	}
	
	public void setHostCurCount(int hostCurCount) {
		this.hostCurCount = hostCurCount;
	}
	
	public String getReadPic() {
		return readPic;
	}
	
	public void setReadPic(String readPic) {
		this.readPic = readPic;
	}
	
	public String getQuery() {
		return query;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getDivision() {
		return division;
	}
	
	public void setDivision(int division) {
		this.division = division;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public ArrayList<int[]> getCoordinateInfo() {
		return coordinateInfo;
	}
	
	public void setCoordinateInfo(ArrayList<int[]> coordinateInfo) {
		this.coordinateInfo = coordinateInfo;
	}
	
	public int getLocationInt() {
		return locationInt;
	}
	
	public void setLocationInt(int locationInt) {
		this.locationInt = locationInt;
	}
	
	public ArrayList<int[]> getBitmapLocation() {
		return bitmapLocation;
	}
	
	public void setBitmapLocation(ArrayList<int[]> bitmapLocation) {
		this.bitmapLocation = bitmapLocation;
	}
	
	/**
	 * Debug text only. preloadSuccess, currentInterstitial, isChangeManga, verticalMangaSection,
	 * referer, the share fields, readOldLocalPic and seeOriginalReadLen are left out.
	 */
	@Override
	public String toString() {
		return "ReadMangaEntity{" +
				"loadType=" + loadType +
				", mangaId=" + mangaId +
				", mangaName='" + mangaName + '\'' +
				", sectionId=" + sectionId +
				", sectionName='" + sectionName + '\'' +
				", sectionTitle='" + sectionTitle + '\'' +
				", readLocalExist=" + readLocalExist +
				", readLocalBase='" + readLocalBase + '\'' +
				", readLocalPic='" + readLocalPic + '\'' +
				", serverCurRead=" + serverCurRead +
				", serverReadCount=" + serverReadCount +
				", appCurRead=" + appCurRead +
				", appReadCount=" + appReadCount +
				", curReadProgress=" + curReadProgress +
				", seeReadLen=" + seeReadLen +
				", secondaryProgress=" + secondaryProgress +
				", topY=" + topY +
				", bottomY=" + bottomY +
				", picLocation=" + picLocation +
				", hostList=" + hostList +
				", hostCurCount=" + hostCurCount +
				", readPic='" + readPic + '\'' +
				", query='" + query + '\'' +
				", width=" + width +
				", height=" + height +
				", division=" + division +
				", type=" + type +
				", coordinateInfo=" + coordinateInfo +
				", locationInt=" + locationInt +
				", bitmapLocation=" + bitmapLocation +
				'}';
	}
}
