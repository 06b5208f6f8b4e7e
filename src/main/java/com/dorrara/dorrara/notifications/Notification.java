package com.dorrara.dorrara.notifications;

import org.json.JSONObject;

/**
 * One newsfeed notification of the old backend: its id, whether the user opened it, the text
 * shown for it and the payload fields ("T" and the target keys) that route it when tapped.
 */
public class Notification {

    private final JSONObject json;

    public Notification(JSONObject json) {
        this.json = json;
    }

    public boolean isOpened() {
        // A missing "opened" counts as unopened.
        return json.optBoolean("opened", false);
    }

    public int getNewsfeedId() {
        // Returns 0 when the payload has no newsfeedId.
        return json.optInt("newsfeedId");
    }

    public String getText() {
        return json.optString("text");
    }

    /**
     * The notification as a push payload, {"data":{...}}, the shape handleNotification reads.
     */
    public String getPayload() {
        // The fields are wrapped as text, so the result matches a push payload exactly.
        return "{\"data\":" + json.toString() + "}";
    }
}
