package com.dorrara.dorrara.react.services;

import com.dorrara.dorrara.session.SessionManager;

/**
 * Signs the user out on this device (SessionManager.logout: the stored session, the held profile
 * and the cached preference are forgotten).
 */
public class AuthHelper {

    /**
     * Delegates to the static SessionManager.logout and keeps no state of its own.
     */
    public void clearSession() {
        SessionManager.logout();
    }
}
