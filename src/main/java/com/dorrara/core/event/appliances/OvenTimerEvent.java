package com.dorrara.core.event.appliances;

/**
 * Event dispatched by the oven timer
 */

public class OvenTimerEvent {
}
