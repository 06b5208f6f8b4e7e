/*
 * Builds a new JSON object on each call from the platform's secure settings and Build constants,
 * ready to send as the device's description.
 */
package com.dorrara.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device for the server: its id, maker, model and Android version.
 */
public class DeviceInfoProvider {

    private final Context context;

    public DeviceInfoProvider(Context context) {
        // Only the application context is kept, so holding a provider does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @SuppressLint("HardwareIds")
    public JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can come back null, and an empty string is put in its place so the
            // device_id key is always present.
            info.put("device_id", id == null ? "" : id);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("os", "Android");
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return info;
    }
}
