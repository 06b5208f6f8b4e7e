package com.dorrara.dorrara.react.services;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the system lets the app show notifications.
 */
public class ScNotificationManager {

    /**
     * Reads the current system setting on every call; nothing is cached.
     */
    public boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
