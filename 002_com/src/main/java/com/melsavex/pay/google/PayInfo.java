/*
 * Carries the purchase parameters for GooglePayManager: the goods id used as the SKU and checked
 * against the returned purchase, an extra string for the purchase flow, the server notify URI, and
 * a goods amount.
 */
package com.melsavex.pay.google;

public class PayInfo {
    private String goodsId;
    private String goodsAmount;
    private String extra;
    private String notifyUri;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }
}
