/*
 * Connects React Native purchase screens to Google Play Billing through BillingManager. JavaScript
 * reads cached prices with getLocalePrice and starts a purchase with buyBundle, which records the
 * bundle id, SKU and completion callback in fields; the shared billingUpdatesListener reads those
 * fields when the result arrives, stores each purchase, verifies it through PurchaseVerifier and
 * answers the callback once. Host lifecycle events rebuild BillingManager on each resume and
 * manage an EventBus subscription, through which a matching IAPRefreshEvent fires the refresh
 * callback.
 */
package com.dorrara.dorrara.react.iap;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.Logger;
import com.dorrara.core.billing.api.PurchaseVerifier;
import com.dorrara.core.billing.callback.purchase.verify.VerifyCallback;
import com.dorrara.core.event.IAPBuyResultEvent;
import com.dorrara.core.event.IAPRefreshEvent;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.dorrara.billing.BillingManager;
import com.dorrara.dorrara.billing.PurchaseStore;
import com.dorrara.dorrara.billing.SkuDetailsCache;
import com.dorrara.dorrara.plus.ForegroundPlusAction;
import com.dorrara.dorrara.util.TaskExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ReactModule(name = "IAPHelper")
public class IAPHelperModule extends ReactContextBaseJavaModule implements LifecycleEventListener{
    private static final String TAG = "IAPHelperModule";

    /**
     * Bundle id and SKU of the latest buyBundle call; the listener reads them when results arrive,
     * so a later buyBundle call overwrites what an earlier pending purchase will see.
     */
    int buyBundleId;
    String buySkuId;
    /**
     * Pending JavaScript callbacks; buyCompleteCallback is set to null after its one invocation so
     * it is answered at most once.
     */
    Callback buyCompleteCallback;
    Callback refreshAllCompleteCallback;

    /**
     * Created lazily by buyBundle or replaced on each resume; stays null until an activity has
     * been available.
     */
    BillingManager billingManager;

    public IAPHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
    }
    @ReactMethod
    public void getLocalePrice(String skuId, Callback callback) {
        Logger.t(TAG).d((Object) ("getLocalePrice() called with: skuId = [" + skuId + "], callback = [" + callback + "]"));
        // Prices come only from SkuDetailsCache; on a miss the callback is never invoked and
        // ForegroundPlusAction is queued with argument 2 instead.
        if (SkuDetailsCache.getInstance().contains(skuId)){
            Logger.t(TAG).d((Object) ("getLocalePrice: price=" + SkuDetailsCache.getInstance().get(skuId).getPrice()));
            SkuDetails skuDetails = SkuDetailsCache.getInstance().get(skuId);
            WritableMap priceItem = Arguments.createMap();
            priceItem.putString("price", skuDetails.getPrice());
            // amount is priceAmountMicros as a string, e.g. 1990000 for a price of 1.99.
            priceItem.putString("amount", skuDetails.getPriceAmountMicros() + "");
            priceItem.putString("currency", skuDetails.getPriceCurrencyCode());
            callback.invoke(priceItem);

        }else {
            if (getCurrentActivity() != null) {
                TaskExecutor.getInstance().execute(new ForegroundPlusAction(getCurrentActivity(), 2));
            }
        }
    }

    @ReactMethod
    public void buyBundle(int bundleID, String skuId, Callback buyCompleteCallback) {
        Logger.t(TAG).d((Object) ("buyBundle() called with: bundleID = [" + bundleID + "], skuId = [" + skuId + "], buyCompleteCallback = [" + buyCompleteCallback + "]"));
        buyBundleId = bundleID;
        buySkuId = skuId;
        // An unknown SKU answers false at once, after queuing the same ForegroundPlusAction as
        // getLocalePrice.
        if (SkuDetailsCache.getInstance().contains(skuId)){
            SkuDetails skuDetails = SkuDetailsCache.getInstance().get(skuId);
            // Normally built in onHostResume; this covers a purchase requested before any resume
            // built one.
            if (billingManager == null) {
                if (getCurrentActivity() != null) {
                    billingManager = new BillingManager(getCurrentActivity(), billingUpdatesListener);
                }
            }
            if (billingManager != null) {
                // The callback is stored only once a purchase flow really starts, so the listener
                // answers this request; with no activity JavaScript hears false immediately.
                this.buyCompleteCallback = buyCompleteCallback;
                billingManager.initiatePurchaseFlow(getCurrentActivity(), skuDetails);
            } else {
                buyCompleteCallback.invoke(false);
            }
        } else {
            Logger.t(TAG).d((Object) ("buyBundle: no has skuId=" + skuId));
            if (getCurrentActivity() != null) {
                TaskExecutor.getInstance().execute(new ForegroundPlusAction(getCurrentActivity(), 2));
            }
            buyCompleteCallback.invoke(false);
        }
    }

    @ReactMethod
    public void addRefreshAllProductCallback(Callback refreshAllCompleteCallback) {
        this.refreshAllCompleteCallback = refreshAllCompleteCallback;
    }

    /**
     * Answers the pending buyBundle callback once (a React Native callback fires only once).
     */
    void answerBuy(boolean bought) {
        if (buyCompleteCallback != null) {
            buyCompleteCallback.invoke(bought);
            buyCompleteCallback = null;
        }
    }

    /**
     * Receives every purchase update from BillingManager: code 0 leads to storing and verifying,
     * code 1 is the user cancelling, and any other code answers false and is reported.
     */
    final BillingManager.BillingUpdatesListener billingUpdatesListener = new BillingManager.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished() {
            Logger.t(TAG).d((Object) "onBillingClientSetupFinished() called");
        }

        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            Logger.t(TAG).d((Object) ("onPurchasesUpdated() called with: resultCode = [" + responseCode + "], purchases = [" + purchases + "]"));
            if (responseCode == 0) {
                // A success code with no purchase list counts as a failure and is reported.
                if (purchases == null) {
                    ErrorReporter.getInstance().report("[onPurchasesUpdated] [resultCode == " + responseCode + "] [purchases == null]",
                            "ERROR");
                    answerBuy(false);
                    return;
                }
                // Every purchase in the update is stored under buyBundleId, the bundle of the
                // latest buyBundle call; only the first answer reaches JavaScript because the
                // callback is cleared after one use.
                for (int i = 0; i < purchases.size(); i++) {
                    final Purchase purchase = purchases.get(i);
                    // Saved before verification so the purchase survives a failed or interrupted
                    // check; only a successful verify removes it by order id.
                    PurchaseStore.getInstance().savePurchase(purchase, buyBundleId);
                    // Details are looked up through the purchase's own SKU. Without them no
                    // verify string can be built; the purchase stays stored for a later retry.
                    SkuDetails skuDetails = SkuDetailsCache.getInstance().get(purchase.getSku());
                    if (skuDetails == null) {
                        answerBuy(false);
                        continue;
                    }
                    // Price and currency come from SkuDetailsCache and are combined with the raw
                    // purchase JSON and its signature.
                    final String verifyString = BillingManager.createVerifyString(buyBundleId,
                            skuDetails.getPriceAmountMicros(),
                            skuDetails.getPriceCurrencyCode(),
                            purchase.getOriginalJson(),
                            purchase.getSignature());
                    // Confirmation of payment
                    PurchaseVerifier.verify(verifyString, new VerifyCallback() {
                        @Override
                        public void onSuccess() {
                            PurchaseStore.getInstance().removePurchase(purchase.getOrderId());
                            if (buyCompleteCallback != null) {
                                buyCompleteCallback.invoke(true);
                                buyCompleteCallback = null;
                            }
                            // buyBundleId and buySkuId are read when verification succeeds, not
                            // when the purchase arrived, so other subscribers learn the values
                            // current at that moment.
                            EventBus.getDefault().post(new IAPBuyResultEvent(buyBundleId, buySkuId));
                        }

                        @Override
                        public void onFailure() {
                            if (buyCompleteCallback != null) {
                                buyCompleteCallback.invoke(false);
                                buyCompleteCallback = null;
                            }
                            // On failure the stored purchase is kept, and the verify string plus
                            // raw JSON go to ErrorReporter.
                            ErrorReporter.getInstance().report("[onPurchasesUpdated] [VerifyString == " + verifyString +
                                    "] [purchase originalJson=" + purchase.getOriginalJson() + "]",
                                    "ERROR");
                        }
                    });
                }
            } else if (responseCode == 1) {
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                answerBuy(false);
            } else {
                // Nothing was bought: JS hears false.
                answerBuy(false);
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
                ErrorReporter.getInstance().report(
                        "[onPurchasesUpdated] [resultCode == " + responseCode + "]",
                        "WARING");
                // Codes -2, 3 and 6 get a retry toast and code 7 a hint to sign in with the buying
                // account; other codes are only logged and reported.
                switch (responseCode) {
                    case -2:
                    case 3:
                    case 6:
                        // Toasts need an activity; without one these codes show nothing.
                        if (getCurrentActivity() != null) {
                            Toast.makeText(getCurrentActivity(),
                                    "There was a problem processing your payment. Please try again.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        if (getCurrentActivity() != null) {
                            Toast.makeText(getCurrentActivity(),
                                    "You've already purchased this item. Please log in with the DorraRa account you made the purchase with.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    };
    @Override
    public void onHostResume() {
        Logger.t(TAG).d((Object) "onHostResume() called");
        if (getCurrentActivity() != null) {
            // A fresh billing manager is built on every resume, bound to the activity now in
            // front; the previous one is closed.
            if (billingManager != null) {
                billingManager.destroy();
            }
            billingManager = new BillingManager(getCurrentActivity(), billingUpdatesListener);
        }
        // The isRegistered check matters because resume runs many times and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Closes the billing connection when the host is destroyed.
        if (billingManager != null) {
            billingManager.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIAPRefreshEvent(IAPRefreshEvent event) {
        Logger.t(TAG).d((Object) ("onIAPRefreshEvent() called with: event = [" + event + "]"));
        // Only a successful refresh of type 1 fires the callback; other types and failures are
        // ignored, and since the callback is never cleared, the try/catch absorbs the exception a
        // second invoke of the same React Native callback raises.
        if (refreshAllCompleteCallback != null && event.isRefreshSuccess() &&
                event.getRefreshType() == 1) {
            try {
                refreshAllCompleteCallback.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return "IAPHelper";
    }
}
