/*
 * Serializable values that PaypalPaymentManager turns into a PayPal configuration and payment. Its
 * constructor throws when clientId, environment, unit, subject or notifyUri is missing, or when
 * amount is zero or less. merchantName and the two merchant URIs may be left null.
 */
package com.melsavex.pay.paypal;

import java.io.Serializable;

public class PaypalParameter implements Serializable{

    private String title;
    /**
     * Defaults to "live"; setting it to null or empty makes the PaypalPaymentManager constructor
     * throw.
     */
    private  String environment= "live";
    private String tradeCode;

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    // PayPal上 clientId 是必须的
    private String clientId ;
    //商户名称
    private String merchantName;
    /**
     * Optional; when non-null it is parsed with Uri.parse and given to the configuration, as is
     * the user agreement URI.
     */
    private String merchantPrivacyPolicyUri;
    private String merchantUserAgreementUri;
    //paypal回调地址
    private String notifyUri;
    /**
     * Must be above zero; buildPayment converts it to BigDecimal through its string form.
     */
    private float amount;

    //金额单位
    private String unit;

    /**
     * Required; passed as the third PayPalPayment constructor argument.
     */
    private String subject;
    /**
     * Optional; buildPayment sends null as an empty string.
     */
    private String extra;




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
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

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }
}
