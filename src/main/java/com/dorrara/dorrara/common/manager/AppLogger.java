/*
 * Wraps Logger in one shared instance whose overloads default the priority to INFO and the tag to
 * TAG; each ends in Logger.log or Logger.e.
 */
package com.dorrara.dorrara.common.manager;

import android.util.Log;

import com.orhanobut.logger.Logger;

/**
 * The app's log: every entry goes through the Logger set up by AppInitializer.
 */
public class AppLogger {

    private static final String TAG = "DorraRa";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    /**
     * The null throwable means the entry carries only the message.
     */
    public void log(int priority, String tag, String message) {
        Logger.log(priority, tag, message, null);
    }

    public void log(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public void debug(String message) {
        log(Log.DEBUG, TAG, message);
    }

    public void logException(Throwable throwable) {
        Logger.e(throwable, "exception");
    }

    /**
     * Tag-less messages go through log(tag, message), so they land at INFO under TAG.
     */
    public void log(String message) {
        log(TAG, message);
    }
}
