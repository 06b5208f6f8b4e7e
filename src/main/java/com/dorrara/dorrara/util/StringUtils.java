package com.dorrara.dorrara.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrara.dorrara.app.ApplicationHolder;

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

    /**
     * A string of spaces is not empty here; see isBlank.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True when the value holds a character other than white space.
     */
    public static boolean isNotBlank(String value) {
        // trim removes only characters up to U+0020, so a non-breaking space counts as text.
        return value != null && value.trim().length() > 0;
    }

    /**
     * The string under key, or "" when it is missing or null.
     */
    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString turns a JSON null into the text "null".
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        // A numeric string is converted and a fraction is truncated, so 2.9 gives 2. Anything else
        // gives 0.
        return json.optInt(key, 0);
    }

    /**
     * The value under key as text (an object or array as its JSON), or "" when it is missing or
     * null.
     */
    public static String getJsonString(JSONObject json, String key) {
        // Unlike getString, a null object gives "" instead of throwing.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return String.valueOf(json.opt(key));
    }

    /**
     * The URL of a Facebook picture field ({"data": {"url": ...}}), or "" when it has none.
     */
    public static String getPictureUrl(String pictureJson) {
        if (isEmpty(pictureJson)) {
            return "";
        }
        try {
            // optJSONObject gives null when "data" is missing or is not an object.
            JSONObject data = new JSONObject(pictureJson).optJSONObject("data");
            return data == null ? "" : getString(data, "url");
        } catch (JSONException e) {
            return "";
        }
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
        // A JSON null becomes Java null, which putValue stores as a null string.
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            // A null is still stored, so the key stays present in the Bundle.
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // Integer and Long come before the general Number branch so that whole numbers keep
            // their type. Only other numbers, such as 1.5, become doubles.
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
            // Lists are copied into an ArrayList for putSerializable. Maps inside a list become
            // Bundles, while lists inside a list are kept as they are.
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(item instanceof Map ? toBundle((Map<String, Object>) item) : item);
            }
            bundle.putSerializable(key, list);
        } else {
            bundle.putString(key, value.toString());
        }
    }

    /**
     * The object under key, or null when it is missing or not an object.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * The array under key, or null when it is missing or not an array.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * The app's version name (versionName of the installed package), or "" when unknown.
     */
    public static String getVersionName() {
        Context context = ApplicationHolder.getInstance().getApplication();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the value is null or holds only white space.
     */
    public static boolean isBlank(String value) {
        return !isNotBlank(value);
    }

    /**
     * A count as the lists show it: 950 stays "950", 1200 is "1.2k", 3400000 is "3.4m".
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            // A negative count shows as "0".
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 1000000) {
            // 999999 gives 999.9 and shows as "999.9k". 1000 shows as "1k".
            return trimDecimal(count / 1000.0) + "k";
        }
        return trimDecimal(count / 1000000.0) + "m";
    }

    private static String trimDecimal(double value) {
        // The value is floored, not rounded, so 1999 shows as "1.9k" and never rounds up to "2k".
        // Locale.US keeps the dot as the decimal separator.
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /**
     * The user chose to save data: pictures that are not needed (avatars) are not loaded. Kept in
     * the default preferences under "low_data_mode".
     */
    public static boolean isLowDataMode() {
        Context context = ApplicationHolder.getInstance().getApplication();
        // With no application yet, the answer is false.
        return context != null && android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("low_data_mode", false);
    }

    /**
     * Nobody is signed in with an account: a guest (partner) session or none at all.
     */
    public static boolean isGuest() {
        return !com.dorrara.core.session.UserSession.isLoggedIn();
    }

    /**
     * The query of one page of a list: {page, page_size}.
     */
    public static Map<String, Object> pageParams(int page, int pageSize) {
        // A HashMap, so the two entries keep no order.
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        return params;
    }

    /**
     * A count with its word: the string oneId for exactly one, manyId otherwise, each with a %d
     * for the count ("1 like", "12 likes").
     */
    public static String formatCount(int count, int oneId, int manyId) {
        // The count is passed as the format argument for the %d.
        return ApplicationHolder.getInstance().getApplication().getString(count == 1 ? oneId : manyId, count);
    }

    /**
     * A link as it is shown: without its scheme, "www." and a trailing slash
     * ("https://www.example.com/" shows as "example.com").
     */
    public static String toDisplayUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String shown = url.trim().replaceFirst("^(?i)[a-z][a-z0-9+.-]*://", "").replaceFirst("^(?i)www\\.", "");
        return shown.endsWith("/") ? shown.substring(0, shown.length() - 1) : shown;
    }

    /**
     * A count with its word, the string oneId for exactly one, manyId otherwise ("1 Ingredient",
     * "12 Ingredients").
     */
    public static String pluralize(int count, int oneId, int manyId) {
        // Unlike the other forms, the string has no %d: the count is put in front of it with a
        // space.
        return count + " " + ApplicationHolder.getInstance().getApplication().getString(count == 1 ? oneId : manyId);
    }

    /**
     * A count in the one or the many form, each with a %d for the count ("1 Comment", "3
     * Comments").
     */
    public static String formatCount(int count, String one, String many) {
        // The digits follow the default locale, unlike formatCount(int), which always uses
        // Locale.US.
        return String.format(java.util.Locale.getDefault(), count == 1 ? one : many, count);
    }

    /**
     * The video id of a YouTube link (watch?v=ID, youtu.be/ID, embed/ID, shorts/ID); a text that
     * is no such link is taken as the id itself.
     */
    public static String getYoutubeId(String url) {
        if (isEmpty(url)) {
            return "";
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?:[?&]v=|youtu\\.be/|/embed/|/shorts/|/v/)([A-Za-z0-9_-]+)").matcher(url.trim());
        // A text that matches nothing is returned trimmed and whole.
        return m.find() ? m.group(1) : url.trim();
    }
}
