package com.dorrara.dorrara.recipe;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.network.callback.ResponseCallback;
import com.dorrara.dorrara.service.RecipeService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * The one recipe store: recipes already loaded in this process, by id, so the next screen opens
 * them without a request.
 */
public class RecipeCache {

    /**
     * A single eagerly created instance, shared by the whole process.
     */
    private static final RecipeCache INSTANCE = new RecipeCache();

    /**
     * Unbounded: entries stay until clear(). It is only touched inside synchronized methods, which
     * lock this object.
     */
    private final Map<Integer, Recipe> recipes = new HashMap<>();

    public static RecipeCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putRecipe(Recipe recipe) {
        // A recipe whose id is already kept replaces the older copy.
        recipes.put(recipe.getId(), recipe);
    }

    /**
     * The kept recipe, or null.
     */
    public synchronized Recipe getRecipe(int id) {
        return recipes.get(id);
    }

    /**
     * Same as putRecipe.
     */
    public void saveRecipe(Recipe recipe) {
        putRecipe(recipe);
    }

    /**
     * Forgets every kept recipe; the next screen loads its recipe again.
     */
    public synchronized void clear() {
        recipes.clear();
    }

    /**
     * Hears the recipe fetchRecipe loaded (on the main thread); nothing comes when it failed.
     */
    public interface OnRecipeLoaded {
        void onRecipeLoaded(Recipe recipe);
    }

    /**
     * The kept recipe, or else the server's (GET v3/recipes/{id}/), which is then kept.
     */
    public void fetchRecipe(int id, final OnRecipeLoaded listener) {
        Recipe kept = getRecipe(id);
        if (kept != null) {
            // A kept recipe is answered at once, on the caller's thread.
            listener.onRecipeLoaded(kept);
            return;
        }
        refresh(id, listener);
    }

    /**
     * Loads the recipe from the server again and keeps the new copy (after its comments or photos
     * changed).
     */
    public void refresh(int id) {
        // With a null listener the loaded recipe is only kept.
        refresh(id, null);
    }

    private void refresh(int id, final OnRecipeLoaded listener) {
        RecipeService.getInstance().getRecipe(id, new ResponseCallback<Recipe>() {
            @Override
            public void onSuccess(Recipe recipe, Response<Recipe> response) {
                // Keeps ResponseCallback's own success handling.
                super.onSuccess(recipe, response);
                // An empty body is neither kept nor reported, so the listener hears nothing.
                if (recipe == null) {
                    return;
                }
                putRecipe(recipe);
                if (listener != null) {
                    listener.onRecipeLoaded(recipe);
                }
            }
        });
    }
}
