package com.dorrara.core.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.AppState;

/**
 * Network-side state kept on the device, such as the saved appliances ("SAVED_APPLIANCE"), in
 * the "network" preferences.
 */
public class NetworkService {

    /**
     * Built eagerly. It holds no state of its own; the preferences are opened from AppState's
     * context on each call.
     */
    private static final NetworkService INSTANCE = new NetworkService();

    public static NetworkService getInstance() {
        return INSTANCE;
    }

    public Preferences getPreferences() {
        // Each call wraps the same "network" file in a new Preferences. AppState's context must be
        // set first, or this throws.
        return new Preferences(AppState.getInstance().context.getSharedPreferences("network", Context.MODE_PRIVATE));
    }

    /**
     * String values by key; a missing key reads as "".
     */
    public static class Preferences {

        private final SharedPreferences preferences;

        Preferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key) {
            // A missing key and a stored empty string read the same.
            return preferences.getString(key, "");
        }

        public void putString(String key, String value) {
            // apply writes to disk in the background, but a getString right after already sees the
            // new value.
            preferences.edit().putString(key, value).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
