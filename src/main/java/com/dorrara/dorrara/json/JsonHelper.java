package com.dorrara.dorrara.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an answer or payload of the old backend, {"data": ...}: the whole object, or its "data"
 * object or array. Text that is not a JSON object reads as an empty object.
 */
public class JsonHelper {

    private final JSONObject json;

    public JsonHelper(String raw) {
        JSONObject parsed;
        try {
            // Null is never handed to JSONObject; it is read as empty text instead.
            parsed = new JSONObject(raw == null ? "" : raw);
        } catch (JSONException e) {
            // From here on, json is never null, so the getters need no null check.
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    /** The "data" object; empty when there is none. */
    public JSONObject getDataObject() {
        // optJSONObject gives null when "data" is missing or holds another type, such as an array.
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /** The "data" array; empty when there is none. */
    public JSONArray getDataArray() {
        // A "data" object, or no "data" at all, gives an empty array here.
        JSONArray data = json.optJSONArray("data");
        return data != null ? data : new JSONArray();
    }
}
