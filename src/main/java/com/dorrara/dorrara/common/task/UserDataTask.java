/*
 * Blocks on one request for the signed-in user's preferences. It stores them as JSON under key
 * "preferences", and a failure is logged, leaving the stored value as it was.
 */
package com.dorrara.dorrara.common.task;

import android.content.Context;

import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.google.gson.Gson;

/**
 * Fetches the signed-in user's preferences and keeps them in the "user_preferences" preferences.
 */
public class UserDataTask implements Runnable {

    private final Context context;

    public UserDataTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            UserPreference preference = RetrofitServiceFactory.create(RxUserAPI.class).getPreferences().blockingFirst();
            // Gson turns the object back into JSON, so readers must parse the string into
            // UserPreference again.
            AppStateManager.getPreferences(context, "user_preferences").edit()
                    .putString("preferences", new Gson().toJson(preference)).apply();
        } catch (RuntimeException e) {
            AppLogger.getInstance().log("UserDataTask", "preferences not loaded: " + e);
        }
    }
}
