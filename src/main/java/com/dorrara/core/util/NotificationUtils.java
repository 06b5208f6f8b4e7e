package com.dorrara.core.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets the app show notifications (cooking mode's timers alert through them).
 */
public class NotificationUtils {

    public static boolean isEnabled(Context context) {
        // This is the app-wide switch the user sets in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        // Gives the same answer as isEnabled.
        return isEnabled(context);
    }
}
