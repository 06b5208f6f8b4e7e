// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the listener that hears how a purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in purchase listener: the response code of a purchase flow and its purchases (or null). */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
