package com.dorrara.dorrara.analytics;

import android.os.Bundle;

import com.dorrara.dorrara.common.manager.AppLogger;

/**
 * The app's usage tracking: each event goes to the app log with its values.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logPushOpened(Bundle extras) {
        AppLogger.getInstance().log("Analytics", "push_opened " + extras);
    }
}
