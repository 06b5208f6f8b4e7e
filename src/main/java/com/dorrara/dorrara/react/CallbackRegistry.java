package com.dorrara.dorrara.react;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript callbacks kept by name until a native screen answers them; a later callback under
 * the same name replaces the earlier one.
 */
public class CallbackRegistry {

    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    /**
     * Entries stay until a callback of the same name replaces them; get returns null for a name
     * never put.
     */
    private final Map<String, Callback> callbacks = new HashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Callback callback) {
        callbacks.put(name, callback);
    }

    public synchronized Callback get(String name) {
        return callbacks.get(name);
    }
}
