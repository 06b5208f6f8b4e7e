// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the store listing of one SKU, with only the members the app needs.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in SKU details: the listing JSON, read for the SKU, its type and its price. The stand-in
 * BillingClient lists none unless a test adds some through BillingClient.StandIn.
 */
public class SkuDetails {

    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** BillingClient.SkuType.INAPP or SUBS; INAPP when the JSON has no type. */
    public String getType() {
        return json.optString("type", BillingClient.SkuType.INAPP);
    }

    /** The formatted price, e.g. "$2.99". */
    public String getPrice() {
        return json.optString("price");
    }

    /** The price in micro-units of the currency (2.99 is 2990000). */
    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    /** The ISO 4217 currency code, e.g. "USD". */
    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
