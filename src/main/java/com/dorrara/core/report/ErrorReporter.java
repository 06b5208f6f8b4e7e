package com.dorrara.core.report;

import com.orhanobut.logger.Logger;

/**
 * Reports errors and warnings of the app (the crash reporter's log): "ERROR" entries as errors,
 * any other level as warnings.
 */
public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String message, String level) {
        // The match is exact and case-sensitive: "error" or null goes to warnings, tagged with
        // that level.
        if ("ERROR".equals(level)) {
            Logger.t("ErrorReporter").e(message);
        } else {
            Logger.t("ErrorReporter").w("[" + level + "] " + message);
        }
    }

    /**
     * A note in the crash reporter's log (not an error).
     */
    public void log(String message) {
        Logger.t("ErrorReporter").i(message);
    }
}
