/*
 * Records one change to the favourites of a manga: its id, a timestamp string, and whether the
 * change adds or removes. It also carries a display switch. toString prints the id, timestamp and
 * update type, but not isShowMoment.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SaveCollectBean implements Serializable
{
	private static final long	serialVersionUID	= 50871239239002722L;

	/**
	 * Left out of toString, so printed output does not show this value.
	 */
	private int					isShowMoment;

	/** 收藏漫画id*/
	private int					mangaId;

	/**
	 * Kept as a String rather than a number, so comparing or ordering timestamps is left to the
	 * reader.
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
		// String concatenation turns a null timestamp into the text null inside the quotes. For
		// example, id 12, no timestamp and type 1 gives SaveCollectBean{mangaId=12,
		// lastUpdateTimestamp='null', updateType=1}.
		return "SaveCollectBean{" +
				"mangaId=" + mangaId +
				", lastUpdateTimestamp='" + lastUpdateTimestamp + '\'' +
				", updateType=" + updateType +
				'}';
	}
}
