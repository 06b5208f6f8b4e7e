/*
 * Describes one planning week that starts on the Monday a given number of weeks from now. It
 * builds seven DayPlans and formats a short month, a day range and a full month with that range.
 * The full label identifies a week when plans are merged. Week 0 also records the plan's first
 * Monday for the static date helper.
 */
package com.dorrara.dorrara.mealplan;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeekPlan
{
    public static final int DAYS_IN_WEEK = 7;

    private int weekIndex;
    private String days;
    private String month;
    private String monthAndDays;
    private DayPlan[] dayPlans;
    /**
     * Shared by all instances and set only when week 0 is constructed, which must happen before
     * getWeekDayAndMonth is called.
     */
    private static Date firstDayOfPlan;

    public WeekPlan(int weekNumber)
    {
        weekIndex = weekNumber;

        setDayPlans();

        //Start of the week that lies weekNumber weeks from now
        Time currentTime = new Time();
        currentTime.setToNow();

        Calendar calendar = Calendar.getInstance(Locale.FRENCH);
        calendar.setTimeInMillis(currentTime.toMillis(false) + 1000L * 60 * 60 * 24 * 7 * weekNumber);
        // The French locale starts weeks on Monday: on a Wednesday (DAY_OF_WEEK 4, first day 2)
        // this moves back (4-2+7)%7 = 2 days, and on a Sunday (1) it moves back 6 days.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK));
        Date date = calendar.getTime();

        if (weekNumber == 0)
        {
            firstDayOfPlan = date;
        }
        month = new SimpleDateFormat("MMM").format(date);
        monthAndDays = new SimpleDateFormat("MMMM").format(date);

        days = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "-";
        // The range can cross into the next month, so a week starting 28 January gives "28-3",
        // while both month labels come from the start date.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        days += String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        monthAndDays = monthAndDays + " " + days;
    }

    public boolean isTheSameWeek(WeekPlan weekPlan)
    {
        return getFullMonthAndDays().equals(weekPlan.getFullMonthAndDays());
    }

    public static String getWeekDayAndMonth(int shift)
    {
        Calendar calendar = Calendar.getInstance(Locale.FRENCH);
        calendar.setTime(firstDayOfPlan);
        calendar.add(Calendar.DAY_OF_YEAR, shift);
        return new SimpleDateFormat("EEEE, MMMM d").format(calendar.getTime());
    }

    public int getWeekIndex()
    {
        return weekIndex;
    }

    public String getFullMonthAndDays()
    {
        return monthAndDays;
    }

    public String getMonth()
    {
        return month;
    }

    public String getDays()
    {
        return days;
    }

    public DayPlan getDayPlan(int position)
    {
        return dayPlans[position];
    }

    public DayPlan[] getDayPlans()
    {
        return dayPlans;
    }

    public boolean isEmpty()
    {
        boolean empty = true;
        DayPlan[] weekPlans = getDayPlans();

        for (DayPlan dayPlan : weekPlans)
        {
            if (!dayPlan.getMeals().isEmpty())
            {
                empty = false;
                break;
            }
        }
        return empty;
    }

    private void setDayPlans()
    {
        dayPlans = new DayPlan[DAYS_IN_WEEK];
        for (int i = 0; i < DAYS_IN_WEEK; i++)
        {
            // Day numbers run across the whole plan, so the Wednesday of week 2 is 2*7+2 = 16.
            dayPlans[i] = new DayPlan(weekIndex * DAYS_IN_WEEK + i,  WeekDay.values()[i]);
        }
    }
}
