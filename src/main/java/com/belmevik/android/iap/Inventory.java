/*
 * Holds two insertion-ordered maps keyed by sku. Adding under a sku already present replaces the
 * value but keeps its first position. The getters return new lists, so callers can change them
 * without touching the maps, and the adders are package-private so only this package fills it.
 */
package com.belmevik.android.iap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product details and owned purchases found by IabHelper.queryInventory, each keyed by sku.
 */
public class Inventory {

    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    public List<SkuDetails> getAllSkuDetails() {
        return new ArrayList<>(mSkuMap.values());
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
