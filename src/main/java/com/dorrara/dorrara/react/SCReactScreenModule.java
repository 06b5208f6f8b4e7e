/*
 * Bridges screen lifecycle and window control between a React Native screen and the Android
 * activity hosting it. The constructor subscribes the module to host lifecycle events, so each
 * onHostResume fires whatever callback JavaScript last stored with addScreenAppearCallback; that
 * single slot is shared by all screens and cleared by removeScreenAppearCallback. Dismiss calls
 * finish the current activity, and the tab bar calls forward to BaseTabActivity on the UI thread.
 */
package com.dorrara.dorrara.react;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.Logger;
import com.dorrara.dorrara.activity.base.BaseTabActivity;

@ReactModule(name = "SCReactScreen")
public class SCReactScreenModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * Only one appear callback is held; registering again replaces the previous one whatever
     * screenName is passed.
     */
    private Callback appearCallback;
    private static final String TAG = "SCReactScreenModule";

    public SCReactScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onHostResume would never be called and the appear callback
        // would never fire.
        reactContext.addLifecycleEventListener(this);
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void addScreenAppearCallback(String screenName, Callback lifeCycleBack) {
        Logger.t(TAG).d((Object) ("addScreenAppearCallback() called with: screenName = [" + screenName + "], lifeCycleBack = [" + lifeCycleBack + "]"));
        this.appearCallback = lifeCycleBack;
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void removeScreenAppearCallback(String screenName) {
        Logger.t(TAG).d((Object) ("removeScreenAppearCallback() called with: screenName = [" + screenName + "]"));
        // screenName is not read, so this clears the callback even when a different screen
        // registered it.
        this.appearCallback = null;
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void addDidBecomeActiveCallback(Callback lifeCycleBack) {
        // Kept in the shared CallbackRegistry under a fixed key rather than in this module, so any
        // code reading that key can reach it.
        CallbackRegistry.getInstance().put("HomeDidBecomeActiveCallback", lifeCycleBack);
    }

    @SuppressWarnings("unused")
    @Override
    public void onHostResume() {
        Logger.t(TAG).d((Object) "onHostResume() called");
        // An exception from invoke, such as one from a callback already used once, is caught and
        // printed so it does not escape the lifecycle dispatch.
        try {
            if (appearCallback != null) {
                appearCallback.invoke();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onHostPause() {
        Logger.t(TAG).d((Object) "onHostPause() called");
    }

    @SuppressWarnings("unused")
    @Override
    public void onHostDestroy() {
        Logger.t(TAG).d((Object) "onHostDestroy() called");
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void addEnterBackgroundCallback(Callback lifeCycleBack) {
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void dismiss() {
        dismissWithResult(null);
    }

    @ReactMethod
    public void dismissWithResult(ReadableMap readableMap) {
        Logger.t(TAG).d((Object) ("dismiss() called with: readableMap = [" + readableMap + "]"));
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // RESULT_OK is set only when a map is passed; the map's contents are not delivered
            // back, and dismiss() passes null, so it finishes without setting a result.
            if (readableMap != null) {
                if (activity instanceof Activity) {
                    activity.setResult(Activity.RESULT_OK);
                }
            }
            activity.finish();
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void showTabbar() {
        Logger.t(TAG).d((Object) "showTabbar() called");
        Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof BaseTabActivity) {
            // React methods are not called on the main thread, so the tab bar change is posted to
            // the UI thread; activities that are not a BaseTabActivity are left unchanged.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseTabActivity) activity).showTabbar();
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void hiddenTabbar() {
        Logger.t(TAG).d((Object) "hiddenTabbar() called");
        Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof BaseTabActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseTabActivity) activity).hideTabbar();
                }
            });
        }
    }

    @Override
    public String getName() {
        return "SCReactScreen";
    }
}
