package com.dorrara.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity and private preference files.
 */
public class NetworkUtil {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // Private to this app; the file is created on its first write.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    /**
     * The push token that the push registration stored ("push" preferences, key "fcm_token"), or
     * "" before there is one.
     */
    public static String getFcmToken(Context context) {
        return getSharedPreferences(context, "push").getString("fcm_token", "");
    }
}
