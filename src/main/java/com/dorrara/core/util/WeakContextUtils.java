package com.dorrara.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Reads the app's own description (package, version name and code) from a context that may be
 * gone; "{}" then.
 */
public class WeakContextUtils {

    public static String getAppInfo(WeakReference<Context> reference) {
        // The context may have been collected; without one the result is "{}".
        Context context = reference == null ? null : reference.get();
        JSONObject info = new JSONObject();
        if (context == null) {
            return info.toString();
        }
        try {
            // getPackageInfo runs before any put, so if it fails the result is "{}" and never
            // partly filled.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("package", context.getPackageName());
            info.put("app_version", packageInfo.versionName);
            // versionCode is stored as a number, not as text.
            info.put("build_number", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // the running package is always known
        }
        return info.toString();
    }
}
