/*
 * Parses one purchase JSON into the fields IabHelper needs, and keeps the raw JSON and its
 * signature for verification and display.
 */
package com.melsavex.pay.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google Play 内购订单（INAPP_PURCHASE_DATA 及其签名）
 */
public class Purchase {
    String itemType;
    String sku;
    String token;
    String developerPayload;
    String originalJson;
    String signature;

    /**
     * Throws JSONException only when the text is not a JSON object; a missing key becomes an empty
     * string because optString is used.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        // Reads token and falls back to purchaseToken. If neither exists, the token is empty and
        // consume rejects the purchase as missing its token.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
