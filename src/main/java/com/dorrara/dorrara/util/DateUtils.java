package com.dorrara.dorrara.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return calendar;
    }
}
