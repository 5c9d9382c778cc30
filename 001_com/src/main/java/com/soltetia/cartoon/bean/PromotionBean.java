/*
 * Carries one promotion for a section: the section id, a description and two coin prices, the
 * current mangaCoin and the originalMangaCoin. Both prices are plain ints, and nothing checks that
 * one is below the other; an unset price reads 0.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 促销信息
 */
public class PromotionBean implements Serializable {

	private static final long serialVersionUID = -163527555775711889L;

	private int sectionId;
	private String promotionDescription;
	private int mangaCoin;
	private int originalMangaCoin;

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getPromotionDescription() {
		return promotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public int getMangaCoin() {
		return mangaCoin;
	}

	public void setMangaCoin(int mangaCoin) {
		this.mangaCoin = mangaCoin;
	}

	public int getOriginalMangaCoin() {
		return originalMangaCoin;
	}

	public void setOriginalMangaCoin(int originalMangaCoin) {
		this.originalMangaCoin = originalMangaCoin;
	}

}
