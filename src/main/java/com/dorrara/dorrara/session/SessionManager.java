package com.dorrara.dorrara.session;

import com.dorrara.core.session.UserSession;

/**
 * The app's view of the signed-in session, read from core's UserSession.
 */
public class SessionManager {

    public static int getUserId() {
        return UserSession.getUserId();
    }

    /**
     * When the session last changed (a login or a new token was saved), in milliseconds; screens
     * built on an older session reload.
     */
    public static long getLastSyncTime() {
        return UserSession.getToken().last_login_time;
    }
}
