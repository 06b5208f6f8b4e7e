package com.dorrara.dorrara.util;

import android.content.res.Resources;

import com.dorrara.dorrara.app.ApplicationHolder;

/**
 * Reads the app's resources without a context at hand.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return ApplicationHolder.getInstance().getApplication().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }
}
