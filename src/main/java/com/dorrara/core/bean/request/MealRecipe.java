/*
 * Holds one recipe id and its serving size as public snake_case fields.
 */
package com.dorrara.core.bean.request;

public class MealRecipe {
    public int recipe_id;
    public int serving_size;

    public MealRecipe(int recipeId, int servingSize) {
        recipe_id = recipeId;
        serving_size = servingSize;
    }
}
