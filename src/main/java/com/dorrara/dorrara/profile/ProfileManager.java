package com.dorrara.dorrara.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The profiles the app has loaded, by user id; kept in the "profiles" preferences so the signed-in
 * user's profile (the one the edit screen changes) outlives the process. Changes are announced as
 * UpdateProfileEvents.
 */
public class ProfileManager {

    private static final String PREFS = "profiles";
    private static final String KEY = "users";
    private static ProfileManager instance;

    private final Gson gson = new Gson();
    private final Map<Integer, User> users = new HashMap<>();

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
            // Restoring inside the synchronized getInstance means the stored profiles are loaded
            // once, before any caller can read or save.
            instance.restore();
        }
        return instance;
    }

    /**
     * The loaded profile of this user, or null when none is held.
     */
    public synchronized User getUser(int userId) {
        return users.get(userId);
    }

    /**
     * Holds the profile under its user id and keeps it.
     */
    public synchronized void saveUser(User user) {
        if (user == null) {
            return;
        }
        // Keyed by user id, so saving the same id again replaces the earlier profile.
        users.put(user.getUserId(), user);
        persist();
    }

    public synchronized void clearUser(int userId) {
        // Writes only when a profile was actually held, so clearing an unknown id costs no write.
        if (users.remove(userId) != null) {
            persist();
        }
    }

    /**
     * Forgets every held profile (counts that may be stale); screens load them again.
     */
    public synchronized void clear() {
        users.clear();
        persist();
    }

    /**
     * Writes the held profiles (after one of them was changed in place).
     */
    public synchronized void persist() {
        SharedPreferences prefs = preferences();
        if (prefs != null) {
            // The whole map goes out as one JSON string under "users"; apply() writes in the
            // background, so a read right after sees the new value but the disk may lag.
            prefs.edit().putString(KEY, gson.toJson(users)).apply();
        }
    }

    public void save() {
        persist();
    }

    /**
     * Tells the screens showing profiles that one changed (the event's type says what).
     */
    public void notifyUpdate(UpdateProfileEvent event) {
        EventBus.getDefault().post(event);
    }

    public void post(UpdateProfileEvent event) {
        notifyUpdate(event);
    }

    private void restore() {
        SharedPreferences prefs = preferences();
        // Nothing stored, or no application yet: start with no profiles.
        String json = prefs == null ? null : prefs.getString(KEY, null);
        if (json == null) {
            return;
        }
        try {
            // The TypeToken keeps the generic type, so Gson reads the keys back as Integer user
            // ids rather than strings.
            Map<Integer, User> stored = gson.fromJson(json, new TypeToken<HashMap<Integer, User>>() { }.getType());
            if (stored != null) {
                users.putAll(stored);
            }
        } catch (RuntimeException e) {
            // An unreadable stored map is dropped, so the next start begins empty instead of
            // failing the same way.
            preferences().edit().remove(KEY).apply();
        }
    }

    private static SharedPreferences preferences() {
        // Before the application is set, nothing is read or written; profiles live in memory only.
        if (ApplicationHolder.getInstance().getApplication() == null) {
            return null;
        }
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
