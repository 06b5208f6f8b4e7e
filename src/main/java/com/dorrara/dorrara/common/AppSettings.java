package com.dorrara.dorrara.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorrara.core.bean.EntityConst;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.task.ConfigSyncTask;

/**
 * The user's app settings, one store for all screens: the unit system (metric or US) in the
 * "setting" preferences. Until the user picks one, the server's default_unit decides.
 */
public class AppSettings {

    public static final AppSettings INSTANCE = new AppSettings();

    private static final String KEY_METRIC = "metric";

    private SharedPreferences preferences() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public boolean isMetric() {
        SharedPreferences preferences = preferences();
        // contains() tells "never chose" apart from a stored false, so an explicit US choice is
        // not overridden by the server.
        if (preferences.contains(KEY_METRIC)) {
            return preferences.getBoolean(KEY_METRIC, true);
        }
        // Read on every call and never stored, so the server's value decides until setMetric is
        // first called.
        String defaultUnit = ConfigSyncTask.getSetting(ApplicationHolder.getInstance().getApplication(),
                EntityConst.SP.SETTING_DEFAULT_UNIT, EntityConst.SP.VALUE_DEFAULT_UNIT);
        // Any value other than exactly "metric" means US.
        return "metric".equals(defaultUnit);
    }

    public void setMetric(boolean metric) {
        // From now on the server default no longer applies.
        preferences().edit().putBoolean(KEY_METRIC, metric).apply();
    }

    /**
     * The settings React Native screens start with: unitSystem "metric" or "us".
     */
    public Bundle getSettings() {
        Bundle settings = new Bundle();
        settings.putString("unitSystem", isMetric() ? "metric" : "us");
        return settings;
    }

    /**
     * The unit system ingredient amounts are shown in, as the formatter takes it
     * (IngredientTextFormatter's otherUnit): true for metric, false for US.
     */
    public boolean getUnitSystem() {
        // true means metric.
        return isMetric();
    }
}
