/*
 * Parses a product-detail JSON string once at construction and keeps only its "productId";
 * malformed JSON throws JSONException.
 */
package com.soltetia.cartoon.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class SkuDetails {
    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() { return sku; }
}
