package com.dorrara.dorrara.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background actions (media downloads and the like) off the main thread, a few at
 * a time; an action reports back on its own (a broadcast, an event).
 */
public class ActionDispatcher {

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    /**
     * Two threads: at most two actions run at once, and the rest wait in the order they came.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Runnable action) {
        // A null action is dropped instead of being handed to the executor.
        if (action != null) {
            executor.execute(action);
        }
    }
}
