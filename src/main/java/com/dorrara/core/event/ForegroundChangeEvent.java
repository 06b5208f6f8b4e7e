package com.dorrara.core.event;

/**
 * Posted by AppLifecycle when the app as a whole comes to the foreground or leaves it.
 */
public class ForegroundChangeEvent {

    /**
     * True: the app came to the foreground; false: it left it.
     */
    private final boolean foreground;

    public ForegroundChangeEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public String toString() {
        return "ForegroundChangeEvent{foreground=" + foreground + '}';
    }
}
