package com.dorrara.dorrara.util;

import com.dorrara.core.util.DateFormatter;
import com.dorrara.dorrara.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the app.
 */
public class DateUtils {

    /**
     * Seconds since the epoch, as the int the login record stores.
     */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * The month name of the day that many days before today ("March").
     */
    public static String getMonthText(int daysAgo) {
        // A new formatter is made on each call, because SimpleDateFormat must not be shared
        // between threads. The month name follows the default locale.
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(daysBefore(daysAgo).getTime());
    }

    /**
     * The day of the month of the day that many days before today ("7").
     */
    public static String getDayText(int daysAgo) {
        return String.valueOf(daysBefore(daysAgo).get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar daysBefore(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across months and years: 3 days before March 2 is February 27
        // (February 28 in a leap year). A negative count gives a day ahead.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return calendar;
    }

    /**
     * A step's duration (seconds) as a step timer's length in milliseconds, at least one second.
     */
    public static long toTimerDuration(long seconds) {
        return TimeUtil.roundMillis(seconds);
    }

    /**
     * The time of a server timestamp in milliseconds, 0 when it cannot be read.
     */
    public static long parseTime(String value) {
        java.util.Date date = com.dorrara.core.util.DateFormatter.parseDate(value);
        // 0 stands for an unreadable time, and formatTime shows it as "".
        return date == null ? 0 : date.getTime();
    }

    /**
     * How long ago a time was ("just now", "5m", "3h", "2d", then the date); "" for 0.
     */
    public static String formatTime(long millis) {
        return millis <= 0 ? "" : com.dorrara.core.util.DateFormatter.formatTimeAgo(new java.util.Date(millis));
    }

    /**
     * A server timestamp (ISO 8601) as a date; null when it cannot be read.
     */
    public static Date parse(String time) {
        return DateFormatter.parseDate(time);
    }

    /**
     * How long ago the date was, as the lists show it ("5m", "3h", "2d", then the date).
     */
    public static String format(Date date) {
        return DateFormatter.formatTimeAgo(date);
    }
}
