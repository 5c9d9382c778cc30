/*
 * Describes the ads around a manga detail chapter list in a serializable bean. Four int settings
 * sit on the outer object, and the ad lists sit in a nested Ads object under field names that
 * repeat the first two settings. Each field has a plain getter and setter.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaDetailAdBean implements Serializable {

	private static final long serialVersionUID = 3642186715532532189L;

	/**
	 * These four ints are set separately from the lists in ads, and nothing here keeps them in
	 * step.
	 */
	private int adAboveChapterSection;
	private int adBelowChapterSection;
	private int adAboveRefreshIfReappear;
	private int adBelowRefreshIfReappear;
	/**
	 * Null until setAds is called, so callers must null-check it before reading either list.
	 */
	private Ads ads;
	
	public int getAdAboveChapterSection() {
		return adAboveChapterSection;
	}
	public void setAdAboveChapterSection(int adAboveChapterSection) {
		this.adAboveChapterSection = adAboveChapterSection;
	}
	public int getAdBelowChapterSection() {
		return adBelowChapterSection;
	}
	public void setAdBelowChapterSection(int adBelowChapterSection) {
		this.adBelowChapterSection = adBelowChapterSection;
	}
	public int getAdAboveRefreshIfReappear() {
		return adAboveRefreshIfReappear;
	}
	public void setAdAboveRefreshIfReappear(int adAboveRefreshIfReappear) {
		this.adAboveRefreshIfReappear = adAboveRefreshIfReappear;
	}
	public int getAdBelowRefreshIfReappear() {
		return adBelowRefreshIfReappear;
	}
	public void setAdBelowRefreshIfReappear(int adBelowRefreshIfReappear) {
		this.adBelowRefreshIfReappear = adBelowRefreshIfReappear;
	}
	public Ads getAds() {
		return ads;
	}
	public void setAds(Ads ads) {
		this.ads = ads;
	}

	/**
	 * Non-static inner class, so an Ads instance keeps a hidden reference to its enclosing
	 * MangaDetailAdBean, and serializing it also serializes that outer bean.
	 */
	public class Ads implements Serializable{
		
		private static final long serialVersionUID = -5611410879963474140L;
		
		/**
		 * These reuse the outer field names but hold lists of AdBean. The outer
		 * getAdAboveChapterSection returns an int, while this one returns a list.
		 */
		private ArrayList<AdBean> adAboveChapterSection;
		private ArrayList<AdBean> adBelowChapterSection;
		
		public ArrayList<AdBean> getAdAboveChapterSection() {
			return adAboveChapterSection;
		}
		public void setAdAboveChapterSection(ArrayList<AdBean> adAboveChapterSection) {
			this.adAboveChapterSection = adAboveChapterSection;
		}
		public ArrayList<AdBean> getAdBelowChapterSection() {
			return adBelowChapterSection;
		}
		public void setAdBelowChapterSection(ArrayList<AdBean> adBelowChapterSection) {
			this.adBelowChapterSection = adBelowChapterSection;
		}
		
	}

}
