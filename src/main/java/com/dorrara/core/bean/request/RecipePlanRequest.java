/*
 * Builds a meal-plan entry for one label and date whose recipe list starts with exactly one
 * MealRecipe.
 */
package com.dorrara.core.bean.request;

import java.util.ArrayList;
import java.util.List;

public class RecipePlanRequest {
    public int label_id;
    public String meal_date;
    public List<MealRecipe> meal_recipes;

    /**
     * Parameter order is recipe id, servings, label, date; the list is a mutable ArrayList, so
     * more recipes can be appended later.
     */
    public RecipePlanRequest(int recipeId, int servingSize, int label_id, String meal_date) {
        this.label_id = label_id;
        this.meal_date = meal_date;
        meal_recipes = new ArrayList<>();
        meal_recipes.add(new MealRecipe(recipeId, servingSize));

    }



}
