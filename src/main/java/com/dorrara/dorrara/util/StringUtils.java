package com.dorrara.dorrara.util;

import org.json.JSONObject;

/**
 * String and JSON helpers of the app.
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True when the value holds a character other than white space.
     */
    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * The string under key, or "" when it is missing or null.
     */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }
}
