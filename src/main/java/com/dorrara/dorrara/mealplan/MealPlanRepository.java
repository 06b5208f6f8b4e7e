package com.dorrara.dorrara.mealplan;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.google.gson.Gson;

import java.util.List;

/**
 * The meal plan kept on the device: five weeks from the current one (MealPlan), saved as JSON in
 * the "meal_plan" preferences. Saved weeks that are still in the window are kept; older ones drop.
 */
public enum MealPlanRepository {
    /**
     * The single enum constant makes one shared plan per process. Its synchronized methods guard
     * the lazy load and the edits.
     */
    INSTANCE;

    private MealPlan mealPlan;

    public synchronized List<WeekPlan> getWeekPlans() {
        return plan().getWeekPlans();
    }

    /**
     * Adds a meal to a day of the plan (days count from Monday of the current week, 0) and saves
     * the plan; a day outside the plan is ignored.
     */
    public synchronized void addMeal(int day, Meal meal) {
        List<WeekPlan> weeks = plan().getWeekPlans();
        // With DAYS_IN_WEEK of 7, day 9 is week 1, day 2.
        int week = day / WeekPlan.DAYS_IN_WEEK;
        // The day < 0 test is needed: -1 / 7 is 0 in Java, so the week check alone would accept
        // -1, and -1 % 7 is -1.
        if (day < 0 || week >= weeks.size()) {
            return;
        }
        weeks.get(week).getDayPlan(day % WeekPlan.DAYS_IN_WEEK).addMeal(meal);
        // The whole plan is rewritten as JSON on each added meal. apply() writes it in the
        // background.
        preferences().edit().putString("plan", new Gson().toJson(mealPlan)).apply();
    }

    private MealPlan plan() {
        // The plan is read from preferences only once, on first use.
        if (mealPlan == null) {
            mealPlan = new MealPlan();
            String saved = preferences().getString("plan", null);
            if (saved != null) {
                // Merging into a fresh plan keeps only the saved weeks that still fall within the
                // current five.
                mealPlan.mergeMealPlans(new MealPlan().fromJson(saved));
            }
        }
        return mealPlan;
    }

    private static SharedPreferences preferences() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("meal_plan", Context.MODE_PRIVATE);
    }
}
