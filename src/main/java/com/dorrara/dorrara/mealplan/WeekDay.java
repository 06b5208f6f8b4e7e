/*
 * The seven weekdays from Monday to Sunday, each with resource ids for its large image, its dot
 * drawable and its label.
 */
package com.dorrara.dorrara.mealplan;

import com.dorrara.dorrara.R;

public enum WeekDay
{
    /**
     * Ordinal matters: WeekPlan assigns values()[i] to the i-th day of a week that starts on
     * Monday, so MONDAY must stay first.
     */
    MONDAY(R.drawable.mealplan_monday, R.drawable.dot_monday, R.string.meal_plan_monday),
    TUESDAY(R.drawable.mealplan_tuesday, R.drawable.dot_tuesday, R.string.meal_plan_tuesday),
    WEDNESDAY(R.drawable.mealplan_wednesday, R.drawable.dot_wednesday, R.string.meal_plan_wednesday),
    THURSDAY(R.drawable.mealplan_thursday, R.drawable.dot_thursday, R.string.meal_plan_thursday),
    FRIDAY(R.drawable.mealplan_friday, R.drawable.dot_friday, R.string.meal_plan_friday),
    SATURDAY(R.drawable.mealplan_saturday, R.drawable.dot_saturday, R.string.meal_plan_saturday),
    SUNDAY(R.drawable.mealplan_sunday, R.drawable.dot_sunday, R.string.meal_plan_sunday);

    private int dotResourceId;
    private int imageResourceId;
    private int textResourceId;

    /**
     * Arguments come in the order image, dot, text, matching the entries above.
     */
    WeekDay(int imageRoId, int dotId, int textId)
    {
        imageResourceId = imageRoId;
        dotResourceId = dotId;
        textResourceId = textId;
    }

    public int getImageResourceId()
    {
        return imageResourceId;
    }

    public int getDotResourceId()
    {
        return dotResourceId;
    }

    public int getTextResourceId()
    {
        return textResourceId;
    }
}
