/*
 * Lets a React Native appliance flow keep its list of connected appliances as one opaque string in
 * the shared NetworkService preferences under a single key, read back through a callback and
 * overwritten or removed as a whole. It also decides whether to show the auto-cook prompt from the
 * notification setting and the length of the device value, opens the app's system settings page
 * when notifications are off, and finishes the current activity to return home.
 */
package com.dorrara.dorrara.react.appliance;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dorrara.core.network.NetworkService;
import com.dorrara.dorrara.react.services.ScNotificationManager;

@ReactModule(name = "AppliancesNativeModule")
public class ApplianceStorageModule extends ReactContextBaseJavaModule {

    private final String SAVED_APPLIANCE = "SAVED_APPLIANCE";

    public ApplianceStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppliancesNativeModule";
    }

    @ReactMethod
    public void getConnectedAppliances(Callback callback) {
        // The stored string is handed to JavaScript unparsed; its format is whatever
        // saveConnectedAppliances last wrote.
        callback.invoke(NetworkService.getInstance().getPreferences().getString(SAVED_APPLIANCE));
    }

    @ReactMethod
    public void saveConnectedAppliances(String data) {
        NetworkService.getInstance().getPreferences().putString(SAVED_APPLIANCE, data);
    }

    @ReactMethod
    public void clearConnectedAppliances(String arg) {
        // arg is not read; the whole saved entry is removed.
        NetworkService.getInstance().getPreferences().remove(SAVED_APPLIANCE);
    }

    /**
     * IN : String device id
     * OUT : callback(boolean isShow)
     */
    @ReactMethod
    public void isShowAutoCookPopUp(String deviceType, Callback callback) {
        // The prompt shows only when notifications are disabled and deviceType has at least 10
        // characters: a 12-character value with notifications off gives true, while an 8-character
        // value or enabled notifications gives false.
        if (new ScNotificationManager().isEnabled(getCurrentActivity().getApplicationContext()) || deviceType.length() < 10) {
            callback.invoke(false);
        } else {
            // check device_id.length >= 10
            callback.invoke(true);
        }
    }

    @ReactMethod
    public void userConfirmTheAutoCook() {
        if (!new ScNotificationManager().isEnabled(getCurrentActivity().getApplicationContext())) {
            // show push notification pop up to app setting
            Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getCurrentActivity().getApplicationContext().getPackageName(), null));
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Back to home
     */
    @ReactMethod
    public void backToHomeView() {
        // With no attached activity the call does nothing.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }
}
