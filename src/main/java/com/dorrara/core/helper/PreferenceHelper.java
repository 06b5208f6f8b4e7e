package com.dorrara.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrara.core.bean.EntityConst;
import com.dorrara.core.bean.user.UserPreference;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The settings kept on the device. The user's server preference is cached as JSON under
 * "userPreference" in the "setting" preferences (where the React Native Preferences module reads
 * it), and the Cook Assist switch under "cook assist" in the "cook assist" preferences.
 */
public class PreferenceHelper {

    /**
     * The file holding the cached user preference JSON.
     */
    public static final String SETTING = "setting";

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The default preference file, separate from SETTING and from the cook assist file.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCookAssistOn(Context context, boolean on) {
        // apply() updates memory at once and writes the file in the background. The file name and
        // the key are the same constant.
        getPreferences(context, EntityConst.SP.COOK_ASSIST).edit().putBoolean(EntityConst.SP.COOK_ASSIST, on).apply();
    }

    /**
     * The stored switch alone; PermissionHelper.isCookAssistOn also asks for notification access.
     */
    public static boolean isCookAssistSwitchedOn(Context context) {
        // False until the switch is first stored.
        return getPreferences(context, EntityConst.SP.COOK_ASSIST).getBoolean(EntityConst.SP.COOK_ASSIST, false);
    }

    /**
     * The recommendation notifications of the cached preference; off while none is cached.
     */
    public static boolean isNotificationOn(Context context) {
        UserPreference preference = getUserPreference(context);
        return preference != null && preference.getNotificationSetting() != null
                && preference.getNotificationSetting().isRecommendation();
    }

    public static void saveUserPreference(Context context, String json) {
        // Replaces any cached JSON. The JSON is not checked here, so bad JSON only shows when it
        // is read back.
        getPreferences(context, SETTING).edit().putString(EntityConst.SP.USER_PREFERENCE, json).apply();
    }

    public static void saveUserPreferenceJson(Context context, String json) {
        saveUserPreference(context, json);
    }

    public static String getUserPreferenceJson(Context context) {
        return getPreferences(context, SETTING).getString(EntityConst.SP.USER_PREFERENCE, "");
    }

    /**
     * The cached preference, or null when none (or no valid JSON) is cached.
     */
    public static UserPreference getUserPreference(Context context) {
        try {
            // Parsed anew on every call, so a saved change shows at once.
            return new Gson().fromJson(getUserPreferenceJson(context), UserPreference.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Forgets the signed-in user's cached preference (on log out).
     */
    public static void clearUserPreference(Context context) {
        // After this, isNotificationOn answers false until a preference is saved again.
        getPreferences(context, SETTING).edit().remove(EntityConst.SP.USER_PREFERENCE).apply();
    }
}
