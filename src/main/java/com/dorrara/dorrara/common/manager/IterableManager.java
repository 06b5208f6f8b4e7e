package com.dorrara.dorrara.common.manager;

import android.content.Context;
import android.os.Bundle;

import com.dorrara.core.session.UserSession;

/**
 * The Iterable marketing link (off unless features_iterable_enabled): extras of a push opened
 * through it, and the e-mail it knows the user by.
 */
public class IterableManager {

    private static final IterableManager INSTANCE = new IterableManager();

    private Bundle pendingExtras;

    public static IterableManager getInstance() {
        return INSTANCE;
    }

    public Bundle getPendingExtras() {
        return pendingExtras;
    }

    public String getCredentials(Context context) {
        // Gives "" rather than null when no e-mail is stored.
        return AppStateManager.getPreferences(context, "iterable").getString("email", "");
    }

    /**
     * Both null and "" mean no credentials.
     */
    public static boolean hasCredentials(String credentials) {
        return credentials != null && !credentials.isEmpty();
    }

    /**
     * A session known only to Iterable logs in again through the partner token.
     */
    public void restoreSession() {
        // Only sets the session's restored flag; nothing else happens here.
        UserSession.setSessionRestored(true);
    }
}
