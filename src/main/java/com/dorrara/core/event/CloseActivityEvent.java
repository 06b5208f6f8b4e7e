/*
 * Carries the name of an activity to close; the no-argument constructor leaves that name null.
 */
package com.dorrara.core.event;

public class CloseActivityEvent {

    private String activity;

    public CloseActivityEvent() {

    }

    public CloseActivityEvent(String activity) {
        this.activity = activity;
    }

    public String getCloseActivity() {
        return activity;
    }
}
