/*
 * Holds the meals planned for one day, identified by an absolute day number and its weekday, and
 * regroups them in MealType declaration order whenever a meal is added.
 */
package com.dorrara.dorrara.mealplan;

import java.util.ArrayList;
import java.util.List;

public class DayPlan
{
    private int day;
    private WeekDay weekDay;
    /**
     * Replaced by a new list on each add, so a list returned by getMeals before an add is not the
     * list that holds the sorted result.
     */
    private List<Meal> meals;

    public DayPlan(int day, WeekDay weekDay)
    {
        this.day = day;
        this.weekDay = weekDay;
        meals = new ArrayList<>();
    }

    public void addMeal(Meal meal)
    {
        meals.add(meal);
        sortByMealType();
    }

    public void removeMeal(Meal meal)
    {
        // No re-sort is needed, because removing an element keeps the remaining order.
        meals.remove(meal);
    }

    public List<Meal> getMeals()
    {
        return meals;
    }

    public List<Meal> getMealsOfType(MealType type)
    {
        List<Meal> mealList = new ArrayList<>();

        for (Meal meal : meals)
        {
            if (meal.getMealType() == type)
            {
                mealList.add(meal);
            }
        }
        return mealList;
    }

    public int getDay()
    {
        return day;
    }

    public WeekDay getWeekDay()
    {
        return weekDay;
    }

    private void sortByMealType()
    {
        List<Meal> sortedMeals = new ArrayList<>();

        // The grouping is stable: meals added as DINNER, BREAKFAST, DINNER become BREAKFAST,
        // DINNER, DINNER, and meals of the same type keep their insertion order.
        for (MealType type : MealType.values())
        {
            for (Meal meal : meals)
            {
                if (type == meal.getMealType())
                {
                    sortedMeals.add(meal);
                }
            }
        }
        meals = sortedMeals;
    }
}
