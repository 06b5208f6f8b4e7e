package com.dorrara.dorrara.util;

/**
 * Time helpers of the app.
 */
public class DateUtils {

    /**
     * Seconds since the epoch, as the int the login record stores.
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
