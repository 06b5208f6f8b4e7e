package com.dorrara.dorrara.analytics;

import android.os.Bundle;

/**
 * Tracking of the app's screens and actions, recorded through Analytics.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackScreen(String screen) {
        Analytics.getInstance().logScreen(screen, new Bundle());
    }
}
