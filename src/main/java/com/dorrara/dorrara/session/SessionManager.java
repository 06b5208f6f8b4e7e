package com.dorrara.dorrara.session;

import com.dorrara.core.AppState;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.profile.ProfileManager;
import android.app.Activity;
import android.content.Context;
import com.dorrara.core.bean.authorization.LoginResponse;

/**
 * The app's view of the signed-in session, read from core's UserSession.
 */
public class SessionManager {

    /**
     * The same value as getCurrentUserId.
     */
    public static int getUserId() {
        return UserSession.getUserId();
    }

    /**
     * When the session last changed (a login or a new token was saved), in milliseconds; screens
     * built on an older session reload.
     */
    public static long getLastSyncTime() {
        // Read from the token bundle's last_login_time field.
        return UserSession.getToken().last_login_time;
    }

    /**
     * Logs the user out: the session (tokens, credentials, user id), the user's held profile and
     * cached server preference are forgotten.
     */
    public static void logout() {
        // This must come first: it needs the user id, which UserSession.clear forgets.
        ProfileManager.getInstance().clearUser(UserSession.getUserId());
        UserSession.clear();
        // The cached preference is cleared after the session is, so nothing of the old user is
        // left.
        PreferenceHelper.clearUserPreference(AppState.getInstance().context);
    }

    /**
     * The signed-in user's id, 0 when nobody is.
     */
    public static int getCurrentUserId() {
        return UserSession.getUserId();
    }

    /**
     * The session's token bundle (empty fields when there is none).
     */
    public static LoginResponse getToken() {
        return UserSession.getToken();
    }

    /**
     * A user is signed in with an account (not a guest).
     */
    public static boolean isLoggedIn(Context context) {
        return UserSession.isLoggedIn();
    }

    /**
     * The signed-in user: the held profile, or a user of just that id when none is held.
     */
    public static com.dorrara.core.bean.user.User getCurrentUser() {
        com.dorrara.core.bean.user.User user = ProfileManager.getInstance().getUser(UserSession.getUserId());
        // A user with just the id is built fresh on every call and is not kept.
        return user != null ? user : new com.dorrara.core.bean.user.User(UserSession.getUserId());
    }

    /**
     * True when a user is logged in; otherwise the landing screen opens to log in or sign up.
     */
    public static boolean checkLogin(Activity activity) {
        // This may open the landing screen before returning false.
        return LoginPresenter.checkLogin(activity);
    }
}
