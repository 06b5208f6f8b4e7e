/*
 * Parses a JSON server reply, reads its status and message, and exposes the nested data object on
 * request.
 */
package com.dorrara.dorrara.data.network;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response wrapper for JSON server response
 */

public class JSONResponse {
    /**
     * Any status other than "100" is logged with the full reply and a stack trace, but the object
     * is still built.
     */
    public static final String RESPONSE_OK = "100";
    public static final String STATUS_KEY = "status";
    public static final String MESSAGE_KEY = "message";
    public static final String DATA_KEY = "data";

    private JSONObject jObject;
    /**
     * Empty defaults remain when parsing fails or a key is missing.
     */
    private String status = "";
    private String message = "";

    public JSONResponse(String json) {
        try {
            jObject = new JSONObject(json);
            // Message is read before status, so a reply without a message key also leaves status
            // empty.
            message = jObject.getString(MESSAGE_KEY);
            status = jObject.getString(STATUS_KEY);
            if (!RESPONSE_OK.equals(status)) {
                Logger.d((Object) ("Error response from server: " + json));
                new Exception().printStackTrace();  // Dump stack trace for debugging
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only parses the text: status and message stay empty, and a parse error reaches the caller
     * instead of being printed.
     */
    public JSONResponse(String s, boolean test) throws JSONException {
        jObject = new JSONObject(s);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when the data key is missing or does not hold a JSON object.
     */
    public JSONObject getJSONObject() {
        JSONObject o = null;
        try {
            o = jObject.getJSONObject(DATA_KEY);
        } catch (JSONException e) {
            Logger.d((Object) "Error retrieving JSONObject.");
            e.printStackTrace();
        }
        return o;
    }

    public JSONObject getRawResponse() {
        return jObject;
    }
}
