/*
 * Hosts the React Native component registered as "Appliance" full screen, building a new
 * ReactInstanceManager for each activity instance. It passes the component launch parameters: API
 * base URL, session tokens, device and app info, user id, client credentials, stored preferences,
 * environment, partner and locale. Lifecycle calls, the back button and the menu key are forwarded
 * to the React instance, which is destroyed with the activity. If the session's last sync time
 * moves past the value recorded at creation, onStart reloads. Permission results are held in a
 * callback that the next onResume runs, so the React listener receives them once the activity is
 * resumed.
 */
package com.dorrara.dorrara.activity.oven;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.UserAgentProvider;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DebugSettings;
import com.dorrara.core.util.DeviceInfoProvider;
import com.dorrara.core.util.ReloadHelper;
import com.dorrara.core.util.WeakContextUtils;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.dorrara.react.ReactAppPackage;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.react.analytics.ReactAnalyticsPackage;
import com.dorrara.dorrara.react.appliance.ReactAppliancePackage;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.dorrara.dorrara.session.SessionManager;

import java.lang.ref.WeakReference;

public class ConnectOvenRootActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    private PermissionListener permissionListener;
    private Callback permissionCallback;

    /**
     * Session sync time seen at creation; onStart compares it with the current value.
     */
    private long lastSyncTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the JavaScript from the packaged index.bundle asset with developer support off;
        // each listed package makes its native modules available to that bundle.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new ReactAnalyticsPackage())
                .addPackage(new ReactAppliancePackage())
                .addPackage(new com.learnium.RNDeviceInfo.RNDeviceInfo())
                .addPackage(new com.reactnativecommunity.webview.RNCWebViewPackage())
                .addPackage(new ReactSearchPackage())
                .addPackage(new ReactAppPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();


        // Tokens and client credentials are read once, when the screen is created.
        Bundle jsonBundle = new ReactBundleParamsBuilder().build(
                ApiClient.getInstance().getRetrofit().baseUrl().toString(),
                UserSession.getInstance().access_token,
                UserSession.getInstance().refresh_token,
                UserAgentProvider.getUserAgent(),
                new DeviceInfoProvider(this).getDeviceInfo().toString(),
                WeakContextUtils.getAppInfo(new WeakReference<>(getApplicationContext())),
                SessionManager.getUserId(),
                ApiClient.getInstance().getClientId(), ApiClient.getInstance().getClientSecret()
        );

        Bundle params = new Bundle();
        params.putBundle("client", jsonBundle);
        params.putString("preferences", getPreferences());
        params.putString("env", DebugSettings.isStageEnabled() ? "stage" : "product");
        params.putString("partner", ApplicationHolder.getInstance().getApplication().getString(R.string.partnerid));
        params.putString("locale", ApplicationHolder.getInstance().getApplication().getString(R.string.language));

        reactRootView = new ReactRootView(this);
        // The params bundle becomes the initial props of the "Appliance" component.
        reactRootView.startReactApplication(reactInstanceManager, "Appliance", params);

        setContentView(reactRootView);

        lastSyncTime = SessionManager.getLastSyncTime();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A newer sync since creation, for example 1000 recorded and 1500 now, triggers
        // ReloadHelper.reload; equal values do nothing.
        if (lastSyncTime < SessionManager.getLastSyncTime()) {
            ReloadHelper.reload(this);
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
    protected void onResume() {
        super.onResume();
        // Exceptions from resuming the host are printed and ignored, so the pending permission
        // callback below still runs.
        try {
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostResume(this, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Delivers a result stored by onRequestPermissionsResult once the activity is resumed;
        // clearing it stops it from running again on a later resume.
        if (permissionCallback != null) {
            permissionCallback.invoke();
            permissionCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Errors from onHostDestroy are swallowed so the root view and the instance are still torn
        // down below.
        try {
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostDestroy(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (reactRootView != null) {
            // The root view is unmounted before the instance manager is destroyed.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        // One React instance per visit: it goes with the screen.
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }

        if (permissionListener != null) {
            permissionListener = null;
        }

        if (permissionCallback != null) {
            permissionCallback = null;
        }

    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back goes to React first; without an instance it behaves as in a plain activity.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While an instance exists, the menu key is consumed and the instance is asked to show its
        // developer options dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private String getPreferences() {
        // Returns the global_setting string from the credentials preferences, or an empty string
        // when none is saved.
        final SharedPreferences prefs = NetworkUtil.getSharedPreferences(getApplicationContext(), "credentials");
        final String key = "global_setting";
        return prefs.getString(key, "");
    }

    @TargetApi(23)
    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, PermissionListener listener) {
        // Keeps the React listener so the later result can reach it, then makes the platform
        // request available from API 23.
        this.permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is wrapped rather than delivered now, and onResume runs it. The listener is
        // dropped when it returns true and kept otherwise, so it can still receive a later
        // request's result.
        permissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (permissionListener != null) {
                    if (permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                        permissionListener = null;
                    }
                }
            }
        };
    }
}
