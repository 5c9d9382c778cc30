/*
 * Parses one purchase JSON string into order id, product id and token, while keeping the raw
 * string and its signature for verification.
 */
package com.soltetia.cartoon.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google Play 内购订单（INAPP_PURCHASE_DATA 及其签名）
 */
public class ChannelInfo {
    String itemType;
    String orderId;
    String sku;
    String token;
    /**
     * Kept verbatim; the signature covers this exact text, not a re-serialized copy.
     */
    String originalJson;
    String signature;

    public ChannelInfo(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException out of the constructor; missing keys become empty
        // strings through optString.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        // Takes token if present, else purchaseToken, else an empty string, which
        // IabHelper.consume rejects.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
