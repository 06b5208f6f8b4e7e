/*
 * Refreshes the store listings of the Plus products, blocking on the server list before any store
 * query. Only products with a non-empty sku are looked up, and an empty set counts as success
 * without asking the store. The activity is held weakly, and its loss ends the run as a failure.
 * The store query runs on the UI thread through a one-off BillingManager that is destroyed once it
 * answers, and finish posts the outcome.
 */
package com.dorrara.dorrara.plus;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.dorrara.core.bean.market.MarketProduct;
import com.dorrara.core.event.IAPRefreshEvent;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxMarketAPI;
import com.dorrara.dorrara.billing.BillingManager;
import com.dorrara.dorrara.billing.SkuDetailsCache;
import com.dorrara.dorrara.common.manager.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the Plus products: the server's product list (GET /v3/products/), then their store
 * listings from Google Play into SkuDetailsCache, then an IAPRefreshEvent of the given type
 * (IAPRefreshEvent.REFRESH_TYPE_*) telling whether it worked. Run it off the main thread.
 */
public class ForegroundPlusAction implements Runnable {

    /**
     * A weak reference does not keep the activity alive, and a collected activity makes run report
     * failure.
     */
    private final WeakReference<Activity> activityReference;
    private final int refreshType;

    public ForegroundPlusAction(Activity activity) {
        // Without a type, the refresh is reported as the app-start kind.
        this(activity, IAPRefreshEvent.REFRESH_TYPE_APP_START);
    }

    public ForegroundPlusAction(Activity activity, int refreshType) {
        this.activityReference = new WeakReference<>(activity);
        this.refreshType = refreshType;
    }

    @Override
    public void run() {
        final List<String> skus = new ArrayList<>();
        try {
            // blockingFirst waits for the first emitted list, and a failed request surfaces as a
            // RuntimeException caught below.
            List<MarketProduct> products = RetrofitServiceFactory.create(RxMarketAPI.class).getMarketProductes().blockingFirst();
            for (MarketProduct product : products) {
                // Products with a null or empty sku are skipped.
                if (product.sku != null && !product.sku.isEmpty()) {
                    skus.add(product.sku);
                }
            }
        } catch (RuntimeException e) {
            AppLogger.getInstance().log("ForegroundPlusAction", "products not loaded: " + e);
            finish(false);
            return;
        }
        // There is nothing to look up, so the refresh succeeds without contacting the store.
        if (skus.isEmpty()) {
            finish(true);
            return;
        }
        final Activity activity = activityReference.get();
        if (activity == null) {
            finish(false);
            return;
        }
        // The billing query is started from the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                querySkuDetails(activity, skus);
            }
        });
    }

    private void querySkuDetails(Activity activity, List<String> skus) {
        // The one-slot array lets the response listener reach the manager that is created on the
        // next line.
        final BillingManager[] holder = new BillingManager[1];
        // The setup and purchase updates are ignored, because only the listing query is used.
        holder[0] = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            }
        });
        holder[0].querySkuDetailsAsync(skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Success needs both an OK response and a non-null list, and a failed answer still
                // destroys the manager and posts failure.
                boolean ok = responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null;
                if (ok) {
                    for (SkuDetails details : skuDetailsList) {
                        SkuDetailsCache.getInstance().put(details);
                    }
                }
                holder[0].destroy();
                finish(ok);
            }
        });
    }

    private void finish(boolean success) {
        // The event carries success and the refresh type given at construction.
        EventBus.getDefault().post(new IAPRefreshEvent(success, refreshType));
    }
}
