/*
 * Hosts the app's home screen as the "RNAppEntry" React component at route "HomeScreen", using
 * BaseReactActivity's React setup plus the IAP and gradient packages. On creation it registers
 * with the event bus, follows any app link in the launch intent, shows a rating or feedback prompt
 * after a short delay and, when the plus feature is on, verifies stored purchases. Event handlers
 * respond to meal plans being added, the app returning to the foreground and purchase results.
 * onStop and onStart together invoke a JS callback when the app comes back from the background.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.react.bridge.Callback;
import com.orhanobut.logger.Logger;
import com.dorrara.core.AppLifecycle;
import com.dorrara.core.billing.api.PurchaseVerifier;
import com.dorrara.core.billing.callback.purchase.verify.VerifyCallback;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.event.ForegroundChangeEvent;
import com.dorrara.core.event.IAPBuyResultEvent;
import com.dorrara.core.event.IAPRefreshEvent;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseReactActivity;
import com.dorrara.dorrara.common.manager.AppLinkHelper;
import com.dorrara.dorrara.common.manager.FeedbackPrompt;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.RatingPromptManager;
import com.dorrara.dorrara.common.manager.RemoteLogger;
import com.dorrara.dorrara.plus.ForegroundPlusAction;
import com.dorrara.dorrara.billing.PurchaseStore;
import com.dorrara.dorrara.billing.BillingManager;
import com.dorrara.dorrara.billing.SkuDetailsCache;
import com.dorrara.dorrara.react.CallbackRegistry;
import com.dorrara.dorrara.react.iap.ReactIapPackage;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.TaskExecutor;
import com.dorrara.dorrara.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseReactActivity {

    /**
     * Set in onStop from whether the app is still in the foreground, and read in the next onStart.
     */
    private boolean needsActiveCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        pageName = "HomeActivity";
        // Must come before the props and the mount below, since the props and the mount use the
        // instance and initialProps it prepares.
        initReactContext();

        initialProps.putString("routeName", "HomeScreen");
        if (reactInstanceManager != null && initialProps != null) {
            reactRootView.startReactApplication(reactInstanceManager, "RNAppEntry", initialProps);
        }
        if (AppLinkHelper.hasAppLinkData(getIntent())) {
            RemoteLogger.getInstance().log("HomeActivity -> containsValidAppLinkData");
            // Malformed app link data throws IllegalArgumentException, which is swallowed so the
            // home screen still opens.
            try {
                handleAppLinkIntent();
            } catch (IllegalArgumentException e) {
                // invalid app link data is ignored
            }
        }

        // Runs 500 ms later on the main thread, posted through the root view.
        showDelayedPrompts();

        //checkPurchases
        if (ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
            checkPurchases();
        }
    }

    @Override
    protected void addReactPackages() {
        packages.add(new ReactIapPackage());
        packages.add(new LinearGradientPackage());
    }

    private void handleAppLinkIntent() {
        Bundle bundle = AppLinkHelper.getAppLinkBundle(getIntent());
        // Nothing is routed for a null or empty bundle; otherwise the bundle and the intent decide
        // the target screen.
        if (bundle != null && !bundle.isEmpty()) {
            AppLinkHelper.applyTo(Router.getInstance()
                    .from(getPageName())
                    .withExtras(bundle), getIntent())
                    .start(HomeActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMealPlanEvent(AddMealPlanEvent event) {
        // Events carry a task id, and only events matching this activity's task are handled.
        if (event.getShowPageType() != getTaskId()) {
            return;
        }
        // Result 0 shows a snackbar naming the plan, whose action opens the meal plan for the
        // plan's date; any other result shows a failure toast.
        if (event.getResult() == 0) {
            ToastUtils.showActionSnackbar(this, reactRootView, event.getPlanName(),
                    getString(R.string.view_meal_plan), () -> openMealPlan(event));
        } else {
            ToastUtils.showToast(R.string.failed_to_add_meal_plan);
        }
    }

    private void openMealPlan(AddMealPlanEvent event) {
        Intent intent = MealPlanActivity.getMealPlanIntent(event.getPlanDate());
        // setClass makes the intent explicit, with this activity as the package context.
        intent.setClass(this, MealPlanActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForegroundChangeEvent(ForegroundChangeEvent event) {
        Logger.t("HomeActivity").d("onForegroundChangeEvent() called with: event = [" + event + "]");

        // Moves to the background are ignored. On return to the foreground, the plus work runs on
        // the task executor instead of the event thread.
        if(event.isForeground()) {
            if (ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
                TaskExecutor.getInstance().execute(new ForegroundPlusAction(this, 1));
            }
        }
    }

    // get the purchase result after purchase
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIAPBuyResultEvent(IAPBuyResultEvent event) {
        Logger.t("HomeActivity").d("onIAPBuyResultEvent() called with: event = [" + event + "]");
        if (event.isBuySuccess()) {
            // A successful purchase rebuilds the JS context in the background, so the React UI
            // starts over.
            recreateReactContext();
        }
    }

    // Unverified purchases need the store listing; once it is loaded they are verified again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIAPRefreshEvent(IAPRefreshEvent event) {
        if (event.isRefreshSuccess() && ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
            checkPurchases();
        }
    }

    private void recreateReactContext() {
        if (reactInstanceManager != null) {
            reactInstanceManager.recreateReactContextInBackground();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home screen to the top and finishes the
     * activities above it, instead of stacking a new one.
     */
    public static Intent getHomeIntent(Context context) {
        Logger.t("HomeActivity").d("getHomeIntent() called with: context = [" + context + "]");
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showDelayedPrompts() {
        reactRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rating prompt is shown when shouldShowRating allows it; otherwise the
                // feedback prompt is asked to show. The helpers get weak references, not the
                // activity itself.
                if (new RatingPromptManager().shouldShowRating(new WeakReference<Activity>(HomeActivity.this), 4)) {
                    RatingPromptManager.showRating(new WeakReference<Activity>(HomeActivity.this));
                } else {
                    FeedbackPrompt feedbackPrompt = new FeedbackPrompt();
                    feedbackPrompt.show(new WeakReference<Activity>(HomeActivity.this));
                }
            }
        }, 500);
    }

    private void checkPurchases() {
        Logger.t("HomeActivity").d("checkPurchase() called");
        // Each stored order is handled on its own; a null or empty set does nothing.
        Set<String> orderIds = PurchaseStore.getInstance().getOrderIds();
        if (orderIds != null && orderIds.size() > 0) {
            for (final String orderId : orderIds) {
                Logger.t("HomeActivity").d("checkPurchase: orderId=" + orderId);
                Purchase purchase = PurchaseStore.getInstance().getPurchase(orderId);
                Logger.t("HomeActivity").d("checkPurchase: purchase=" + purchase);
                int bundleId = PurchaseStore.getInstance().getBundleId(orderId);
                Logger.t("HomeActivity").d("checkPurchase: bundleId=" + bundleId);
                // Verification needs both the stored purchase and its cached SkuDetails for the
                // price in micros and the currency code. If either is missing, the order is only
                // logged and stays stored for a later check.
                if (purchase != null) {
                    SkuDetails skuDetails = SkuDetailsCache.getInstance().get(purchase.getSku());
                    if (skuDetails != null) {
                        final String verifyString = BillingManager.createVerifyString(bundleId,
                                skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode(), purchase.getOriginalJson(), purchase.getSignature());
                        // Success removes the order so it is not verified again. Failure reports
                        // the verify string and the purchase JSON and keeps the order, so the next
                        // check tries it again.
                        PurchaseVerifier.verify(verifyString, new VerifyCallback() {
                            @Override
                            public void onSuccess() {
                                PurchaseStore.getInstance().removePurchase(orderId);
                            }

                            @Override
                            public void onFailure() {
                                ErrorReporter.getInstance().report("[onPurchasesUpdated]" +
                                        " [VerifyString == " + verifyString + "]" +
                                        " [purchase originalJson=" + purchase.getOriginalJson() + "]", "ERROR");
                            }
                        });
                    } else {
                        Logger.t("HomeActivity").w("checkPurchase: skuDetails is null");
                    }
                } else {
                    Logger.t("HomeActivity").w("checkPurchase: purchase is null");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t("HomeActivity").d(
                "onActivityResult() called with: requestCode = [" +
                        requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Request 111 with RESULT_OK confirms an addition with a toast; request 333 only logs.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(R.string.success_to_add);
            }
        } else if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.t("HomeActivity").d("onActivityResult: need reload");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: the user leaves the app, onStop finds it out of the foreground and sets the
        // flag; on return, onStart calls the JS "HomeDidBecomeActiveCallback" if one is
        // registered. The flag is recomputed at every onStop rather than cleared here, and errors
        // from the callback are printed, not rethrown.
        if (needsActiveCallback) {
            Callback callback = CallbackRegistry.getInstance()
                    .get("HomeDidBecomeActiveCallback");
            if (callback != null) {
                try {
                    callback.invoke();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected String getPageName() {
        return "home";
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteLogger.getInstance().onAppResumed();

        // A non-empty pending link from SplashActivity is opened through the navigator on resume.
        String pendingDeepLink = SplashActivity.getPendingLink();
        if (pendingDeepLink != null && !pendingDeepLink.isEmpty()) {
            NavigationManager.getInstance().getNavigator().openLink(HomeActivity.this, pendingDeepLink);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves the app out of the foreground, as AppLifecycle reports it, arms
        // the callback for the next onStart.
        needsActiveCallback = !AppLifecycle.getInstance().isForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded to match the conditional registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
