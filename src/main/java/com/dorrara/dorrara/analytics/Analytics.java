package com.dorrara.dorrara.analytics;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.dorrara.dorrara.common.manager.AppLogger;

/**
 * The app's usage tracking: each event goes to the app log with its values.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logPushOpened(Bundle extras) {
        AppLogger.getInstance().log("Analytics", "push_opened " + extras);
    }

    public void trackPage(String page, String value) {
        AppLogger.getInstance().log("Analytics", "page " + page + " " + value);
    }

    public void trackWelcomeSkip(int page) {
        AppLogger.getInstance().log("Analytics", "welcome_skip " + page);
    }

    public void logEvent(String name, Bundle values) {
        AppLogger.getInstance().log("Analytics", "event " + name + " " + values);
    }

    public void setCurrentScreen(String screen) {
        AppLogger.getInstance().log("Analytics", "current_screen " + screen);
    }

    public void setUserProperties(Bundle properties) {
        AppLogger.getInstance().log("Analytics", "user_properties " + properties);
    }

    public void logScreen(String screen, Bundle values) {
        AppLogger.getInstance().log("Analytics", "screen " + screen + " " + values);
    }

    /**
     * Several events at once, each {"eventName": ..., "eventBody": {...}}.
     */
    public void logBatch(JsonArray events) {
        for (JsonElement element : events) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject event = element.getAsJsonObject();
            Bundle values = new Bundle();
            if (event.has("eventBody") && event.get("eventBody").isJsonObject()) {
                for (java.util.Map.Entry<String, JsonElement> entry : event.getAsJsonObject("eventBody").entrySet()) {
                    values.putString(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            logEvent(event.has("eventName") ? event.get("eventName").getAsString() : "", values);
        }
    }

    public void trackEvent(String name) {
        AppLogger.getInstance().log("Analytics", "event " + name);
    }

    /**
     * The Play install referrer (utm_source=...&utm_campaign=...) the app was installed through.
     */
    public void trackInstallReferrer(String referrer) {
        AppLogger.getInstance().log("Analytics", "install_referrer " + referrer);
    }
}
