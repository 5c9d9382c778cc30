/*
 * Holds the reading-screen ad setup in two layers. The outer fields carry settings for three
 * positions: pages that get an ad inserted, the ad after the last page, and the recommend page.
 * The nested Ads object carries the ad detail lists, slot sizes and VIP removal flags for the same
 * three positions. Every member is a plain field with a getter and setter, and nothing checks or
 * fills in values, so an unset list stays null and an unset int stays 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadingAdBean implements Serializable
{
	private static final long serialVersionUID = -72173149526049887L;
	
    /** 插页广告  */
	private ArrayList<Integer> adAfterPages;
    /** 末页广告  */
	private AfterLastPage adAfterLastPage;
	/** 推荐页广告  */
	private int adRecommend;
	
	/**
	 * Null until setAds is called, so readers of the nested lists must expect that.
	 */
	private Ads ads;
	
	public ArrayList<Integer> getAdAfterPages() {
		return adAfterPages;
	}

	public void setAdAfterPages(ArrayList<Integer> adAfterPages) {
		this.adAfterPages = adAfterPages;
	}

	public AfterLastPage getAdAfterLastPage() {
		return adAfterLastPage;
	}

	public void setAdAfterLastPage(AfterLastPage adAfterLastPage) {
		this.adAfterLastPage = adAfterLastPage;
	}

	public int getAdRecommend() {
		return adRecommend;
	}

	public void setAdRecommend(int adRecommend) {
		this.adRecommend = adRecommend;
	}

	public Ads getAds() {
		return ads;
	}

	public void setAds(Ads ads) {
		this.ads = ads;
	}

	/**
	 * Non-static inner class, so an instance can only be built from an existing ReadingAdBean
	 * (outer.new Ads()). Java serialization also writes that enclosing bean with it.
	 */
	public class Ads implements Serializable{

		private static final long serialVersionUID = 4900299056600212535L;
		
		/** 插页广告  */
		private ArrayList<AdCommDetailBean> adAfterPages;
	    /** 末页广告  */
		private ArrayList<AdCommDetailBean> adAfterLastPage;
	    /** 推荐页广告  */
		private ArrayList<AdCommDetailBean> adRecommend;
		
		/**
		 * Only the last-page and recommend-page slots have width and height pairs; the
		 * inserted-page list has no size fields here.
		 */
		private int adAfterLastPageWidth;
		
		private int adAfterLastPageHeight;
		
		private int adRecommendWidth;
		
		private int adRecommendHeight;
		
	    //	vip是否去除末页广告
	   private int isVipRemoveAdAfterLastPage;
		
	    //	vip是否去除推荐页广告
	   private int isVipRemoveAdRecommend;

		public ArrayList<AdCommDetailBean> getAdAfterPages() {
			return adAfterPages;
		}

		public void setAdAfterPages(ArrayList<AdCommDetailBean> adAfterPages) {
			this.adAfterPages = adAfterPages;
		}

		public ArrayList<AdCommDetailBean> getAdAfterLastPage() {
			return adAfterLastPage;
		}

		public void setAdAfterLastPage(ArrayList<AdCommDetailBean> adAfterLastPage) {
			this.adAfterLastPage = adAfterLastPage;
		}

		public ArrayList<AdCommDetailBean> getAdRecommend() {
			return adRecommend;
		}

		public void setAdRecommend(ArrayList<AdCommDetailBean> adRecommend) {
			this.adRecommend = adRecommend;
		}

		public int getAdAfterLastPageWidth() {
			return adAfterLastPageWidth;
		}

		public void setAdAfterLastPageWidth(int adAfterLastPageWidth) {
			this.adAfterLastPageWidth = adAfterLastPageWidth;
		}

		public int getAdAfterLastPageHeight() {
			return adAfterLastPageHeight;
		}

		public void setAdAfterLastPageHeight(int adAfterLastPageHeight) {
			this.adAfterLastPageHeight = adAfterLastPageHeight;
		}

		public int getAdRecommendWidth() {
			return adRecommendWidth;
		}

		public void setAdRecommendWidth(int adRecommendWidth) {
			this.adRecommendWidth = adRecommendWidth;
		}

		public int getAdRecommendHeight() {
			return adRecommendHeight;
		}

		public void setAdRecommendHeight(int adRecommendHeight) {
			this.adRecommendHeight = adRecommendHeight;
		}

		public int getIsVipRemoveAdAfterLastPage() {
			return isVipRemoveAdAfterLastPage;
		}

		public void setIsVipRemoveAdAfterLastPage(int isVipRemoveAdAfterLastPage) {
			this.isVipRemoveAdAfterLastPage = isVipRemoveAdAfterLastPage;
		}

		public int getIsVipRemoveAdRecommend() {
			return isVipRemoveAdRecommend;
		}

		public void setIsVipRemoveAdRecommend(int isVipRemoveAdRecommend) {
			this.isVipRemoveAdRecommend = isVipRemoveAdRecommend;
		}
	}
	/**末页广告*/
	public class AfterLastPage implements Serializable{
		private static final long serialVersionUID = -7811753298780101634L;
		
		/**是否开启末页广告(0关闭；1开启)*/
		private int isOpen;
		/**是否只在话末最后一页显示*/
		private int onlyInLastSection;
		

		public int getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}

		public int getOnlyInLastSection() {
			return onlyInLastSection;
		}

		public void setOnlyInLastSection(int onlyInLastSection) {
			this.onlyInLastSection = onlyInLastSection;
		}
		
	}

}
