/*
 * Runs a React Native screen called "ReviewIngredients" inside an activity and returns the chosen
 * ingredient to the caller. onCreate builds a ReactInstanceManager over the bundled JS with
 * several packages, including this activity. That activity package supplies
 * ReviewIngredientsModule to JS. The app starts with a bundle of session tokens, client id and
 * secret, device and app info, the intent extras, partner, locale and settings. Pause, resume,
 * destroy and back events are forwarded to the manager. JS ends the screen through backToClient.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.orhanobut.logger.Logger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.Gson;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.dorrara.core.bean.react.ReviewIngredientReturnData;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DeviceInfoProvider;
import com.dorrara.core.util.ReloadHelper;
import com.dorrara.core.util.TextUtils2;
import com.dorrara.core.util.WeakContextUtils;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.UserAgentProvider;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.react.ReactAppPackage;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.react.analytics.ReactAnalyticsPackage;
import com.dorrara.dorrara.react.search.ReactSearchPackage;
import com.dorrara.dorrara.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewIngredientsActivity extends AppCompatActivity implements ReactPackage, DefaultHardwareBackBtnHandler {

    /**
     * Nulled in onDestroy after destroy, which is why the callbacks check it for null.
     */
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    /**
     * Last sync time as read at creation; onStart compares it with the current value.
     */
    private long lastSyncTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactRootView = new ReactRootView(this);
        // Registering this activity as a package makes createNativeModules run, so JS can call
        // ReviewIngredientsModule. The initial state is BEFORE_RESUME until onResume calls
        // onHostResume.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new ReactAppPackage())
                .addPackage(new ReactAnalyticsPackage())
                .addPackage(new RNDeviceInfo())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new ReactSearchPackage())
                .addPackage(this)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();


        ReactBundleParamsBuilder reactBundleParamsBuilder = new ReactBundleParamsBuilder();
        Bundle clientInfo = reactBundleParamsBuilder.build(ApiClient.getInstance().getRetrofit().baseUrl().toString(),
                UserSession.getInstance().access_token,
                UserSession.getInstance().refresh_token,
                UserAgentProvider.getUserAgent(),
                new DeviceInfoProvider(this).getDeviceInfo().toString(),
                WeakContextUtils.getAppInfo(new WeakReference<>(this)),
                SessionManager.getUserId(), ApiClient.getInstance().getClientId(), ApiClient.getInstance().getClientSecret());

        // May be null when the intent has no extras; that null bundle is then stored under "data".
        Bundle paramBundle = getIntent().getExtras();

        Bundle data = new Bundle();
        data.putBundle("client", clientInfo);
        data.putBundle("data", paramBundle);
        data.putString("partner", ApplicationHolder.getInstance().getApplication().getString(R.string.partnerid));
        data.putString("locale", ApplicationHolder.getInstance().getApplication().getString(R.string.language));
        Bundle bundle = reactBundleParamsBuilder.appendSettings(data, AppSettings.INSTANCE.getSettings());
        // The name must match the component registered by the JS bundle.
        reactRootView.startReactApplication(reactInstanceManager,"ReviewIngredients",bundle);

        setContentView(reactRootView);

        AnalyticsTracker.getInstance().trackScreen("ReviewIngredients");
        lastSyncTime = SessionManager.getLastSyncTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: created at sync time 100; a later sync moves it to 120, so the next onStart
        // reloads through ReloadHelper.
        if (lastSyncTime < SessionManager.getLastSyncTime()){
            ReloadHelper.reload(this);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JS does not handle back. It goes straight to super, because this
        // class's onBackPressed would hand the event back to React.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager!= null){
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager!= null){
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: host destroy, then unmount the root view, then destroy the manager.
        super.onDestroy();
        if (reactInstanceManager!= null){
            reactInstanceManager.onHostDestroy();
        }

        if (reactRootView!= null){
            reactRootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options dialog and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Supplies a single native module; the method below adds no view managers.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReviewIngredientsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @ReactModule(name = "ReviewIngredientsModule")
    public class ReviewIngredientsModule extends ReactContextBaseJavaModule {
        public ReviewIngredientsModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "ReviewIngredientsModule";
        }

        @ReactMethod
        public void backToClient(final String json) {
            Logger.d((Object) ("-----backToClient Received ---- > json = " + json));

            // An empty or null payload finishes without setResult, so the caller sees
            // RESULT_CANCELED.
            if (TextUtils2.isEmpty(json)) {
                finish();
            } else {
                Gson gson = new Gson();
                // Gson throws on malformed JSON. The id goes back under "id" and the name under
                // "data", with RESULT_OK.
                ReviewIngredientReturnData ingredient = gson.fromJson(json, ReviewIngredientReturnData.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", ingredient.id);
                bundle.putString("data", ingredient.name);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        }
    }
}
