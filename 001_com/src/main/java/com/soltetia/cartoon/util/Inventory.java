package com.soltetia.cartoon.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
    /**
     * Both maps are keyed by SKU, so each SKU holds at most one details entry and at most one
     * purchase.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    /**
     * This map is public and mutable, so callers can change it without going through addPurchase
     * or removePurchase.
     */
    public Map<String, ChannelInfo> purchaseMap = new HashMap<String, ChannelInfo>();

    Inventory() {
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public ChannelInfo getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns whether or not there exists a purchase of the given product.
     */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Return whether or not details about the given product are available.
     */
    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just
     * modifies the Inventory object locally.
     */
    public void removePurchase(String sku) {
        // Removing an absent SKU is a no-op.
        if (purchaseMap.containsKey(sku)) {
            purchaseMap.remove(sku);
        }
    }

    /**
     * Returns a list of all owned product IDs.
     */
    List<String> getAllOwnedSkus() {
        // The list is a new copy of the keys, so changing it does not touch the inventory.
        return new ArrayList<String>(purchaseMap.keySet());
    }

    /**
     * Returns a list of all owned product IDs of a given type
     */
    List<String> getOwnedSkusByType(String type) {
        List<String> result = new ArrayList<String>();
        for (ChannelInfo p : purchaseMap.values()) {
            // Every stored purchase must have a non-null item type, or this call throws.
            if (p.getItemType().equals(type)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    /**
     * Returns a list of all purchases.
     */
    List<ChannelInfo> getAllPurchases() {
        return new ArrayList<ChannelInfo>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(ChannelInfo p) {
        // A second purchase with the same SKU replaces the first.
        purchaseMap.put(p.getSku(), p);
    }
}
