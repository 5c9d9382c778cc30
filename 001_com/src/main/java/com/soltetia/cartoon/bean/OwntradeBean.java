/*
 * Flat, mutable serializable record of order and payment values: a trade code, a subject, the
 * amount, notify addresses, merchant identifiers and signature-related strings, mostly Strings
 * with a few ints. It does no parsing, validation or signing. Every getter returns exactly what
 * the last setter stored, or null or 0 if none ran. Several values appear under two naming styles,
 * such as notifyUri and notify_url or paymentType and payment_type. These are separate fields that
 * never update each other, so callers must fill the set that the consuming code reads.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class OwntradeBean implements Serializable {
    private static final long serialVersionUID = -99523307779568386L;

    /**
     * tradeCode and out_trade_no are independent fields. Setting one leaves the other unchanged.
     */
    private String tradeCode;
    private String subject;
    private String introduction;
    private String remark;
    private String extra;
    private String amount;  // JSON text of the amount, parsed into amountBean by the caller
    /**
     * amountBean is stored separately from the amount string. Setting either never changes the
     * other, so after updating amount the caller must also reset amountBean, or the two will
     * disagree.
     */
    private AmountBean amountBean;
    private String displayName;
    private String notifyUri;
    private int environment;  // 1 or 2 selects the pay environment
    /**
     * environmentTxt is an unrelated String. Nothing here derives it from environment or the
     * reverse.
     */
    private String environmentTxt;
    private String clientId;
    private String merId;
    private String hashKey;
    private String v1;
    private String v2;
    /**
     * paywayType and paymentType are ints that start at 0. Neither is linked to the String
     * payment_type below, and no accessor converts between them.
     */
    private int paywayType;
    private int paymentType;
    private String developerPayload;
    private String merchantName;
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageStr because package is a reserved word in Java and cannot be a field name. The
     * accessors follow as getPackageStr and setPackageStr.
     */
    private String packageStr;
    private String noncestr;
    /**
     * Kept as a String, so no numeric range or time format is enforced here.
     */
    private String timestamp;
    /**
     * The class never computes or verifies this value; it is whatever the caller set. Editing any
     * other field afterwards leaves it untouched.
     */
    private String sign;
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String body;
    /**
     * total_fee is a String separate from amount and amountBean, and nothing keeps these three
     * equal.
     */
    private String total_fee;
    private String notify_url;
    private String service;
    private String payment_type;
    private String _input_charset;
    /**
     * sign_type is stored apart from sign, so pairing the right type with the right signature is
     * left to the caller.
     */
    private String sign_type;

    /**
     * The accessor names drop the field's leading underscore. Bean-style introspection therefore
     * sees a property called input_charset, while anything that maps fields directly sees
     * _input_charset.
     */
    public String getInput_charset() {
        return _input_charset;
    }

    public void setInput_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public AmountBean getAmountBean() {
        return amountBean;
    }

    public void setAmountBean(AmountBean amountBean) {
        this.amountBean = amountBean;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getEnvironmentTxt() {
        return environmentTxt;
    }

    public void setEnvironmentTxt(String environmentTxt) {
        this.environmentTxt = environmentTxt;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getV1() {
        return v1;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public String getV2() {
        return v2;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public int getPaywayType() {
        return paywayType;
    }

    public void setPaywayType(int paywayType) {
        this.paywayType = paywayType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPrivacyPolicyUri() {
        return merchantPrivacyPolicyUri;
    }

    public void setMerchantPrivacyPolicyUri(String merchantPrivacyPolicyUri) {
        this.merchantPrivacyPolicyUri = merchantPrivacyPolicyUri;
    }

    public String getMerchantUserAgreementUri() {
        return merchantUserAgreementUri;
    }

    public void setMerchantUserAgreementUri(String merchantUserAgreementUri) {
        this.merchantUserAgreementUri = merchantUserAgreementUri;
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

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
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

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }
}
