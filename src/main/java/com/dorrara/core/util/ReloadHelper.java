package com.dorrara.core.util;

import android.app.Activity;

/**
 * Reloads a screen after the session changed under it: the activity is created again, so it
 * reads the new session.
 */
public class ReloadHelper {

    public static void reload(Activity activity) {
        // A screen that is closing is not recreated, so it does not come back.
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
