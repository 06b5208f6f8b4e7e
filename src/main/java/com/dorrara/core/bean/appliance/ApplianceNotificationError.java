package com.dorrara.core.bean.appliance;

/**
 * The error body of a refused appliance command: {"error": {"state": "remote_mode_off", ...}}.
 */
public class ApplianceNotificationError {

    private Error error;

    /**
     * Null when the body has no "error" object; check before getState.
     */
    public Error getError() {
        return error;
    }

    /**
     * Why the appliance refused, e.g. "remote_mode_off" when remote control is off on the oven.
     */
    public static class Error {
        private String state;

        public String getState() {
            return state;
        }
    }
}
