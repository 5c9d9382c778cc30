/*
 * Keeps two maps keyed by SKU, one for product details and one for owned purchases. Package code
 * fills them through the package-private constructor and add methods, and callers query by SKU or
 * get list copies. Adding a second entry for the same SKU replaces the first.
 */
package com.melsavex.pay.google.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示已拥有的商品和商品详情的清单。
 */

public class Inventory{
    Map<String, SkuDetails> skuDetailsMap;
    /**
     * Public and mutable, so outside code can change ownership without going through the add and
     * erase methods.
     */
    public Map<String, Purchase> purchaseMap;

    Inventory() {
        skuDetailsMap = new HashMap<>();
        purchaseMap = new HashMap<>();
    }


    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }


    public Purchase getPurchase(String sku) {
      return purchaseMap.get(sku);
    }


    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }


    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    public void erasePurchase(String sku) {
        if (purchaseMap.containsKey(sku)) purchaseMap.remove(sku);
    }


    List<String> getAllOwnedSkus() {
        //返回所有已拥有商品的商品ID
        return new ArrayList<>(purchaseMap.keySet());
    }

    /** 已拥有的商品 */
    List<String> getOwnedSkusOfType(String itemType) {
        List<String> result = new ArrayList<>();
        // Every stored purchase needs a non-null item type, or this comparison throws; list order
        // follows the HashMap and is not fixed.
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }


    List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
