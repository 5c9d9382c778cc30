/*
 * Holds the details of one in-app purchase as plain strings with getters and setters. PayManager
 * reads productId as the SKU for launching the purchase and for matching the purchase that comes
 * back, and it reads developerPayload as the payload sent with the request.
 */
package com.soltetia.cartoon.module.pay;

/**
 * content 支付需要保存的信息
 */
public class PayInfo {

    private String orderId;//订单号
    /**
     * PayManager launches the purchase with this value and later compares it with the SKU of the
     * finished purchase; only a match is sent to the server.
     */
    private String productId;//商品code 即productid
    private String price;//价格
    /**
     * Passed as the payload argument of IabHelper.launchPurchaseFlow.
     */
    private String developerPayload;//开发者附加数据
    private String goodsName;//商品名称


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
