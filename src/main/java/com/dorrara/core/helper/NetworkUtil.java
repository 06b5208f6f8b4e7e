package com.dorrara.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Connectivity and private preference files.
 */
public class NetworkUtil {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
