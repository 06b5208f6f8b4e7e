package com.dorrara.dorrara.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

    /**
     * A JSON object as a Bundle: strings, numbers and booleans as such, objects as Bundles and
     * arrays as ArrayLists. Unreadable JSON gives an empty Bundle.
     */
    public static Bundle jsonToBundle(String json) {
        try {
            return toBundle(new JSONObject(json));
        } catch (JSONException e) {
            return new Bundle();
        }
    }

    /**
     * A map (as React Native's toHashMap gives) as a Bundle, nested maps as Bundles.
     */
    public static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            putValue(bundle, entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putValue(bundle, key, fromJson(json.get(key)));
        }
        return bundle;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toBundle((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Map) {
            bundle.putBundle(key, toBundle((Map<String, Object>) value));
        } else if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(item instanceof Map ? toBundle((Map<String, Object>) item) : item);
            }
            bundle.putSerializable(key, list);
        } else {
            bundle.putString(key, value.toString());
        }
    }
}
