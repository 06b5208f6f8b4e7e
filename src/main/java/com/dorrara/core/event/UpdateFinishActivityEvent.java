/*
 * Carries an int type code, named by FINISH_RECIPE (1) or FINISH_PREVIEW (2); the no-argument
 * constructor leaves it 0, which matches neither.
 */
package com.dorrara.core.event;

public class UpdateFinishActivityEvent {

    public static final  int FINISH_PREVIEW =2;
    public static final int FINISH_RECIPE =1;

    public int getType() {
        return type;
    }

    public UpdateFinishActivityEvent(int type) {
        this.type = type;
    }

    private int type;

    public UpdateFinishActivityEvent() {
    }
}
