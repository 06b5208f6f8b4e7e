package com.dorrara.core.event.appliances;

/**
 * An appliance push: its title ("preheating complete", "cooking complete") and its data, the JSON
 * of an ApplianceNoticicationBody.
 */
public class AppliancesNotificationEvent {

    private final String title;
    /**
     * Kept as raw JSON text; this class never parses it.
     */
    private final String data;

    public AppliancesNotificationEvent(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
