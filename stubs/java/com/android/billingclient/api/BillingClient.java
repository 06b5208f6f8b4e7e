// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing, not served
// here): the billing connection, written from what the app's BillingManager needs. There is no
// Play Store here, and the stand-in answers UNPAID: nothing is owned, no SKU is listed, and every
// purchase flow ends without a purchase. Only a test's own call to BillingClient.StandIn changes
// that; no key, setting or default does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in billing client. startConnection reports OK; queryPurchases finds no purchases;
 * querySkuDetailsAsync lists no SKUs; launchBillingFlow ends with ITEM_UNAVAILABLE (SKU not
 * listed) or USER_CANCELED (nobody pays). Callbacks come on the main thread. Tests may list SKUs,
 * own purchases and let one flow succeed through {@link StandIn}, and only that way.
 */
public class BillingClient {

    /** Response codes (Billing 1.x int codes). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** SKU types. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here; the Play Billing Library uses it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Builds a BillingClient; a purchases listener is required. */
    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException(
                        "Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Connects and reports OK on the main thread. */
    public void startConnection(final BillingClientStateListener listener) {
        // This always reports OK without binding any service. The library can instead report
        // BILLING_UNAVAILABLE, or a later disconnect.
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onBillingSetupFinished(BillingResponse.OK);
                }
            }
        });
    }

    /** Disconnects; results still pending are dropped. */
    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** OK with no purchases (unless a test owns some through StandIn). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, StandIn.ownedPurchases(skuType));
    }

    /** OK with no SKUs (unless a test listed some through StandIn), on the main thread. */
    public void querySkuDetailsAsync(SkuDetailsParams params,
            final SkuDetailsResponseListener listener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> details = ready
                ? StandIn.listedSkuDetails(params.getSkusList(), params.getSkuType()) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, details);
            }
        });
    }

    /**
     * Opens a purchase flow that ends, on the main thread, with ITEM_UNAVAILABLE for a SKU that
     * is not listed, ITEM_ALREADY_OWNED for one owned, and otherwise USER_CANCELED, unless a test
     * queued a purchase for that SKU through StandIn. Returns OK when the flow opened, else the
     * code it ended with.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen is shown; the library opens the Play
        // purchase screen on it.
        int code;
        List<Purchase> purchases = null;
        SkuDetails details = params == null ? null : params.skuDetails();
        String sku = details == null ? null : details.getSku();
        if (!ready) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else if (sku == null || !StandIn.isListed(sku)) {
            code = BillingResponse.ITEM_UNAVAILABLE;
        } else if (StandIn.isOwned(sku)) {
            code = BillingResponse.ITEM_ALREADY_OWNED;
        } else {
            Purchase purchase = StandIn.takeQueuedPurchase(sku);
            if (purchase != null) {
                code = BillingResponse.OK;
                purchases = Collections.singletonList(purchase);
            } else {
                code = BillingResponse.USER_CANCELED;
            }
        }
        final int result = code;
        final List<Purchase> bought = purchases;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, bought);
            }
        });
        return result == BillingResponse.USER_CANCELED ? BillingResponse.OK : result;
    }

    /**
     * For tests only: the one way to make the stand-in answer anything but unpaid. Nothing in the
     * app calls these; each call is the test's own statement of Play Store state. State is global
     * to the process until {@link #reset()}.
     */
    public static final class StandIn {

        private static final List<SkuDetails> LISTED = new ArrayList<>();
        private static final List<Purchase> OWNED = new ArrayList<>();
        private static final Map<String, Purchase> QUEUED = new HashMap<>();

        private StandIn() {
        }

        /** For tests only: querySkuDetailsAsync lists this SKU, and a flow for it can open. */
        public static synchronized void addSkuDetails(SkuDetails details) {
            LISTED.add(details);
        }

        /** For tests only: queryPurchases reports this purchase as owned. */
        public static synchronized void addOwnedPurchase(Purchase purchase) {
            OWNED.add(purchase);
        }

        /**
         * For tests only: the next purchase flow for purchase.getSku() (which must be listed)
         * ends OK with this purchase, which is then owned.
         */
        public static synchronized void queuePurchase(Purchase purchase) {
            QUEUED.put(purchase.getSku(), purchase);
        }

        /** For tests only: back to unpaid (nothing listed, owned or queued). */
        public static synchronized void reset() {
            LISTED.clear();
            OWNED.clear();
            QUEUED.clear();
        }

        static synchronized boolean isListed(String sku) {
            return findListed(sku) != null;
        }

        static synchronized boolean isOwned(String sku) {
            for (Purchase purchase : OWNED) {
                if (sku.equals(purchase.getSku())) {
                    return true;
                }
            }
            return false;
        }

        static synchronized Purchase takeQueuedPurchase(String sku) {
            Purchase purchase = QUEUED.remove(sku);
            if (purchase != null) {
                OWNED.add(purchase);
            }
            return purchase;
        }

        static synchronized List<Purchase> ownedPurchases(String skuType) {
            List<Purchase> result = new ArrayList<>();
            for (Purchase purchase : OWNED) {
                SkuDetails details = findListed(purchase.getSku());
                String type = details == null ? SkuType.INAPP : details.getType();
                if (type.equals(skuType)) {
                    result.add(purchase);
                }
            }
            return result;
        }

        static synchronized List<SkuDetails> listedSkuDetails(List<String> skus, String skuType) {
            List<SkuDetails> result = new ArrayList<>();
            for (SkuDetails details : LISTED) {
                if (skus != null && skus.contains(details.getSku())
                        && (skuType == null || skuType.equals(details.getType()))) {
                    result.add(details);
                }
            }
            return result;
        }

        private static SkuDetails findListed(String sku) {
            for (SkuDetails details : LISTED) {
                if (details.getSku().equals(sku)) {
                    return details;
                }
            }
            return null;
        }
    }
}
