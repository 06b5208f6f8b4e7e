package com.dorrara.dorrara.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Store listings of the Plus products (prices in the user's currency), by SKU, as last loaded
 * from Google Play.
 */
public class SkuDetailsCache {

    private static final SkuDetailsCache INSTANCE = new SkuDetailsCache();

    /**
     * Guarded by this object's lock; every accessor is synchronized.
     */
    private final Map<String, SkuDetails> details = new HashMap<>();

    public static SkuDetailsCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(String sku) {
        return details.containsKey(sku);
    }

    public synchronized SkuDetails get(String sku) {
        return details.get(sku);
    }

    public synchronized void put(SkuDetails skuDetails) {
        // A later listing for the same SKU replaces the earlier one.
        details.put(skuDetails.getSku(), skuDetails);
    }
}
