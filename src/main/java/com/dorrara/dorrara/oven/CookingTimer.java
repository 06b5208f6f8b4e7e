package com.dorrara.dorrara.oven;

/**
 * When the oven's current cook started and how long it runs (ms), shared by the cooking and oven
 * screens so each counts down the same time.
 */
public class CookingTimer {

    private static final CookingTimer INSTANCE = new CookingTimer();

    /**
     * Plain fields without locking. CookingFragment writes them on the main thread.
     */
    public long startTime;
    public long duration;

    public static CookingTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Starts counting a cook of the given length from now.
     */
    public void start(long durationMillis) {
        // Uses the wall clock, so changing the device time shifts the remaining time.
        startTime = System.currentTimeMillis();
        duration = durationMillis;
    }

    /**
     * No cook running.
     */
    public void reset() {
        // A startTime of 0 means no cook is counting.
        startTime = 0;
        duration = 0;
    }
}
