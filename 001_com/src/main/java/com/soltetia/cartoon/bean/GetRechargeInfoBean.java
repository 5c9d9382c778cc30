/*
 * Lists the recharge channels for an area, together with the area id and a business name, all
 * stored as given.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取充值方式bean
 */
public class GetRechargeInfoBean implements Serializable{

	/**
	 * No serialVersionUID is declared, so Java computes one from the class shape, and any member
	 * change alters it.
	 */
	private int areaId;
	private String bizName;
	private List<RechargeInfoBean> channels;
	
	public List<RechargeInfoBean> getChannels() {
		return channels;
	}

	public void setChannels(List<RechargeInfoBean> channels) {
		this.channels = channels;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}


	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	
	
}
