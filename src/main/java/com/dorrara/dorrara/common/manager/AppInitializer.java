package com.dorrara.dorrara.common.manager;

import android.app.Application;

import com.dorrara.core.AppLifecycle;
import com.dorrara.core.AppState;
import com.dorrara.core.bean.units.DataTable;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Sets up what the app needs before its first screen: init() the shared state and the log,
 * start() the data the screens read (the unit conversion tables).
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Set before the other steps so that anything reading AppState's context finds it.
        AppState.getInstance().context = application;
        // Clearing first keeps adapters from piling up when init runs again, which would print
        // each line more than once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Follows the foreground from the first screen on.
        AppLifecycle.getInstance();
        NetReachability.getInstance().start(application);
    }

    public void start() {
        // Both outcomes are only logged; a failure does not stop startup, so screens must cope
        // without the tables.
        DataTable.getInstance().init(new DataTable.DataTableCreated() {
            @Override
            public void onCreated() {
                AppLogger.getInstance().log("AppInitializer", "unit tables ready");
            }

            @Override
            public void onFailed() {
                AppLogger.getInstance().log("AppInitializer", "unit tables not loaded");
            }
        });
    }

    /**
     * After a login: the features that follow the logged-in user (Iterable messaging, a service
     * not run here) switch to the session's user.
     */
    public void initializeFeatures() {
        // Only logs the session's user id here.
        AppLogger.getInstance().log("AppInitializer", "features for user " + com.dorrara.core.session.UserSession.getUserId());
    }
}
