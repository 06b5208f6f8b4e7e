package com.dorrara.dorrara.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.dorrara.dorrara.app.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Purchases paid in Google Play that the server has not verified yet, by order id, kept across
 * launches (preferences "purchases": purchase JSON, signature and bundle id). A purchase leaves
 * only once verified, so unverified ones are retried.
 */
public class PurchaseStore {

    private static final PurchaseStore INSTANCE = new PurchaseStore();

    public static PurchaseStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    public void savePurchase(Purchase purchase, int bundleId) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("json", purchase.getOriginalJson());
            entry.put("signature", purchase.getSignature());
            entry.put("bundle_id", bundleId);
        } catch (JSONException e) {
            // strings and ints always go in
        }
        // Keyed by order id, so saving the same order again replaces its entry instead of adding a
        // second one. apply() updates memory at once and writes to disk in the background.
        preferences().edit().putString(purchase.getOrderId(), entry.toString()).apply();
    }

    public void removePurchase(String orderId) {
        preferences().edit().remove(orderId).apply();
    }

    public Set<String> getOrderIds() {
        // A copy, so a caller may remove purchases while iterating over the ids.
        return new HashSet<>(preferences().getAll().keySet());
    }

    /**
     * The kept purchase, or null when there is none (or it cannot be read).
     */
    public Purchase getPurchase(String orderId) {
        JSONObject entry = entry(orderId);
        if (entry == null) {
            return null;
        }
        try {
            // "json" must be present or the purchase is unreadable; a missing signature does not
            // fail the read.
            return new Purchase(entry.getString("json"), entry.optString("signature"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The bundle the purchase bought; 0 when unknown.
     */
    public int getBundleId(String orderId) {
        JSONObject entry = entry(orderId);
        // optInt also gives 0 when bundle_id is absent or not a number.
        return entry == null ? 0 : entry.optInt("bundle_id");
    }

    /**
     * Null both when nothing is saved under the order id and when the saved text is not a JSON
     * object.
     */
    private JSONObject entry(String orderId) {
        String saved = preferences().getString(orderId, null);
        if (saved == null) {
            return null;
        }
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return null;
        }
    }
}
