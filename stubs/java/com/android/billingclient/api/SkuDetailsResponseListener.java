// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the listener of BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in SKU details listener: the response code and the listed SKUs (or null). */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
