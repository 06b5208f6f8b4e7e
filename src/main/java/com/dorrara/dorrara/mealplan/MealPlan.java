/*
 * Holds five consecutive planning weeks starting with the current one, can be loaded from JSON,
 * and can be merged with another plan by matching weeks one by one.
 */
package com.dorrara.dorrara.mealplan;

import com.dorrara.dorrara.json.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MealPlan extends BaseModel
{
    private static final int WEEKS_OF_PLANNING = 5;

    private List<WeekPlan> weekPlans = new ArrayList<>();

    public MealPlan()
    {
        for (int i = 0; i < WEEKS_OF_PLANNING; i++)
        {
            weekPlans.add(new WeekPlan(i));
        }
    }

    public void mergeMealPlans(MealPlan newMealPlan)
    {
        // Each local week is replaced by the first week of newMealPlan with the same
        // month-and-days label; weeks with no match are kept, and incoming weeks with no match are
        // ignored.
        for (int i = 0; i < weekPlans.size(); i++)
        {
            WeekPlan currentWeekPlan = weekPlans.get(i);
            for (int j = 0; j < newMealPlan.weekPlans.size(); j++)
            {
                WeekPlan newWeekPlan = newMealPlan.weekPlans.get(j);
                if (currentWeekPlan.isTheSameWeek(newWeekPlan))
                {
                    weekPlans.set(i, newWeekPlan);
                    break;
                }
            }
        }
    }

    public MealPlan fromJson(String stringResponse)
    {
        return (MealPlan) fromJsonToObject(stringResponse);
    }

    public List<WeekPlan> getWeekPlans()
    {
        return weekPlans;
    }
}
