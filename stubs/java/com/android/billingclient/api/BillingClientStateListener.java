// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the connection listener of BillingClient.startConnection.
package com.android.billingclient.api;

/** Stand-in connection listener: hears that the billing connection is set up or lost. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
