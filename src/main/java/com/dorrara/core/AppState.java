package com.dorrara.core;

import android.content.Context;

/**
 * Process-wide state: the application context, set once at start-up by AppInitializer.
 */
public class AppState {

    private static final AppState INSTANCE = new AppState();

    /**
     * Null until set. AppLifecycle checks for null before registering.
     */
    public Context context;

    public static AppState getInstance() {
        return INSTANCE;
    }
}
