/*
 * Holds two display switches, one for reading history and one for favourites. Both start at 1,
 * which the comments read as shown, so a newly built instance shows both. The setters accept any
 * int without checking that it is 0 or 1.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ShowMomentBean implements Serializable{
	private static final long serialVersionUID = 7653614716760367920L;
	
	/** 历史记录是否显示
	 * 1.显示
	 * 0.不显示*/
	private int	isShowReadhistoryMoment = 1;
	
	/** 收藏数据是否显示
	 * 1.显示
	 * 0.不显示*/
	private int	isShowCollectMoment = 1;

	/**
	 * Returns the stored int directly, so a value other than 0 or 1 reaches callers unchanged.
	 */
	public int getIsShowReadhistoryMoment() {
		return isShowReadhistoryMoment;
	}

	public void setIsShowReadhistoryMoment(int isShowReadhistoryMoment) {
		this.isShowReadhistoryMoment = isShowReadhistoryMoment;
	}

	public int getIsShowCollectMoment() {
		return isShowCollectMoment;
	}

	public void setIsShowCollectMoment(int isShowCollectMoment) {
		this.isShowCollectMoment = isShowCollectMoment;
	}
	
	
}
