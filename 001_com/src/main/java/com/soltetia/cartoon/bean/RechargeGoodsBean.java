/*
 * Carries one purchasable recharge item: its ids, the price in several display forms, discount
 * text, icon, name and a recommend flag. Each accessor stores or returns its field unchanged.
 * Building a display price from amount, amountSymbol and amountUnit is left to whatever reads the
 * bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RechargeGoodsBean implements Serializable {
	
	private String goodsId;	//商品ID
	private String activityId;//活动ID
	private String originalAmountText;//原价，需要在前面加￥符号（iOS直接展示这个字段）

	/**
	 * Stored apart from amount and amountUnit, and nothing in this class joins the three into one
	 * string.
	 */
	private String amountSymbol;
	private float amount;//显示在界面上的单位是元，例如该字段值为600，界面上显示的才是6.00
	private String cybAmountText;//折算成“次元币”的显示(iOS 用这个字段替换带单位的amount字段)
	private String gbAmountText;//折算“龟贝”(iOS用这个字段替换带单位的amount字段)
	private String discountText;//折扣描述
	private String iconUrl;//商品图标URL
	private String goodsName;//商品名称
	private String amountUnit;//单位名称，（ 枚、行、元宝、CY币等）
	private boolean isRecommend;
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setOriginalAmountText(String originalAmountText) {
		this.originalAmountText = originalAmountText;
	}
	public String getOriginalAmountText() {
		return originalAmountText;
	}
	public String getAmountSymbol() {
		return amountSymbol;
	}
	public void setAmountSymbol(String amountSymbol) {
		this.amountSymbol = amountSymbol;
	}
	/**
	 * Takes the raw number with no scaling, so the unit conversion in the field comment has to
	 * happen wherever the value is shown.
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public float getAmount() {
		return amount;
	}
	public void setCybAmountText(String cybAmountText) {
		this.cybAmountText = cybAmountText;
	}
	public String getCybAmountText() {
		return cybAmountText;
	}
	public void setGbAmountText(String gbAmountText) {
		this.gbAmountText = gbAmountText;
	}
	public String getGbAmountText() {
		return gbAmountText;
	}
	public void setDiscountText(String discountText) {
		this.discountText = discountText;
	}
	public String getDiscountText() {
		return discountText;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getAmountUnit() {
		return amountUnit;
	}
	public void setAmountUnit(String amountUnit) {
		this.amountUnit = amountUnit;
	}
	/**
	 * With setRecommend, this follows the JavaBeans boolean pattern, so introspection sees a
	 * property named recommend while the field itself is named isRecommend. Tools that read fields
	 * rather than accessors see the longer name.
	 */
	public boolean isRecommend() {
		return isRecommend;
	}
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	
}
