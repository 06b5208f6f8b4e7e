package com.dorrara.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.AppState;
import com.dorrara.core.bean.authorization.LoginResponse;

/**
 * The signed-in session, kept in the "session" preferences: the token bundle of the last login,
 * the credentials it was made with (an anonymous partner login has none) and the user's id.
 */
public class UserSession {

    private static final String PREFS = "session";

    public static SharedPreferences getPreferences() {
        return AppState.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored token bundle; its fields are empty when there is none.
     */
    public static LoginResponse getInstance() {
        // The stored form is read by the data package's LoginResponse, and its fields are copied
        // into this package's bean.
        com.dorrara.dorrara.data.network.LoginResponse stored = new com.dorrara.dorrara.data.network.LoginResponse().fresh(getPreferences());
        LoginResponse token = new LoginResponse();
        token.access_token = stored.access_token;
        token.refresh_token = stored.refresh_token;
        token.token_type = stored.token_type;
        token.expires_in = stored.expires_in;
        token.save_time = stored.save_time;
        token.last_login_time = stored.last_login_time;
        return token;
    }

    public static LoginResponse getToken() {
        return getInstance();
    }

    public static void saveLogin(LoginResponse response) {
        // Only the four token fields are set here; save_time and last_login_time are not.
        com.dorrara.dorrara.data.network.LoginResponse stored = new com.dorrara.dorrara.data.network.LoginResponse();
        stored.access_token = response.access_token;
        stored.refresh_token = response.refresh_token;
        stored.token_type = response.token_type;
        stored.expires_in = response.expires_in;
        SharedPreferences.Editor editor = getPreferences().edit();
        // All token fields go through one editor and one apply, so they are written together.
        stored.save(editor);
        editor.apply();
    }

    /**
     * Keeps what a password login was made with, so the next launch can log in again.
     */
    public static void saveCredentials(String username, String password) {
        // Both keys are written in one apply.
        getPreferences().edit().putString("username", username).putString("password", password).apply();
    }

    public static String getUsername() {
        return getPreferences().getString("username", "");
    }

    public static String getPassword() {
        return getPreferences().getString("password", "");
    }

    /**
     * Credentials of a password login are kept.
     */
    public static boolean hasSavedLogin() {
        // Rests on the username alone; after clear() this is false.
        return !getUsername().isEmpty();
    }

    /**
     * A login without credentials: the partner (guest) sign-up.
     */
    public static boolean isAnonymous() {
        // Also true after clear() and before any login, since the username is then empty.
        return getUsername().isEmpty();
    }

    /**
     * A user is signed in: a token is stored and it came from a password login, not a guest one.
     */
    public static boolean isLoggedIn() {
        // A guest holding a token is not counted as logged in.
        return !getToken().getToken().isEmpty() && !isAnonymous();
    }

    public static void setSessionRestored(boolean restored) {
        getPreferences().edit().putBoolean("restored", restored).apply();
    }

    public static void setUserId(int userId) {
        getPreferences().edit().putInt("user_id", userId).apply();
    }

    public static int getUserId() {
        // Reads 0 when no id has been stored.
        return getPreferences().getInt("user_id", 0);
    }

    /**
     * Forgets the session: tokens, credentials and user id (log out).
     */
    public static void clear() {
        // Clears the whole "session" file, including the "restored" flag.
        getPreferences().edit().clear().apply();
    }
}
