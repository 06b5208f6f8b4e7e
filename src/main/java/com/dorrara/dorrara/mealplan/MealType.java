/*
 * Kinds of meal, each with the string resource for its label; declaration order is the order
 * DayPlan uses to group meals.
 */
package com.dorrara.dorrara.mealplan;

import com.dorrara.dorrara.R;

public enum MealType
{
    BREAKFAST(R.string.meal_plan_type_breakfast),
    LUNCH(R.string.meal_plan_type_lunch),
    SNACK(R.string.meal_plan_type_snack),
    DINNER(R.string.meal_plan_type_dinner),
    DESSERT(R.string.meal_plan_type_dessert);

    private int stringId;

    MealType(int id)
    {
        stringId = id;
    }

    public int getStringId()
    {
        return stringId;
    }
}
