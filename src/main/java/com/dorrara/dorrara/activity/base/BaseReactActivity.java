/*
 * Builds and drives one React Native instance per screen. A subclass sets pageName, then calls
 * initReactContext after super.onCreate (BaseReactRouteActivity does this inside onCreate), adds
 * its own props to initialProps and starts its component on reactRootView. Every later lifecycle
 * callback checks reactInstanceManager for null first, so a screen that never built its context
 * behaves as a plain AppCompatActivity. The sync time saved when the context is built is compared
 * in onStart against SessionManager's, and that decides whether ReloadHelper.reload runs.
 */
package com.dorrara.dorrara.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrara.core.AppLifecycle;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.UserAgentProvider;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DeviceInfoProvider;
import com.dorrara.core.util.ReloadHelper;
import com.dorrara.core.util.WeakContextUtils;
import com.dorrara.dorrara.common.manager.RemoteLogger;
import com.dorrara.dorrara.react.ReactAppPackage;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.react.analytics.ReactAnalyticsPackage;
import com.dorrara.dorrara.react.mealplan.ReactMealPlanPackage;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.dorrara.dorrara.session.SessionManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Host of a React Native screen. initReactContext() builds the screen's own React instance (the
 * packaged "index.bundle", no developer support) with the default packages and those the subclass
 * adds, sets a ReactRootView as the content, and prefills initialProps with the "client" props;
 * the subclass then starts its component. Lifecycle, back, results and new intents go to React,
 * and the screen reloads when the session changed while it was away.
 */
public abstract class BaseReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Label used in native-module exception logs; it stays null unless a subclass sets it before
     * initReactContext.
     */
    protected String pageName;
    /**
     * Each initReactContext replaces it with a bundle holding only "client"; subclasses add their
     * props to it after that call.
     */
    protected Bundle initialProps;
    protected ReactInstanceManager reactInstanceManager;
    protected ReactRootView reactRootView;
    /**
     * initReactContext refills this list in place; BaseSearchActivity keeps a second reference to
     * the same list object, so it must not be reassigned.
     */
    protected List<ReactPackage> packages = new ArrayList<>();

    /**
     * SessionManager's sync time when the context was built; it is zero before that, but onStart
     * only reads it once reactInstanceManager exists.
     */
    private long lastSyncTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started activities are known from here on, so a screen can tell when the app leaves
        // the foreground (AppLifecycle).
        AppLifecycle.getInstance();
    }

    /**
     * Must run after super.onCreate and before the subclass starts its component, since it creates
     * both the instance and the root view the component mounts on.
     */
    protected void initReactContext() {
        // Cleared first so that building the context again does not register each package twice.
        packages.clear();
        packages.add(new MainReactPackage());
        packages.add(new ReactAppPackage());
        packages.add(new ReactSearchPackage());
        packages.add(new ReactAnalyticsPackage());
        packages.add(new ReactMealPlanPackage());
        packages.add(new RNDeviceInfo());
        packages.add(new RNCWebViewPackage());
        // Subclass packages come after the defaults, in the same list handed to the builder below.
        addReactPackages();

        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.bundle")
                .setJSMainModulePath("index")
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        // A failing native module call is logged; the screen keeps running.
                        RemoteLogger.getInstance().log("[" + getPageName() + "] native module exception: " + e);
                    }
                })
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();

        reactRootView = new ReactRootView(this);
        setContentView(reactRootView);

        initialProps = new Bundle();
        initialProps.putBundle("client", buildClientProps());
        // Saved after the client props are read, so onStart reloads only for a sync newer than the
        // session data these props came from.
        lastSyncTime = SessionManager.getLastSyncTime();
    }

    private Bundle buildClientProps() {
        LoginResponse token = UserSession.getToken();
        ApiClient apiClient = ApiClient.getInstance();
        // The arguments are positional: API base URL, access and refresh tokens, user agent,
        // device info as text, app info, user id, then client id and secret.
        return new ReactBundleParamsBuilder().build(apiClient.getRetrofit().baseUrl().toString(),
                token.access_token,
                token.refresh_token,
                UserAgentProvider.getUserAgent(),
                new DeviceInfoProvider(this).getDeviceInfo().toString(),
                WeakContextUtils.getAppInfo(new WeakReference<>(getApplicationContext())),
                SessionManager.getUserId(),
                apiClient.getClientId(),
                apiClient.getClientSecret());
    }

    /**
     * Adds the screen's own packages to the defaults.
     */
    protected void addReactPackages() {
    }

    protected String getPageName() {
        return pageName;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: the context was built at sync time 100 and the session synced at 150 while the
        // screen was stopped, so 100 < 150 and the screen reloads; at an equal time nothing
        // happens.
        if (reactInstanceManager != null && lastSyncTime < SessionManager.getLastSyncTime()) {
            ReloadHelper.reload(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passes this activity as the back handler, so React can call
            // invokeDefaultOnBackPressed when JavaScript does not handle back.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the host is told it is gone, then the root view is unmounted, then the
        // instance is destroyed and dropped so later callbacks skip React.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to JavaScript first; the default back runs only through
        // invokeDefaultOnBackPressed, or when no instance was built.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, because this class's onBackPressed would send the event back to
        // React.
        super.onBackPressed();
    }
}
