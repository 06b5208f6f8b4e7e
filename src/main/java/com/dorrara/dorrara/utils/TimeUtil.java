package com.dorrara.dorrara.utils;

import com.dorrara.core.util.DateFormatter;

/**
 * Time helpers of cooking mode. Step durations (Step.duration) are whole seconds, as the recipes
 * give them; step timers count milliseconds, ticking once a second.
 */
public class TimeUtil {

    /**
     * Seconds since the epoch, for measuring how long a recipe was cooked.
     */
    public static int currentSeconds() {
        // Truncated to whole seconds.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * A step's duration (seconds) as a step timer's length in milliseconds, at least one second:
     * 90 gives 90000, 0 gives 1000.
     */
    public static long roundMillis(long seconds) {
        // Negative durations also become one second: -5 gives 1000.
        return Math.max(1, seconds) * 1000;
    }

    /**
     * A timer's time left as "mm:ss" (minutes go on past 59, as the timer first shows its length);
     * a part second counts as a whole one (1500 gives "00:02").
     */
    public static String formatTime(long millis) {
        // Negative time left shows as zero. Adding 999 before dividing rounds up: 59001 gives
        // 60000, shown as "01:00".
        return DateFormatter.formatDuration((Math.max(0, millis) + 999) / 1000 * 1000, false);
    }
}
