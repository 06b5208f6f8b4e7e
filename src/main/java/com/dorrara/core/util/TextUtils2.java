package com.dorrara.core.util;

/**
 * Small text helpers for beans that read two JSON spellings of one value.
 */
public class TextUtils2 {

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * The first value that is neither null nor empty, else "".
     */
    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            // Null and "" are skipped; " " counts as a value.
            if (!isEmpty(value)) {
                return value;
            }
        }
        // With no arguments, or only null and empty ones, the result is "".
        return "";
    }

    public static String pluralize(int count, String singular, String plural) {
        // Only a count of exactly 1 takes the singular: 0 gives "0 servings".
        return count + " " + (count == 1 ? singular : plural);
    }
}
