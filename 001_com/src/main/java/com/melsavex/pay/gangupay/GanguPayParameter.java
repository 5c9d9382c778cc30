/*
 * Serializable set of values for the convenience-store payment channel: merchant ID and key, pay
 * and payment type codes, trade code, amount and unit, subject, remark, and text shown to the
 * payer. GanguPayStarter reads merID, merKey, the sandbox flag, iPayType and paymentType to build
 * its gateway. On each start it overwrites strDate with the current date string, so a value set
 * here beforehand is replaced.
 */
package com.melsavex.pay.gangupay;

import java.io.Serializable;

public class GanguPayParameter implements Serializable{
    private String title;
    //超商商戶編號
    private String merID;
    //商戶密鑰
    private String merKey;
    //參考金流Spec
    private int iPayType;
    //參考金流Spec
    private int paymentType;
    //參考金流Spec
    private String tradeCode;
    /**
     * Filled by GanguPayStarter.start from DateUtils.getDateString() before the gateway is
     * created.
     */
    private String strDate;
    //購買的金額數量
    private float amount;
    //金額單位
    private int unit;
    //商品名称
    private String subject;
    private String extra;
    //額外訊息
    private String remark;
    //是否是測試賬號
    private boolean sandbox = false;
    /**
     * Default payer instructions in Chinese. They tell the payer to note the code shown after
     * ordering, to pay it at a store kiosk, that points arrive within minutes, and that no fee is
     * charged. setIntroduction replaces the whole text.
     */
    private String  introduction = "1. 請在下單後記下頁面顯示的超商代碼。\n" +
        "2. 前往所選之超商繳費: 全家FamiPort點選\"繳費\"->\"代碼繳費\"\n->\"輸入系統產生之代碼\"OK-go點選\"繳費\"->\"代碼繳費\"\n->\"輸入系統產生之代碼\"萊爾富Life-ET點選\"代收繳款\"\n->\"網路交易\"->\"萬付通\"->\"輸入系統產生之代碼\"\n" +
        "3. 繳費完這筆交易就完成，系統會在付款後的幾分鐘內儲值點卷\n至您的帳戶。\n" +
        "4. 繳交費用時，我們不會收取任何的手續費。";


    private String notifyUri;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMerID() {
        return merID;
    }

    public void setMerID(String merID) {
        this.merID = merID;
    }

    public String getMerKey() {
        return merKey;
    }

    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    public int getiPayType() {
        return iPayType;
    }

    public void setiPayType(int iPayType) {
        this.iPayType = iPayType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isbSet() {
        return sandbox;
    }

    public void setbSet(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }
}
