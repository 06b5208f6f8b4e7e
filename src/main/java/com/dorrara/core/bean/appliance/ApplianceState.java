package com.dorrara.core.bean.appliance;

/**
 * Appliance state reported by an appliance callback; only PREHEAT is used so far.
 */
public enum ApplianceState {
    /**
     * A switch over this type must also cover any state added here.
     */
    PREHEAT
}
