/*
 * Pairs a manga's MangaInfoBean with an action id, an action time and a UserInfoBean author. The
 * class is marked deprecated, so the compiler warns wherever it is used.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

@Deprecated
public class SaveMangaActionBean implements Serializable
{
	private static final long	serialVersionUID	= 8579620719043274885L;

	/** 没用的字段*/
	private String				id;

	/**
	 * The only field not marked as unneeded. The setter stores the given object by reference.
	 */
	private MangaInfoBean			mangaInfo;

	/** 没用的字段*/
	private String				actionTime;

	/** 没用的字段*/
	private UserInfoBean			author;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public MangaInfoBean getMangaInfo()
	{
		return mangaInfo;
	}

	public void setMangaInfo(MangaInfoBean mangaInfo)
	{
		this.mangaInfo = mangaInfo;
	}

	public String getActionTime()
	{
		return actionTime;
	}

	public void setActionTime(String actionTime)
	{
		this.actionTime = actionTime;
	}

	public UserInfoBean getAuthor()
	{
		return author;
	}

	public void setAuthor(UserInfoBean author)
	{
		this.author = author;
	}
}
