package com.dorrara.core.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrara.core.AppState;

/**
 * The User-Agent of the app's requests: "DorraRa/<version> (Android <release>; <model>)".
 */
public class UserAgentProvider {

    public static String getUserAgent() {
        // Stays empty when there is no context yet, giving "DorraRa/ (Android ...)".
        String version = "";
        Context context = AppState.getInstance().context;
        if (context != null) {
            try {
                // Looks up this app's own package, so the lookup cannot miss.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // the running package is always known
            }
        }
        return "DorraRa/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
