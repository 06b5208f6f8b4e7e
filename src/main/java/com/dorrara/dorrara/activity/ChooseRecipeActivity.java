/*
 * Hosts a React Native screen inside a native activity. initReactInstance builds a dedicated React
 * instance from the bundled JS with the app's native packages, then assembles initialProps from
 * the signed-in session, the API client, device data, optional "recipes" and "title" intent extras
 * and app settings. onCreate mounts the "ChooseRecipesScreen" component with those props. Resume,
 * pause, destroy and back presses are forwarded to the React instance. onStart reloads through
 * ReloadHelper when the session's last sync time has moved past the value captured at creation.
 */
package com.dorrara.dorrara.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.UserAgentProvider;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.util.DeviceInfoProvider;
import com.dorrara.core.util.ReloadHelper;
import com.dorrara.core.util.WeakContextUtils;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.common.manager.RemoteLogger;
import com.dorrara.dorrara.react.ReactAppPackage;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.react.ReactCorePackage;
import com.dorrara.dorrara.react.analytics.ReactAnalyticsPackage;
import com.dorrara.dorrara.react.chooserecipe.ReactChooseRecipePackage;
import com.dorrara.dorrara.react.mealplan.ReactMealPlanPackage;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Hosts the React Native choose-recipes screen.
 */

public class ChooseRecipeActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Root view the React component is mounted into; it is unmounted and dropped in onDestroy.
     */
    private ReactRootView reactRootView;
    /**
     * Built in initReactInstance and destroyed in onDestroy; the lifecycle callbacks check it for
     * null because onDestroy clears it.
     */
    private ReactInstanceManager reactInstanceManager;
    /**
     * Props handed to the JS component at mount; filled only once the token check in
     * initReactInstance passes.
     */
    private Bundle initialProps;
    /**
     * Session sync time seen at creation, compared in onStart to detect a sync that happened while
     * this screen existed.
     */
    private long lastCheckTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_recipes);

        reactRootView = (ReactRootView) findViewById(R.id.choose_recipes_root_view);

        // Must run before the mount below, since it both builds the instance and fills
        // initialProps.
        initReactInstance();

        if (reactInstanceManager != null) {
            reactRootView.startReactApplication(reactInstanceManager, "ChooseRecipesScreen", initialProps);
        } else {
            ErrorReporter.getInstance().report("[ChooseRecipesActivity] [mReactInstanceManager == null]", "WARING");
        }

        // Captured after setup, so only syncs after this point trigger a reload in onStart.
        lastCheckTime = SessionManager.getLastSyncTime();
    }

    private void initReactInstance() {
        // With developer support off, JS comes from the packaged "index.bundle" asset. Exceptions
        // thrown in native module calls go to the remote log through the handler below.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.bundle")
                .setJSMainModulePath("index")
                .addPackage(new ReactSearchPackage())
                .addPackage(new ReactCorePackage())
                .addPackage(new ReactAppPackage())
                .addPackage(new ReactChooseRecipePackage())
                .addPackage(new ReactMealPlanPackage())
                .addPackage(new ReactAnalyticsPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new RNDeviceInfo())
                .setUseDeveloperSupport(false)
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        RemoteLogger.getInstance().log("[Choose Recipe Page] handle Exception e :" + e.getCause());
                    }
                })
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();

        // Starts loading the JS context off the main thread straight away, so it is ready or
        // nearly ready when the root view mounts.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }

        ReactBundleParamsBuilder builder = new ReactBundleParamsBuilder();
        LoginResponse token = UserSession.getToken();
        // An empty token means there is no usable login, so the screen reports it, shows an error
        // toast and closes. It returns before any props are built.
        if (token.getToken().isEmpty()) {
            ErrorReporter.getInstance().report("[ChooseRecipesActivity] [BaseTokenManager.getCurrentToken() == null]", "WARING");
            ToastUtils.showToast(R.string.error_message);
            finish();
            return;
        }
        // The "client" bundle gives the JS side what it needs to call the same API as native code:
        // base URL, both tokens, user agent, device and app info, user id and client credentials.
        Bundle bundle = builder.build(ApiClient.getInstance().getRetrofit().baseUrl().toString(),
                token.access_token,
                token.refresh_token,
                UserAgentProvider.getUserAgent(),
                new DeviceInfoProvider(this).getDeviceInfo().toString(),
                WeakContextUtils.getAppInfo(new WeakReference<>(getApplicationContext())),
                SessionManager.getUserId(),
                ApiClient.getInstance().getClientId(),
                ApiClient.getInstance().getClientSecret());
        initialProps = new Bundle();
        initialProps.putBundle("client", bundle);
        // Extras are optional. When present, "recipes" and "title" are copied as they are, so a
        // missing key puts a null value in the props.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle preBundle = getIntent().getExtras();
            initialProps.putParcelableArrayList("recipes", preBundle.getParcelableArrayList("recipes"));
            initialProps.putString("title", preBundle.getString("title"));
        }

        // appendSettings returns the bundle to use, so its result replaces initialProps.
        initialProps = builder.appendSettings(initialProps, AppSettings.INSTANCE.getSettings());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: the screen is created with sync time 100, and a sync elsewhere sets 150 before
        // the user returns; 100 < 150, so the screen reloads. Equal times do nothing.
        if (lastCheckTime < SessionManager.getLastSyncTime()) {
            ReloadHelper.reload(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this as the back handler lets React call invokeDefaultOnBackPressed when JS
            // does not consume a back press.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (reactInstanceManager != null) {
            // Destroying the instance and nulling the fields keeps later callbacks from touching a
            // torn-down instance.
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // React gets the first chance at the press and hands unhandled presses back through
            // invokeDefaultOnBackPressed. Without an instance the activity closes directly.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer menu when an instance exists; other keys take the
        // default path.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Runs the activity's default back behaviour and skips the override above, which would
        // hand the press to React again.
        super.onBackPressed();
    }

}
