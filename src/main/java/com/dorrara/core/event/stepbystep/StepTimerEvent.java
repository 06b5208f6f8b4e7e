/*
 * Carries a timer action code, a step index and a total time in public fields. The one-argument
 * constructor sets stepIndex to INVALID_INDEX (-1), the two-argument one leaves totalTime 0, and
 * the no-argument one leaves everything 0.
 */
package com.dorrara.core.event.stepbystep;

public class StepTimerEvent {

    public int type;
    public int stepIndex;
    public float totalTime;
    public static final int INVALID_INDEX = -1;

    public StepTimerEvent() {
    }

    public StepTimerEvent(int type) {
        this.type = type;
        this.stepIndex = INVALID_INDEX;
    }

    public StepTimerEvent(int type, int stepIndex) {
        this.type = type;
        this.stepIndex = stepIndex;
    }

    public StepTimerEvent(int type, int stepIndex, float totalTime) {
        this.type = type;
        this.stepIndex = stepIndex;
        this.totalTime = totalTime;
    }
}
