package com.dorrara.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats server timestamps and countdown durations.
 */
public class DateFormatter {

    /**
     * Order matters. parse reads only a prefix, so "yyyy-MM-dd" placed first would accept a full
     * timestamp and drop its time and offset.
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Parses the server's ISO-8601 forms; null when none fits.
     */
    public static Date parseDate(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            // A new format on each try, since SimpleDateFormat keeps parse state and is not
            // thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Forms without an offset are read as UTC; the XXX forms use the offset in the text.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * "MMM d, yyyy" of a server timestamp, or "" when it cannot be read.
     */
    public static String formatDate(String value) {
        Date date = parseDate(value);
        return date == null ? "" : new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
    }

    /**
     * "just now", "5m", "3h", "2d", then the date.
     */
    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        // A timestamp in the future clamps to 0 and shows "just now".
        long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
        if (seconds < 60) {
            return "just now";
        } else if (seconds < 3600) {
            return seconds / 60 + "m";
        } else if (seconds < 86400) {
            return seconds / 3600 + "h";
        } else if (seconds < 7 * 86400) {
            // 200000 seconds gives "2d"; from 7 days on the date is shown.
            return seconds / 86400 + "d";
        }
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
    }

    /**
     * "HH:MM:SS" with showHour, else "MM:SS" (minutes then count past 59).
     */
    public static String formatDuration(long millis, boolean showHour) {
        // A negative duration shows as zero.
        long totalSeconds = Math.max(0, millis) / 1000;
        if (showHour) {
            // 3725000 ms gives "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        // 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
