package com.dorrara.dorrara.common.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags kept across launches; the welcome pages show until they are turned off.
 */
public class AppStateManager {

    private static final String PREFS = "app_state";
    private static final String KEY_WELCOME = "show_welcome";

    public static void initialize(Application application) {
        SharedPreferences prefs = getPreferences(application, PREFS);
        // Written only when absent, so a false stored by setWelcomeEnabled survives every later
        // launch.
        if (!prefs.contains(KEY_WELCOME)) {
            prefs.edit().putBoolean(KEY_WELCOME, true).apply();
        }
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowWelcome(Context context) {
        // The default true matches initialize, so the pages also show if this runs before
        // initialize.
        return getPreferences(context, PREFS).getBoolean(KEY_WELCOME, true);
    }

    public static void setWelcomeEnabled(Context context, boolean enabled) {
        getPreferences(context, PREFS).edit().putBoolean(KEY_WELCOME, enabled).apply();
    }

    private static final String KEY_FAVORITE_EXPLAINED = "favorite_explained";

    /**
     * True only the first time the user favourites a recipe (then the app explains where
     * favourites go); every later call is false.
     */
    public static boolean shouldShowFavoriteDialog(Context context) {
        SharedPreferences prefs = getPreferences(context, PREFS);
        if (prefs.getBoolean(KEY_FAVORITE_EXPLAINED, false)) {
            return false;
        }
        // The flag is stored before true is returned, so every later call returns false, even if
        // no dialog ends up being shown.
        prefs.edit().putBoolean(KEY_FAVORITE_EXPLAINED, true).apply();
        return true;
    }
}
