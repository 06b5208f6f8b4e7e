/*
 * Carries a step-by-step action code from the constants below and a page index in public fields.
 * With only a type, pageIndex becomes INVALID_INDEX (-1); the no-argument constructor instead
 * leaves both at 0, so the index reads as 0, not INVALID_INDEX.
 */
package com.dorrara.core.event.stepbystep;

public class StepEvent {
    public int type;
    public int pageIndex;
    public static final int INVALID_INDEX = -1;
    public static final int NEXT_STEP = 1;
    public static final int GO_BACK = 2;
    public static final int REPEAT = 3;
    public static final int STEP_BACK_TO_CURRENT = 4;
    public static final int STEP_SELECTED = 5;
    public static final int STEP_COMPLETED = 6;
    public static final int STEP_FINISH= 7;

    public StepEvent() {
    }

    public StepEvent(int type) {
        this.type = type;
        this.pageIndex = INVALID_INDEX;
    }

    public StepEvent(int type, int pageIndex) {
        this.type = type;
        this.pageIndex = pageIndex;
    }
}
