package com.dorrara.dorrara.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's connection to Google Play Billing (after Google's Billing 1.x sample): it connects
 * when created, runs requests once connected (reconnecting if needed), and hands every purchase
 * flow's outcome to the listener. A purchase only counts once the server verified it.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final BillingClient billingClient;
    private final BillingUpdatesListener listener;
    /**
     * True only after a setup that returned OK; a disconnect or destroy clears it, and the next
     * request then reconnects.
     */
    private boolean serviceConnected;

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // No failure handler here, so a failed first connection leaves the listener uninformed; it
        // hears only a successful setup.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                listener.onBillingClientSetupFinished();
            }
        }, null);
    }

    /**
     * Opens Google Play's purchase flow for the SKU; its outcome comes to the listener. Without a
     * billing connection the outcome is the connection's failure code.
     */
    public void initiatePurchaseFlow(final Activity activity, final SkuDetails skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // A flow that cannot open is reported to the purchases listener by the client.
                billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            }
        }, new FailureHandler() {
            @Override
            public void onFailure(int responseCode) {
                // On a failed connection the listener gets the failure code and null purchases.
                listener.onPurchasesUpdated(responseCode, null);
            }
        });
    }

    /**
     * Looks up the store listing of in-app SKUs; without a billing connection the listener hears
     * the connection's failure code and no SKUs.
     */
    public void querySkuDetailsAsync(final List<String> skus, final SkuDetailsResponseListener responseListener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The SKUs are queried as in-app products, from a copy of the given list.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(new ArrayList<>(skus))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, responseListener);
            }
        }, new FailureHandler() {
            @Override
            public void onFailure(int responseCode) {
                // On a failed connection the SKU list is null.
                responseListener.onSkuDetailsResponse(responseCode, null);
            }
        });
    }

    public void destroy() {
        // endConnection is called only while the client is ready; the flag is cleared either way.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
        serviceConnected = false;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Every outcome, cancelled or failed too, is passed on unchanged.
        listener.onPurchasesUpdated(responseCode, purchases);
    }

    /**
     * The body the server verifies a purchase with (POST /v3/user/transactions/).
     */
    public static String createVerifyString(int bundleId, long priceAmountMicros, String currency,
                                            String purchaseJson, String signature) {
        JSONObject body = new JSONObject();
        try {
            // These keys are the body the server verifies the purchase with.
            body.put("bundle_id", bundleId);
            body.put("platform", "android");
            // The price in millionths of the currency unit, e.g. 2.99 is 2990000.
            body.put("price_amount_micros", priceAmountMicros);
            body.put("currency", currency);
            body.put("receipt", purchaseJson);
            body.put("signature", signature);
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return body.toString();
    }

    private interface FailureHandler {
        void onFailure(int responseCode);
    }

    private void executeServiceRequest(Runnable request, FailureHandler failure) {
        if (serviceConnected) {
            request.run();
        } else {
            // Not connected: the client connects first, and the request runs only if setup returns
            // OK; otherwise failure gets the code.
            startServiceConnection(request, failure);
        }
    }

    private void startServiceConnection(final Runnable onConnected, final FailureHandler failure) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // Set before the request runs, so requests made from it run directly.
                    serviceConnected = true;
                    onConnected.run();
                } else if (failure != null) {
                    failure.onFailure(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next request starts a new connection.
                serviceConnected = false;
            }
        });
    }
}
