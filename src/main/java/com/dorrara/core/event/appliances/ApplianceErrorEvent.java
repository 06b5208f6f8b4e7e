package com.dorrara.core.event.appliances;

/**
 * Event dispatched when the appliance reports an error
 */

public class ApplianceErrorEvent {
}
