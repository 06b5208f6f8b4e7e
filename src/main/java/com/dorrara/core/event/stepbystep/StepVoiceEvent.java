/*
 * Pairs a voice state code with a step index in two public fields.
 */
package com.dorrara.core.event.stepbystep;

public class StepVoiceEvent {
    public StepVoiceEvent(int state, int stepIndex) {
        this.state = state;
        this.stepIndex = stepIndex;
    }

    public int state;

    public int stepIndex;


}
