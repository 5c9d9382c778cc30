/*
 * Carries one reading-history record to be saved: manga id, section id, two page positions, the
 * last update timestamp as text and an update type. Values come from a SaveReadhistoryBean or from
 * the setters.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 保存阅读历史的entitiy
 */
public class SaveReadhistoryEntity implements Serializable {
    private static final long serialVersionUID = -1720687391270709044L;
	private int               mangaId;
	private int               sectionId;
	/**
	 * Kept separate from sectionApppage. The constructor copies each from its own getter, so the
	 * two pages can differ.
	 */
	private int               sectionPage;
	private int               sectionApppage;
	private String            lastUpdateTimestamp;
	// 更新类型
	private int               updateType;

	/**
	 * Copies the four ints and updateType directly and passes only the timestamp through
	 * StringUtils.safeToStringOrEmpty. A null bean leaves every int 0 and the timestamp null.
	 */
	public SaveReadhistoryEntity(SaveReadhistoryBean saveReadhistoryBean) {
	    if(saveReadhistoryBean!= null) {
	        mangaId = saveReadhistoryBean.getMangaId();
	        sectionId = saveReadhistoryBean.getSectionId();
	        sectionPage = saveReadhistoryBean.getSectionPage();
	        sectionApppage = saveReadhistoryBean.getSectionApppage();
	        lastUpdateTimestamp = StringUtils.safeToStringOrEmpty(saveReadhistoryBean.getLastUpdateTimestamp());
	        updateType = saveReadhistoryBean.getUpdateType();
	    }
	}

	/**
	 * Leaves every int at 0 and lastUpdateTimestamp null until the setters fill them.
	 */
	public SaveReadhistoryEntity() {

    }

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getSectionPage() {
		return sectionPage;
	}

	public void setSectionPage(int sectionPage) {
		this.sectionPage = sectionPage;
	}

	public int getSectionApppage() {
		return sectionApppage;
	}

	public void setSectionApppage(int sectionApppage) {
		this.sectionApppage = sectionApppage;
	}

	public String getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

}
