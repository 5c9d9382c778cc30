/*
 * Carries start-page ad data as a serializable record: a top-level bean with version strings, a
 * weight flag, an error flag and a list of Ads. Each Ads holds target ids, links, image, timing,
 * weighting, vendor and material fields. There is no logic beyond accessors and toString, and the
 * list getter returns the stored ArrayList itself. Ads is an inner class, so each Ads object is
 * tied to one enclosing GetStartPageAdsBean and is serialized along with it.
 */
package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStartPageAdsBean implements Serializable {

	/**
	 * Deserialization checks this value and throws InvalidClassException on a mismatch, so
	 * changing it makes previously serialized copies unreadable.
	 */
	private static final long serialVersionUID = -5745980497910843216L;
	/**
	 * Starts as an empty string rather than null, so a bean whose save date was never set still
	 * returns a non-null value.
	 */
	private String saveDate = "";
	private String version;
	private String refreshVersion;
	/**
	 * Setting 0 here matches the int default; it only makes the starting value visible.
	 */
	private int isWithWeight = 0;
	private int isBusinessAdError;
	private ArrayList<Ads> ads;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getIsWithWeight() {
		return isWithWeight;
	}

	public void setIsWithWeight(int isWithWeight) {
		this.isWithWeight = isWithWeight;
	}

	public ArrayList<Ads> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ads> ads) {
		this.ads = ads;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}

	public String getRefreshVersion() {
		return refreshVersion;
	}

	public void setRefreshVersion(String refreshVersion) {
		this.refreshVersion = refreshVersion;
	}

	public int getIsBusinessAdError() {
		return isBusinessAdError;
	}

	public void setIsBusinessAdError(int isBusinessAdError) {
		this.isBusinessAdError = isBusinessAdError;
	}

	@Override
	public String toString() {
		// The ads list is printed through ArrayList.toString, which calls toString on each Ads.
		// isBusinessAdError is not included.
		return "GetStartPageAdsBean{" +
				"saveDate='" + saveDate + '\'' +
				", version='" + version + '\'' +
				", refreshVersion='" + refreshVersion + '\'' +
				", isWithWeight=" + isWithWeight +
				", ads=" + ads +
				'}';
	}

	/**
	 * This class is not static, so it must be created through an outer instance, as outer.new
	 * Ads(). Each Ads keeps a reference to that outer bean, so serializing a single ad also writes
	 * the whole enclosing bean, including its full ads list.
	 */
	public class Ads implements Serializable{

		private static final long serialVersionUID = -2687451487346976733L;
		private int mangaId;
		private int mangaSectionId;
		private String webUrl;
		private int mangaCategoryType;
		private int mangaSubcategoryId;
		private String appUrl;
		private int skipType;
		private int showLimitNum;
		private String adsId;
		private String adsImageUrl;
		private int canIgnore;
		private int showDuration;
		private int weight;
		private String moduleRouteURL;
		private String moduleRouteParams;
		private int isShowAdSign;
		private String adSignUrl;
		private int vendor;
		private String vendorPid;
		private int isClickHide;
		private int isIntergrated;//是否聚合广告，0：不是，1：是
		/**
		 * Written by two setters, setLoadFail and setIsLoadFail, which both assign this same
		 * field. It reads false until one of them is called.
		 */
		private boolean isLoadFail=false;
		private String vendorName;
		/**
		 * Serializing an Ads requires MaterialBean to be serializable as well; otherwise
		 * NotSerializableException is thrown.
		 */
		private MaterialBean material;

		/**
		 * These are plain int counters like the other fields. They read 0 until set and are
		 * included in the toString output.
		 */
		private int appShowNum;
		private int appClickNum;

		public int getMangaId() {
			return mangaId;
		}

		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}

		public int getMangaSectionId() {
			return mangaSectionId;
		}

		public void setMangaSectionId(int mangaSectionId) {
			this.mangaSectionId = mangaSectionId;
		}

		public String getWebUrl() {
			return webUrl;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}

		public int getMangaCategoryType() {
			return mangaCategoryType;
		}

		public void setMangaCategoryType(int mangaCategoryType) {
			this.mangaCategoryType = mangaCategoryType;
		}

		public int getMangaSubcategoryId() {
			return mangaSubcategoryId;
		}

		public void setMangaSubcategoryId(int mangaSubcategoryId) {
			this.mangaSubcategoryId = mangaSubcategoryId;
		}

		public String getAppUrl() {
			return appUrl;
		}

		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		public int getSkipType() {
			return skipType;
		}

		public void setSkipType(int skipType) {
			this.skipType = skipType;
		}

		public int getShowLimitNum() {
			return showLimitNum;
		}

		public void setShowLimitNum(int showLimitNum) {
			this.showLimitNum = showLimitNum;
		}

		public String getAdsId() {
			return adsId;
		}

		public void setAdsId(String adsId) {
			this.adsId = adsId;
		}

		public String getAdsImageUrl() {
			return adsImageUrl;
		}

		public void setAdsImageUrl(String adsImageUrl) {
			this.adsImageUrl = adsImageUrl;
		}

		public int getCanIgnore() {
			return canIgnore;
		}

		public void setCanIgnore(int canIgnore) {
			this.canIgnore = canIgnore;
		}

		public int getShowDuration() {
			return showDuration;
		}

		public void setShowDuration(int showDuration) {
			this.showDuration = showDuration;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public String getModuleRouteURL() {
			return moduleRouteURL;
		}

		public void setModuleRouteURL(String moduleRouteURL) {
			this.moduleRouteURL = moduleRouteURL;
		}

		public String getModuleRouteParams() {
			return moduleRouteParams;
		}

		public void setModuleRouteParams(String moduleRouteParams) {
			this.moduleRouteParams = moduleRouteParams;
		}

		public int getAppShowNum() {
			return appShowNum;
		}

		public void setAppShowNum(int appShowNum) {
			this.appShowNum = appShowNum;
		}

		public int getAppClickNum() {
			return appClickNum;
		}

		public void setAppClickNum(int appClickNum) {
			this.appClickNum = appClickNum;
		}

		public MaterialBean getMaterial() {
			return material;
		}

		public void setMaterial(MaterialBean material) {
			this.material = material;
		}

		public int getIsShowAdSign() {
			return isShowAdSign;
		}

		public void setIsShowAdSign(int isShowAdSign) {
			this.isShowAdSign = isShowAdSign;
		}

		public String getAdSignUrl() {
			return adSignUrl;
		}

		public void setAdSignUrl(String adSignUrl) {
			this.adSignUrl = adSignUrl;
		}

		public int getVendor() {
			return vendor;
		}

		public void setVendor(int vendor) {
			this.vendor = vendor;
		}

		public String getVendorPid() {
			return vendorPid;
		}

		public void setVendorPid(String vendorPid) {
			this.vendorPid = vendorPid;
		}

		public int getIsClickHide() {
			return isClickHide;
		}

		public void setIsClickHide(int isClickHide) {
			this.isClickHide = isClickHide;
		}

		public boolean isLoadFail() {
			return isLoadFail;
		}

		/**
		 * The parameter name differs from the field, so the assignment needs no this.
		 */
		public void setLoadFail(boolean loadFail) {
			isLoadFail = loadFail;
		}

		public int getIsIntergrated() {
			return isIntergrated;
		}

		public void setIsIntergrated(int isIntergrated) {
			this.isIntergrated = isIntergrated;
		}

		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		/**
		 * This is a second setter for the same field as setLoadFail. Either can be used, and the
		 * value from the last call is the one kept.
		 */
		public void setIsLoadFail(boolean isLoadFail) {
			this.isLoadFail = isLoadFail;
		}

		@Override
		public String toString() {
			// Prints every field except isIntergrated, isLoadFail and vendorName, so those three
			// never appear in logged ads.
			return "Ads{" +
					"mangaId=" + mangaId +
					", mangaSectionId=" + mangaSectionId +
					", webUrl='" + webUrl + '\'' +
					", mangaCategoryType=" + mangaCategoryType +
					", mangaSubcategoryId=" + mangaSubcategoryId +
					", appUrl='" + appUrl + '\'' +
					", skipType=" + skipType +
					", showLimitNum=" + showLimitNum +
					", adsId='" + adsId + '\'' +
					", adsImageUrl='" + adsImageUrl + '\'' +
					", canIgnore=" + canIgnore +
					", showDuration=" + showDuration +
					", weight=" + weight +
					", moduleRouteURL='" + moduleRouteURL + '\'' +
					", moduleRouteParams='" + moduleRouteParams + '\'' +
					", isShowAdSign=" + isShowAdSign +
					", adSignUrl='" + adSignUrl + '\'' +
					", appShowNum=" + appShowNum +
					", appClickNum=" + appClickNum +
					", vendor=" + vendor +
					", vendorPid='" + vendorPid + '\'' +
					", isClickHide=" + isClickHide +
					", material=" + material +
					'}';
		}
	}
}
