/*
 * Static string helpers: emptiness tests that count null as empty, a null-to-empty swap, and a
 * formatter that turns a location key into title-case words.
 */
package com.dorrara.core.util;

/**
 * Null-safe string checks shared by the beans.
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static String ensureNotNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * An appliance location for display: "upper_oven" gives "Upper Oven".
     */
    public static String formatLocation(String location) {
        if (isEmpty(location)) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Trimming, then splitting on runs of underscores and whitespace, can still leave an empty
        // first word, which the loop skips. For example "_upper__oven " gives "", "upper" and
        // "oven", so the result is "Upper Oven".
        for (String word : location.trim().split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return text.toString();
    }
}
