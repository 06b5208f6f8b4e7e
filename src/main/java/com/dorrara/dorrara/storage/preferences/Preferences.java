package com.dorrara.dorrara.storage.preferences;

import android.content.Context;

import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.dorrara.BaseApplication;
import com.google.gson.Gson;

/**
 * The user's stored settings as the push path reads them: the preference copy kept in the
 * "setting" file (userPreference), which the settings screens write.
 */
public class Preferences {

    /**
     * The push switch (the recommendation notifications setting); on while nothing is stored.
     */
    public static boolean isNotificationsEnabled() {
        String json = BaseApplication.getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("userPreference", "");
        // Nothing stored yet: notifications are on.
        if (json.isEmpty()) {
            return true;
        }
        try {
            UserPreference preference = new Gson().fromJson(json, UserPreference.class);
            // A missing preference or missing notification section also counts as on. Only a
            // stored recommendation flag of false turns it off.
            return preference == null || preference.getNotificationSetting() == null
                    || preference.getNotificationSetting().isRecommendation();
        } catch (RuntimeException e) {
            // An unreadable stored copy counts as on.
            return true;
        }
    }
}
