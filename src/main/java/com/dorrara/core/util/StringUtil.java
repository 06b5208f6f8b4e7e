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
}
