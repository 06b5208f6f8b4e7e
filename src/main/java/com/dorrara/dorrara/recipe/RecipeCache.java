package com.dorrara.dorrara.recipe;

import com.dorrara.core.bean.recipe.Recipe;

import java.util.HashMap;
import java.util.Map;

/**
 * Recipes already loaded in this process, by id, so the next screen opens them without a request.
 */
public class RecipeCache {

    private static final RecipeCache INSTANCE = new RecipeCache();

    private final Map<Integer, Recipe> recipes = new HashMap<>();

    public static RecipeCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putRecipe(Recipe recipe) {
        recipes.put(recipe.getId(), recipe);
    }

    /**
     * The kept recipe, or null.
     */
    public synchronized Recipe getRecipe(int id) {
        return recipes.get(id);
    }
}
