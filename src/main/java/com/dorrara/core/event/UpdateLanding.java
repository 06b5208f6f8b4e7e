/*
 * Carries an int type. LOGIN is the only defined code, and the no-argument constructor leaves 0.
 */
package com.dorrara.core.event;

public class UpdateLanding {

    public static final int LOGIN = 2;
    private int type;

    public UpdateLanding() {
    }

    public UpdateLanding(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
