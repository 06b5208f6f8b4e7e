// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): a purchase record, with only the members the app needs.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in purchase: the purchase JSON and its signature, read for the order id and SKU. The
 * stand-in BillingClient never creates one on its own; only tests (through BillingClient.StandIn)
 * and the app's own store (from saved JSON) do.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    /** The answer of BillingClient.queryPurchases: a response code and the owned purchases. */
    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /** The owned purchases, or null when the response code is not OK. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
