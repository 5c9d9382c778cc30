/*
 * Carries one ad entry as a serializable value object: an ID, an image, a manga ID, a skip type
 * with its route URL and parameters, a title and subtitle, an ad type, an icon, and an optional
 * nested background with a colour and an alpha. The accessors store and return values as given,
 * and toString joins every field into one line for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetAditemBean implements Serializable {

	/**
	 * Pins the serialized form; changing it breaks reading of copies written earlier with Java
	 * serialization.
	 */
	private static final long serialVersionUID = 2453068849434377909L;
	private int adId;// 广告ID
	private String adImage;// 广告图片
	private String adMangaId;// 广告id
	private String adSkipType;// 跳转类型
	private String adRouteUrl;// 跳转URL
	private String adRouteParams;// 跳转参数
	private String adTitle;// 广告标题
	private String adContent;// 广告副标题
	private int adType;// 广告类型
	private String icon;
	/**
	 * Null unless it is set, and toString then prints background=null instead of failing.
	 */
	private Background background;

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdMangaId() {
		return adMangaId;
	}

	public void setAdMangaId(String adMangaId) {
		this.adMangaId = adMangaId;
	}

	public String getAdSkipType() {
		return adSkipType;
	}

	public void setAdSkipType(String adSkipType) {
		this.adSkipType = adSkipType;
	}

	public String getAdRouteUrl() {
		return adRouteUrl;
	}

	public void setAdRouteUrl(String adRouteUrl) {
		this.adRouteUrl = adRouteUrl;
	}

	public String getAdRouteParams() {
		return adRouteParams;
	}

	public void setAdRouteParams(String adRouteParams) {
		this.adRouteParams = adRouteParams;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	@Override
	public String toString() {
		// String concatenation turns any null field into the text null, so unset fields never make
		// this throw; the background part uses Object.toString because Background does not
		// override it, which gives a class name and a hash.
		return "GetAditemBean{" + "adId=" + adId + ", " + "adImage='" + adImage + '\'' + ", " + "adMangaId='" + adMangaId + '\'' + ", "
				+ "adSkipType='" + adSkipType + '\'' + ", " + "adRouteUrl='" + adRouteUrl + '\'' + ", " + "adRouteParams='" + adRouteParams + '\'' + ", "
				+ "adTitle='" + adTitle + '\'' + ", " + "adContent='" + adContent + '\'' + ", " + "adType=" + adType + ", " + "icon='" + icon
				+ '\'' + ", " + "background=" + background + '}';
	}

	/**
	 * Non-static inner class, so each instance keeps a hidden reference to a GetAditemBean and
	 * must be created through one, as outer.new Background(); serializing it also writes that
	 * outer object.
	 */
	public class Background implements Serializable {

		private static final long serialVersionUID = 5403031758332007069L;
		private String color;// 颜色(颜色码)
		private float alpha;//透明度

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public float getAlpha() {
			return alpha;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}


	}
}
