/*
 * Describes one recharge channel: its protocol name, display name, icon, hint text, and the list
 * of RechargeGoodsBean items offered through it. Each value is set and read unchanged. The goods
 * list is held by reference and stays null if never set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {
	
	private String name;//渠道名称（协议层固定字段，如：goodsAmountType）
	private String displayName;//渠道名称（用给界面显示）
	private String iconUrl;//RechargeType（URL）图标URL
	private List<RechargeGoodsBean> rechargeGoods;/** 商品集合*/
	private String description;//RechargeType（URL）提示信息
	private String subscript;//预留字段
	
	/**
	 * Starts at 0 when never set, which the field comment lists as no restriction.
	 */
	private int supportProxyType;//支持供应商； 0:不限制1：google play 2：pagro
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	/**
	 * Keeps the caller's list itself, so adding to or clearing that list later changes this
	 * channel's goods.
	 */
	public void setRechargeGoods(List<RechargeGoodsBean> rechargeGoods) {
		this.rechargeGoods = rechargeGoods;
	}
	public List<RechargeGoodsBean> getRechargeGoods() {
		return rechargeGoods;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public String getSubscript() {
		return subscript;
	}
	public void setSubscript(String subscript) {
		this.subscript = subscript;
	}
	public int getSupportProxyType() {
		return supportProxyType;
	}
	public void setSupportProxyType(int supportProxyType) {
		this.supportProxyType = supportProxyType;
	}
	
}
