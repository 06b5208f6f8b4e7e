/*
 * Carries a success flag and an ApplianceState; the one-argument constructor leaves the state at
 * PREHEAT, and both fields are public and can be reassigned.
 */
package com.dorrara.core.event.appliances;

import com.dorrara.core.bean.appliance.ApplianceState;

public class CallBackEvent {
    public boolean isSuccessful;
    public ApplianceState state = ApplianceState.PREHEAT;

    public CallBackEvent(boolean result) {
        this.isSuccessful = result;
    }

    public CallBackEvent(boolean result, ApplianceState applianceState) {
        this.isSuccessful = result;
        this.state = applianceState;
    }

}
