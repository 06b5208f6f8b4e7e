package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrara.dorrara.mealplan.DayPlan;
import com.dorrara.dorrara.mealplan.Meal;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the day choice: the screen returns RESULT_OK with the chosen days ("days", their plan
 * indexes) and their meals ("recipe_ids" and "servings", one entry per meal), from which the
 * shopping list is made. Without a chosen day nothing happens.
 */
class CreateListClickListener implements View.OnClickListener {

    private final Activity activity;
    private final List<DayPlan> selectedDays;

    CreateListClickListener(Activity activity, List<DayPlan> selectedDays) {
        this.activity = activity;
        this.selectedDays = selectedDays;
    }

    @Override
    public void onClick(View view) {
        // With no day chosen, no result is set and the screen stays open.
        if (selectedDays.isEmpty()) {
            return;
        }
        ArrayList<Integer> days = new ArrayList<>();
        ArrayList<Integer> recipeIds = new ArrayList<>();
        ArrayList<Integer> servings = new ArrayList<>();
        for (DayPlan dayPlan : selectedDays) {
            // One entry per chosen day; recipe_ids and servings are parallel, so index i of each
            // is the same meal.
            days.add(dayPlan.getDay());
            for (Meal meal : dayPlan.getMeals()) {
                // The id is narrowed to int to fit the extra's list, so recipe ids must fit in an
                // int.
                recipeIds.add((int) meal.getRecipeId());
                servings.add(meal.getServingSizeValue());
            }
        }
        Intent result = new Intent();
        result.putIntegerArrayListExtra("days", days);
        result.putIntegerArrayListExtra("recipe_ids", recipeIds);
        result.putIntegerArrayListExtra("servings", servings);
        // The result is set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
