package com.dorrara.dorrara.react.services;

import com.dorrara.core.session.UserSession;

/**
 * Signs the user out on this device: the stored session (tokens, credentials, user id) is removed.
 */
public class AuthHelper {

    public void clearSession() {
        UserSession.getPreferences().edit().clear().apply();
    }
}
