/*
 * Wraps the changed read-history entries in one list, so they travel as a single serializable
 * object. The list is held by reference and stays null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveReadhistoryParentBean implements Serializable
{

	private static final long	serialVersionUID	= 727336943660361304L;
	
	/** 最新数据*/
	private ArrayList<SaveReadhistoryBean> changedReadhistoryInfo;

	public ArrayList<SaveReadhistoryBean> getChangedReadhistoryInfo()
	{
		return changedReadhistoryInfo;
	}

	public void setChangedReadhistoryInfo(
			ArrayList<SaveReadhistoryBean> changedReadhistoryInfo)
	{
		this.changedReadhistoryInfo = changedReadhistoryInfo;
	}
}
