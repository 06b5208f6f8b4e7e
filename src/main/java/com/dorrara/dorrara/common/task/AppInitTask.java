/*
 * Fetches this partner's theme for the "android" platform with one blocking request and stores the
 * raw response body as a string under key "theme". Any failure is logged and skips the write, so a
 * theme stored earlier stays.
 */
package com.dorrara.dorrara.common.task;

import android.content.Context;

import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxCommonAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppStateManager;

/**
 * Fetches the partner's theme (the app's colours and text styles) and keeps its JSON in the
 * "theme" preferences.
 */
public class AppInitTask implements Runnable {

    private final Context context;

    public AppInitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            // blockingFirst holds the calling thread until the first response, so run belongs on a
            // background thread.
            String theme = RetrofitServiceFactory.create(RxCommonAPI.class)
                    .getTheme(context.getString(R.string.partnerid), "android").blockingFirst().string();
            AppStateManager.getPreferences(context, "theme").edit().putString("theme", theme).apply();
        } catch (Exception e) {
            // Catches Exception because string() can throw IOException as well as runtime errors.
            AppLogger.getInstance().log("AppInitTask", "theme not loaded: " + e);
        }
    }
}
