/*
 * Records one reading-history change for a manga. It carries the section reached, the page within
 * it, the page shown in the app, a timestamp, and the add-or-remove type.
 * SaveReadhistoryParentBean gathers these into a list. toString prints every field except
 * isShowMoment.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SaveReadhistoryBean implements Serializable
{
	private static final long	serialVersionUID	= -1720687391270709044L;
	
	/**
	 * Not included in toString output.
	 */
	private int					isShowMoment;

	/** 历史记录漫画id*/
	private int					mangaId;

	/** 信息id*/
	private int					sectionId;

	/** 区域页码（或再乘10表示百分比）*/
	private int					sectionPage;

	/** 当前App页面页码*/
	private int					sectionApppage;
	
	/**
	 * A String, not a number, so comparing two timestamps is up to the caller.
	 */
	private String				lastUpdateTimestamp;

	/** 操作类型 1++ 2--*/
	private int					updateType;

	public int getIsShowMoment()
	{
		return isShowMoment;
	}

	public void setIsShowMoment(int isShowMoment)
	{
		this.isShowMoment = isShowMoment;
	}

	public int getMangaId()
	{
		return mangaId;
	}

	public void setMangaId(int mangaId)
	{
		this.mangaId = mangaId;
	}

	public int getSectionId()
	{
		return sectionId;
	}

	public void setSectionId(int sectionId)
	{
		this.sectionId = sectionId;
	}

	/**
	 * Returns the stored value with no scaling. Under the percentage reading in the field comment,
	 * a stored 7 stands for 70 percent, and the caller does that multiplication.
	 */
	public int getSectionPage()
	{
		return sectionPage;
	}

	public void setSectionPage(int sectionPage)
	{
		this.sectionPage = sectionPage;
	}

	/**
	 * Separate from sectionPage and never scaled, so the two page numbers can differ for the same
	 * record.
	 */
	public int getSectionApppage()
	{
		return sectionApppage;
	}

	public void setSectionApppage(int sectionApppage)
	{
		this.sectionApppage = sectionApppage;
	}

	public String getLastUpdateTimestamp()
	{
		return lastUpdateTimestamp;
	}

	public void setLastUpdateTimestamp(String lastUpdateTimestamp)
	{
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public int getUpdateType()
	{
		return updateType;
	}

	public void setUpdateType(int updateType)
	{
		this.updateType = updateType;
	}

	@Override
	public String toString()
	{
		// Section strings are quoted and null becomes the text null. For example:
		// SaveReadhistoryBean{mangaId=5, sectionId=30, sectionPage=4, sectionApppage=2,
		// lastUpdateTimestamp='null', updateType=1}.
		return "SaveReadhistoryBean{" +
				"mangaId=" + mangaId +
				", sectionId=" + sectionId +
				", sectionPage=" + sectionPage +
				", sectionApppage=" + sectionApppage +
				", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
				", updateType=" + updateType +
				'}';
	}
}
