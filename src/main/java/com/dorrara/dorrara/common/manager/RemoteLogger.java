package com.dorrara.dorrara.common.manager;

/**
 * The remote log of app events (its service is a host outside the app): each entry goes to the
 * app log under the tag "RemoteLogger".
 */
public class RemoteLogger {

    private static final RemoteLogger INSTANCE = new RemoteLogger();

    public static RemoteLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // Writes only to the local AppLogger, under the tag "RemoteLogger".
        AppLogger.getInstance().log("RemoteLogger", message);
    }

    public void onAppResumed() {
        log("app resumed");
    }
}
