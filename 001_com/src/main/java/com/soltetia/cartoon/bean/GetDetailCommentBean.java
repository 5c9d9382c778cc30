/*
 * Holds one page of comment data: a reported total, the list of comment items, and ad data nested
 * three levels deep, with CommentAd holding a list of Ad and each Ad holding a list of Ads that
 * carry the per-ad fields. All accessors store and return values unchanged. The nested types are
 * inner classes, not static ones, so each instance is tied to an instance of the class around it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDetailCommentBean implements Serializable {
	private static final long serialVersionUID = 6659327035301719349L;
	/**
	 * Taken as given and never updated when comments changes, so it can differ from
	 * comments.size(), which is the number of items actually held.
	 */
	private int total; //评论数
	private List<HotCommentBean> comments; // 具体评论
	private CommentAd commentAd;  //插入广告信息

	public CommentAd getCommentAd() {
		return commentAd;
	}

	public void setCommentAd(CommentAd commentAd) {
		this.commentAd = commentAd;
	}

	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	public List<HotCommentBean> getComments() {
		return comments;
	}
	public void setComments(List<HotCommentBean> comments) {
		this.comments = comments;
	}


	/**
	 * As a non-static inner class, building one in code needs an existing bean, as in bean.new
	 * CommentAd(). Java serialization of a CommentAd also writes that enclosing bean through the
	 * hidden outer reference, and Ad and Ads carry the same link to their own enclosing instances.
	 */
	public class CommentAd implements Serializable{
		private static final long serialVersionUID = -2641829762375990839L;
		private ArrayList<Ad> ads;
		/**
		 * The getter returns this same array, so writes through it change this object; nothing
		 * here ties its length to the size of ads.
		 */
		private int[] adIndexPosition;
		private int refreshIfReappear;//判断切换当前页面 是否刷新 默认不刷新
		public int getRefreshIfReappear() {
			return refreshIfReappear;
		}

		public void setRefreshIfReappear(int refreshIfReappear) {
			this.refreshIfReappear = refreshIfReappear;
		}

		public int[] getAdIndexPosition() {
			return adIndexPosition;
		}

		public void setAdIndexPosition(int[] adIndexPosition) {
			this.adIndexPosition = adIndexPosition;
		}

		public ArrayList<Ad> getAds() {
			return ads;
		}

		public void setAds(ArrayList<Ad> ads) {
			this.ads = ads;
		}

		public class Ad implements Serializable {
			private static final long serialVersionUID = -4863564743480640034L;
			/**
			 * Shares its name with CommentAd.ads but holds a different element type: CommentAd.ads
			 * holds Ad objects, while this list holds the Ads leaves.
			 */
			private ArrayList<Ads> ads;

			public ArrayList<Ads> getAds() {
				return ads;
			}

			public void setAds(ArrayList<Ads> ads) {
				this.ads = ads;
			}

			public class Ads implements Serializable{
				private static final long serialVersionUID = -292267310334553353L;
				/**
				 * Every flag and size here is a plain int stored as given; an Ads whose fields
				 * were never set reports width and height 0 and null for every string.
				 */
				private int adId;
				private int adType;
				private int vendor;
				private String vendorName;
				private String adSignUrl;
				private int shouldShowClose;
				private int effectiveCloseTime;
				private int width;
				private int height;
				private int isShowAdSign;
				private String vendorPid;
				private int isIntergrated;
				private String extraReport;

				public int getAdId() {
					return adId;
				}

				public void setAdId(int adId) {
					this.adId = adId;
				}

				public String getAdSignUrl() {
					return adSignUrl;
				}

				public void setAdSignUrl(String adSignUrl) {
					this.adSignUrl = adSignUrl;
				}

				public int getShouldShowClose() {
					return shouldShowClose;
				}

				public void setShouldShowClose(int shouldShowClose) {
					this.shouldShowClose = shouldShowClose;
				}

				public int getEffectiveCloseTime() {
					return effectiveCloseTime;
				}

				public void setEffectiveCloseTime(int effectiveCloseTime) {
					this.effectiveCloseTime = effectiveCloseTime;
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

				public int getIsShowAdSign() {
					return isShowAdSign;
				}

				public void setIsShowAdSign(int isShowAdSign) {
					this.isShowAdSign = isShowAdSign;
				}

				public int getAdType() {
					return adType;
				}

				public void setAdType(int adType) {
					this.adType = adType;
				}

				public int getVendor() {
					return vendor;
				}

				public void setVendor(int vendor) {
					this.vendor = vendor;
				}

				public String getVendorName() {
					return vendorName;
				}

				public void setVendorName(String vendorName) {
					this.vendorName = vendorName;
				}

				public String getVendorPid() {
					return vendorPid;
				}

				public void setVendorPid(String vendorPid) {
					this.vendorPid = vendorPid;
				}

				public int getIsIntergrated() {
					return isIntergrated;
				}

				public void setIsIntergrated(int isIntergrated) {
					this.isIntergrated = isIntergrated;
				}

				public String getExtraReport() {
					return extraReport;
				}

				public void setExtraReport(String extraReport) {
					this.extraReport = extraReport;
				}
			}
		}
	}
}
