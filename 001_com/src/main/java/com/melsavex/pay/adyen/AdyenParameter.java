/*
 * Serializable carrier for one Adyen card payment. It holds the trade code, public key, extra
 * value, amount and subject, plus the card values, the encrypted result and the loading flag that
 * AdyenCardForm writes back before the parameter is handed to the PayManager listener.
 */
package com.melsavex.pay.adyen;

import java.io.Serializable;

/**
 * Adyen支付的传入参数
 */
public class AdyenParameter implements Serializable {

    /** 交易单号 */
    private String tradeCode;

    /** 用于加密卡信息的公钥 */
    private String publicKey;

    /**
     * Has no comment of its own and is reached only through getV2 and setV2.
     */
    private String extra;

    /** 费用 */
    private String amount;

    /** 本次支付主题 */
    private String subject;

    /** 国际信用卡加密数据 */
    private String cardEncryptedJson;

    /** 卡号 */
    private String cardNumber;

    /** 持卡人姓名 */
    private String cardHolderName;

    /** cvc码 */
    private String cvc;

    /** 过期月 */
    private String expireMonth;

    /** 过期年 */
    private String expireYear;

    /** 是否正在发起支付 */
    private boolean loadingPay = false;

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    /**
     * getV1 and setV1 read and write the publicKey field; AdyenCardForm passes getV1 to the card
     * object's f call.
     */
    public String getV1() {
        return publicKey;
    }

    public void setV1(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * getV2 and setV2 read and write the extra field.
     */
    public String getV2() {
        return extra;
    }

    public void setV2(String extra) {
        this.extra = extra;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCardEncryptedJson() {
        return cardEncryptedJson;
    }

    public void setCardEncryptedJson(String cardEncryptedJson) {
        this.cardEncryptedJson = cardEncryptedJson;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getExpireMonth() {
        return expireMonth;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public String getExpireYear() {
        return expireYear;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }

    /**
     * AdyenCardForm checks this first in submitPayment; it sets the flag to true after the
     * hand-off and to false when encryption throws.
     */
    public boolean isLoadingPay() {
        return loadingPay;
    }

    public void setLoadingPay(boolean loadingPay) {
        this.loadingPay = loadingPay;
    }
}
