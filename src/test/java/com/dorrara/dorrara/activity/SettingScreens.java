package com.dorrara.dorrara.activity;

import static com.dorrara.TestServer.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrara.core.bean.user.User;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the settings screens' tests share: an e-mail user of their own in the stand-in server's
 * store, logged in through the app's login, and the screens opened by route as their callers do.
 */
final class SettingScreens {

    private SettingScreens() {
    }

    /** Adds an e-mail user with this password to the server's store; returns its e-mail. */
    static String addUser(StandInServer server, String password) {
        // Holds the lock for the whole read-and-add, so the new id and the new user go in as one
        // step for anything else that locks the server.
        synchronized (server) {
            int id = 0;
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("name", "settings" + (id + 1));
            user.addProperty("full_name", "Settings Tester");
            user.addProperty("email", "settings" + (id + 1) + "@example.com");
            user.addProperty("password", password);
            user.addProperty("user_type", "email");
            user.addProperty("partner", "dorrara");
            server.store().getAsJsonArray("users").add(user);
            return user.get("email").getAsString();
        }
    }

    /** Logs in through the app's login (null when refused). */
    static User logIn(String email, String password) {
        // Holds the User on success or the marker "refused" on failure, so null means only that no
        // answer has come yet. Being atomic, the value set by the callback is seen by the waiting
        // thread.
        final AtomicReference<Object> answer = new AtomicReference<>();
        new LoginPresenter(new LoginPresenter.LoginView() {
            @Override
            public void onLoginSuccess(User user) {
                answer.set(user);
            }

            @Override
            public void onLoginFailure(retrofit2.Response response) {
                answer.set("refused");
            }
        }).login(email, password, false, LoginPresenter.TYPE_EMAIL, null);
        assertTrue(idleUntil(() -> answer.get() != null));
        // Returns null for a refusal, and also for any success value that is not a User.
        return answer.get() instanceof User ? (User) answer.get() : null;
    }

    /** Logs in and holds the user's profile, as the profile screen has when it opens settings. */
    static User signIn(StandInServer server, String password) {
        User user = logIn(addUser(server, password), password);
        // Settings reads the profile that the profile screen would already hold.
        ProfileManager.getInstance().saveUser(user);
        return user;
    }

    /** The intent NavigationManager starts for the route, from the page "from". */
    static Intent routeIntent(String from, String route) {
        // A bare host activity records the started intent instead of starting the screen, so the
        // test can open that screen itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().navigate(new WeakReference<Context>(host), from, route);
        // null when the navigation started no activity.
        return shadowOf(host).getNextStartedActivity();
    }

    /** SettingActivity as ProfileActivity opens it (route "SettingActivity"). */
    static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class, routeIntent("ProfileActivity", "SettingActivity")).setup().get();
    }

    /** Clicks the view and returns the screen it started (null for none). */
    static Intent click(Activity activity, int id) {
        try {
            activity.findViewById(id).performClick();
        } finally {
            // Even when the click throws: ButterKnife ignores later taps until its posted re-enable runs.
            idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets posted work and frames (layout, dialog button messages) run. */
    static void idle() {
        // Moves the main looper's clock forward 200 ms, running everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The preferences the server keeps for the user. */
    static JsonObject storedPreferences(StandInServer server, int userId) {
        synchronized (server) {
            JsonObject all = server.store().getAsJsonObject("preferences");
            // A copy, so later changes in the store do not alter what the caller holds. null when
            // the user has no preferences stored.
            return all.has(String.valueOf(userId)) ? all.getAsJsonObject(String.valueOf(userId)).deepCopy() : null;
        }
    }

    /** Sets what the server keeps as the user's preferences. */
    static void storePreferences(StandInServer server, int userId, boolean recommendation, int freeAndUnlocked) {
        synchronized (server) {
            // Starts from a copy of "default", so the shared default entry is never changed and
            // its other fields carry over.
            JsonObject preferences = server.store().getAsJsonObject("preferences").getAsJsonObject("default").deepCopy();
            preferences.getAsJsonObject("push_notifications").addProperty("recommendation", recommendation);
            preferences.addProperty("free_and_unlocked", freeAndUnlocked);
            server.store().getAsJsonObject("preferences").add(String.valueOf(userId), preferences);
        }
    }

    /**
     * Returns the password of the first user with this e-mail, or null. Users without an e-mail
     * are skipped.
     */
    static String storedPassword(StandInServer server, String email) {
        synchronized (server) {
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("email") && email.equals(u.get("email").getAsString())) {
                    return u.get("password").getAsString();
                }
            }
            return null;
        }
    }
}
