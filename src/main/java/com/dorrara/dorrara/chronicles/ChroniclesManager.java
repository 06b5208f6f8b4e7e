package com.dorrara.dorrara.chronicles;

import com.dorrara.core.bean.chronicles.ChronicleEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The chronicles (DorraRa's story cards) the app holds, and the screens waiting for them: a
 * listener hears each time the entries change, and at once when some are already held.
 */
public enum ChroniclesManager {
    INSTANCE;

    public interface OnReceivedListener {
        void onReceived();
    }

    private final List<ChronicleEntry> entries = new ArrayList<>();
    private final List<OnReceivedListener> listeners = new ArrayList<>();

    public synchronized void addListener(OnReceivedListener listener) {
        // A listener added twice is kept once, so it never hears one change twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // A screen that registers late still hears about entries that already arrived. The call
        // runs while the lock is held.
        if (!entries.isEmpty()) {
            listener.onReceived();
        }
    }

    public synchronized void removeListener(OnReceivedListener listener) {
        listeners.remove(listener);
    }

    /**
     * New chronicles arrived: they replace the held ones and every listener hears it.
     */
    public synchronized void setEntries(List<ChronicleEntry> received) {
        entries.clear();
        // Null is taken as no entries; listeners are still told.
        if (received != null) {
            entries.addAll(received);
        }
        // Loops over a copy so a listener may remove itself in its callback without breaking the
        // loop.
        for (OnReceivedListener listener : new ArrayList<>(listeners)) {
            listener.onReceived();
        }
    }

    /**
     * The entry at index, or null when there is none.
     */
    public synchronized ChronicleEntry getEntry(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }
}
