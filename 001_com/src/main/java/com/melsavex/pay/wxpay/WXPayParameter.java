/*
 * Plain serializable holder for one order. The signed fields from the server are copied unchanged
 * into the request WxPayHelper sends, while title and notifyUri travel with the order but are not
 * part of that request. No field is checked, so any of them may be null.
 */
package com.melsavex.pay.wxpay;

import java.io.Serializable;

/**
 * 微信支付参数（服务端下单返回的预支付订单），支付完成后带回微信的交易号
 */
public class WXPayParameter implements Serializable {
    private String title;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named _package because package is a Java keyword; WxPayHelper copies it into
     * PayReq.packageValue.
     */
    private String _package;
    private String noncestr;
    /**
     * Kept as text and passed on unchanged as the request's timeStamp.
     */
    private String timestamp;
    /**
     * Passed through as given; nothing here computes or checks it.
     */
    private String sign;
    /** 支付结果通知地址 */
    private String notifyUri;
    /** 微信返回的交易号 */
    private String transaction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String get_package() {
        return _package;
    }

    public void set_package(String _package) {
        this._package = _package;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
