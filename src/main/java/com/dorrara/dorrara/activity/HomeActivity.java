package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h;
import com.facebook.react.bridge.Callback;
import com.logger.core.Logger;
import com.dorrara.core.AppLifecycle;
import com.dorrara.core.billing.api.PurchaseVerifier;
import com.dorrara.core.billing.callback.purchase.verify.VerifyCallback;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.event.ForegroundChangeEvent;
import com.dorrara.core.event.IAPBuyResultEvent;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseReactActivity;
import com.dorrara.dorrara.common.manager.AppLinkManager;
import com.dorrara.dorrara.common.manager.FeedbackPrompt;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.RatingPromptManager;
import com.dorrara.dorrara.common.manager.RemoteLogger;
import com.dorrara.dorrara.purchase.PlusFeatureTask;
import com.dorrara.dorrara.purchase.PurchaseCache;
import com.dorrara.dorrara.purchase.PurchaseVerifyStrings;
import com.dorrara.dorrara.purchase.SkuDetailsCache;
import com.dorrara.dorrara.react.ReactCallbackRegistry;
import com.dorrara.dorrara.react.iap.ReactIapPackage;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.TaskRunner;
import com.dorrara.dorrara.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseReactActivity {

    /**
     * Set in onStop when the whole app went to the background; onStart then tells JS that home
     * became active.
     */
    private boolean needsActiveCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only once, because registering the same subscriber twice would throw.
        if (!EventBus.getDefault().b(this)) {
            EventBus.getDefault().a(this);
        }

        pageName = "HomeActivity";
        initReactContext();

        initialProps.putString("routeName", "HomeScreen");
        // Starts only when the base class managed to build both the instance and the props.
        if (reactInstanceManager != null && initialProps != null) {
            reactRootView.startReactApplication(reactInstanceManager, "RNAppEntry", initialProps);
        }
        if (AppLinkManager.containsValidAppLinkData(getIntent())) {
            RemoteLogger.getInstance().log("HomeActivity -> containsValidAppLinkData");
            // Invalid app link data is dropped, and home opens as usual.
            try {
                handleAppLinkIntent();
            } catch (IllegalArgumentException e) {
                // invalid app link data is ignored
            }
        }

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
        Bundle bundle = AppLinkManager.getAppLinkBundle(getIntent());
        if (bundle != null && !bundle.isEmpty()) {
            AppLinkManager.applyTo(Router.getInstance()
                    .from(getPageName())
                    .withExtras(bundle), getIntent())
                    .start(HomeActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMealPlanEvent(AddMealPlanEvent event) {
        // Ignores meal-plan results meant for another task's page.
        if (event.getShowPageType() != getTaskId()) {
            return;
        }
        // Result 0 means success and shows a snackbar that opens the plan; any other value shows a
        // failure toast.
        if (event.getResult() == 0) {
            ToastUtils.showActionSnackbar(this, reactRootView, event.getPlanName(),
                    getString(R.string.view_meal_plan), () -> openMealPlan(event));
        } else {
            ToastUtils.showToast(R.string.failed_to_add_meal_plan);
        }
    }

    private void openMealPlan(AddMealPlanEvent event) {
        Intent intent = MealPlanActivity.getMealPlanIntent(event.getPlanDate());
        intent.setClass(this, MealPlanActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForegroundChangeEvent(ForegroundChangeEvent event) {
        Logger.withTag("HomeActivity").debug("onForegroundChangeEvent() called with: event = [" + event + "]");

        if(event.isForeground()) {
            if (ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
                TaskRunner.getInstance().execute(new PlusFeatureTask(this, 1));
            }
        }
    }

    // get the purchase result after purchase
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIAPBuyResultEvent(IAPBuyResultEvent event) {
        Logger.withTag("HomeActivity").debug("onIAPBuyResultEvent() called with: event = [" + event + "]");
        if (event.isBuySuccess()) {
            // A successful purchase rebuilds the React context, so JS starts again with the new
            // entitlements.
            recreateReactContext();
        }
    }

    private void recreateReactContext() {
        if (reactInstanceManager != null) {
            reactInstanceManager.recreateReactContextInBackground();
        }
    }

    public static Intent getHomeIntent(Context context) {
        Logger.withTag("HomeActivity").debug("getHomeIntent() called with: context = [" + context + "]");
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void showDelayedPrompts() {
        // The prompt waits 500 ms so the root view is attached; the rating prompt takes priority
        // over the feedback prompt.
        reactRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new RatingPromptManager().shouldShowRating(new WeakReference<Activity>(HomeActivity.this), 4)) {
                    RatingPromptManager.showRating(new WeakReference<Activity>(HomeActivity.this));
                } else {
                    FeedbackPrompt feedbackPrompt = new FeedbackPrompt();
                    feedbackPrompt.show(new WeakReference<Activity>(HomeActivity.this));
                }
            }
        }, 500);
    }

    /**
     * Tries again to verify cached purchases; an order leaves the cache only after it is verified,
     * so failures are retried on the next launch.
     */
    private void checkPurchases() {
        Logger.withTag("HomeActivity").debug("checkPurchase() called");
        Set<String> orderIds = PurchaseCache.getInstance().getOrderIds();
        if (orderIds != null && orderIds.size() > 0) {
            for (final String orderId : orderIds) {
                Logger.withTag("HomeActivity").debug("checkPurchase: orderId=" + orderId);
                f_2 purchase = PurchaseCache.getInstance().getPurchase(orderId);
                Logger.withTag("HomeActivity").debug("checkPurchase: purchase=" + purchase);
                int bundleId = PurchaseCache.getInstance().getBundleId(orderId);
                Logger.withTag("HomeActivity").debug("checkPurchase: bundleId=" + bundleId);
                if (purchase != null) {
                    // Without cached SKU details no verify string can be built, so the order stays
                    // in the cache.
                    h skuDetails = SkuDetailsCache.getInstance().getSkuDetails(purchase.b());
                    if (skuDetails != null) {
                        final String verifyString = PurchaseVerifyStrings.build(bundleId,
                                skuDetails.d(), skuDetails.e(), purchase.c(), purchase.d());
                        PurchaseVerifier.verify(verifyString, new VerifyCallback() {
                            @Override
                            public void onSuccess() {
                                PurchaseCache.getInstance().remove(orderId);
                            }

                            @Override
                            public void onFailure() {
                                ErrorReporter.getInstance().report("[onPurchasesUpdated]" +
                                        " [VerifyString == " + verifyString + "]" +
                                        " [purchase originalJson=" + purchase.c() + "]", "ERROR");
                            }
                        });
                    } else {
                        Logger.withTag("HomeActivity").warn("checkPurchase: skuDetails is null");
                    }
                } else {
                    Logger.withTag("HomeActivity").warn("checkPurchase: purchase is null");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.withTag("HomeActivity").debugTagged(
                "HomeActivity", "onActivityResult() called with: requestCode = [" +
                        requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(R.string.success_to_add);
            }
        } else if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.withTag("HomeActivity").debug("onActivityResult: need reload");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needsActiveCallback) {
            Callback callback = ReactCallbackRegistry.getInstance()
                    .get("HomeDidBecomeActiveCallback");
            if (callback != null) {
                // Errors thrown by the JS callback are caught so they cannot break the activity
                // start.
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

        // A link stored by the splash screen is opened on every resume while it is still
        // non-empty.
        String pendingDeepLink = SplashActivity.getPendingLink();
        if (pendingDeepLink != null && !pendingDeepLink.isEmpty()) {
            NavigationManager.getInstance().getNavigator().openLink(HomeActivity.this, pendingDeepLink);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Decided at stop time: the callback is needed only if the app itself left the foreground,
        // not when another screen was simply opened.
        needsActiveCallback = !AppLifecycle.getInstance().isForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters only if registered, matching the check made in onCreate.
        if (EventBus.getDefault().b(this)) {
            EventBus.getDefault().c(this);
        }
    }
}
