/*
 * Holds the data for one row of a recharge list: a layout type, display texts, a list of goods and
 * a list of recharge details with the chosen entry of each, and order and payment values. Every
 * member is a plain getter or setter with no checks. The selected goods, selected info and
 * selected index are therefore not kept in step with their lists here, and callers must update
 * them together. Amounts such as price, coupon and payAmount are kept as strings, while discount
 * is a float and quantity an int.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.adapter.RechargeAdapter;
import com.soltetia.cartoon.bean.RechargeGoodsBean;
import com.soltetia.cartoon.bean.RechargeInfoBean;

import java.util.List;

public class RechargeItemEntity {

    /**
     * Not checked to be an element of infoList; it can point at any object or be null.
     */
    private RechargeInfoBean selectedInfo;//已选择充值明细

    private List<RechargeInfoBean> infoList;//充值明细

    private RechargeGoodsBean defaultGoods;//默认的商品

    /**
     * Separate from defaultGoods: setting one never changes the other, so a caller that wants the
     * default preselected must copy it in.
     */
    private RechargeGoodsBean selectedGoods;//已选择商品

    private List<RechargeGoodsBean> goodsList;//list商品

    /**
     * Starts as TYPE_CONTENT, so a row built without setItemType is treated as the content layout
     * by anything that switches on this value.
     */
    private RechargeAdapter.ITEM_TYPE itemType = RechargeAdapter.ITEM_TYPE.TYPE_CONTENT;//布局类型

    private String title;//标题

    private String subtitle;//追加描述

    private String desc;// 项目描述

    private String notice;//提示信息
    /**
     * Shares its comment with notice but is a separate field with its own getter and setter;
     * writing one leaves the other unchanged.
     */
    private String remark;//提示信息

    private String hint;//T币不足提示

    private String tips;// 提示文本

    private String coupon;// 优惠券金额

    private String price;//价格

    private String code;//tag

    /**
     * Stays 0.0f until setDiscount is called; nothing here derives it from price or coupon.
     */
    private float discount;// 折扣比例


    /**
     * Stays 0 until setQuantity is called, so a row that never sets it reads as zero.
     */
    private int quantity;//T币数量

    private String orderId;//订单号

    private String payType;//默认的支付方式

    private String payAmount;//需要支付人民币的金额

    private String channel;//默认添加的渠道

    /**
     * False until setChecked is called.
     */
    private boolean checked;//默认是否选中
    /**
     * Starts at 0, which is also the first valid position, so an unset index cannot be told apart
     * from a choice of the first entry. It is not bounds-checked against either list.
     */
    private int selectedIndex;//已选择位置

    /**
     * Both stay null until their setters are called.
     */
    private String protocolUrl;
    private String buttonText;

    public RechargeGoodsBean getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(RechargeGoodsBean selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    public RechargeGoodsBean getDefaultGoods() {
        return defaultGoods;
    }

    public void setDefaultGoods(RechargeGoodsBean defaultGoods) {
        this.defaultGoods = defaultGoods;
    }

    public RechargeInfoBean getSelectedInfo() {
        return selectedInfo;
    }

    public void setSelectedInfo(RechargeInfoBean selectedInfo) {
        this.selectedInfo = selectedInfo;
    }

    public List<RechargeGoodsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list also show through
     * getGoodsList.
     */
    public void setGoodsList(List<RechargeGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the string exactly as set, or null if setPayAmount was never called; no conversion
     * to a number happens here.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getTips() {
        return tips;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public float getDiscount() {
        return discount;
    }

    public String getHint() {
        return hint;
    }

    public String getNotice() {
        return notice;
    }

    public String getCoupon() {
        return coupon;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getChannel() {
        return channel;
    }

    public String getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public List<RechargeInfoBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<RechargeInfoBean> infoList) {
        this.infoList = infoList;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public RechargeAdapter.ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(RechargeAdapter.ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getQuantity() {
        return quantity;
    }

}
