package com.dorrara.dorrara.common.manager;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Measures how long a recipe is looked at: startView when its screen shows, endView when it goes;
 * the seconds between go to the log with the page it was opened from.
 */
public class ViewTracker {

    private static final ViewTracker INSTANCE = new ViewTracker();

    private final SparseArray<Long> started = new SparseArray<>();
    private final SparseArray<String> referrers = new SparseArray<>();

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startView(String referrer, int recipeId) {
        // A second startView for the same recipe before endView restarts the clock and replaces
        // the referrer. elapsedRealtime does not change when the wall clock is set.
        started.put(recipeId, SystemClock.elapsedRealtime());
        referrers.put(recipeId, referrer);
    }

    /**
     * Ends the view of the recipe; nothing for a recipe whose view was not started.
     */
    public synchronized void endView(int recipeId) {
        Long start = started.get(recipeId);
        if (start == null) {
            return;
        }
        // Integer division truncates: 1999 ms is logged as 1 s.
        long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
        AppLogger.getInstance().log("ViewTracker", "recipe " + recipeId + " viewed " + seconds + " s from " + referrers.get(recipeId));
        // Removed so that a second endView for the same view logs nothing.
        started.remove(recipeId);
        referrers.remove(recipeId);
    }
}
