/*
 * Keeps three developer switches as booleans in one private preferences file. Each getter defaults
 * to false, so on a fresh install all three are off until a setter writes true.
 */
package com.dorrara.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.AppState;

/**
 * Developer switches kept across launches: future features, the stage server and oven tests.
 */
public class DebugSettings {

    private static final String PREFS = "debug_settings";

    /**
     * The preferences are looked up again on every call through the context that AppState holds,
     * so that context must be set before any switch is read or written.
     */
    private static SharedPreferences prefs() {
        return AppState.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFutureEnabled() {
        return prefs().getBoolean("future", false);
    }

    public static void setFutureEnabled(boolean enabled) {
        prefs().edit().putBoolean("future", enabled).apply();
    }

    public static boolean isStageEnabled() {
        return prefs().getBoolean("stage", false);
    }

    public static void setStageEnabled(boolean enabled) {
        prefs().edit().putBoolean("stage", enabled).apply();
    }

    public static boolean isOvenTestEnabled() {
        return prefs().getBoolean("oven_test", false);
    }

    public static void setOvenTestEnabled(boolean enabled) {
        prefs().edit().putBoolean("oven_test", enabled).apply();
    }
}
