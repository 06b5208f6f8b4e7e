package com.dorrara.dorrara.model;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.recipe.RecipeSource;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * The old screens' recipe store: one Recipe per id, filled from the feed, push payloads and
 * recipe answers of the old backend (GET v1/recipes/{id}/).
 */
public enum RecipeRepository {
    /**
     * An enum singleton, so every screen shares one map.
     */
    INSTANCE;

    /**
     * Guarded by this. Only the synchronized methods touch it.
     */
    private final Map<Integer, Recipe> recipes = new HashMap<>();

    /** The stored recipe, or null when it was never loaded. */
    public synchronized Recipe getRecipe(int recipeId) {
        return recipes.get(recipeId);
    }

    /**
     * The recipe a JSON object names, stored and updated from it; a push payload only names the
     * id, a server answer also fills the fields.
     */
    public synchronized Recipe parseRecipe(JSONObject json, RecipeSource source) {
        // optInt gives 0 for a missing or non-numeric id, so all such objects share the entry
        // under 0.
        int id = json.optInt(source.getIdKey());
        Recipe recipe = recipes.get(id);
        if (recipe == null) {
            recipe = new Recipe();
            recipe.setId(id);
            recipes.put(id, recipe);
        }
        // Other sources only register the id. Just a server answer fills the fields.
        if (source == RecipeSource.SERVER) {
            recipe.update(json);
        }
        return recipe;
    }

    /** The stored recipe if its details are here, else fetches it; the listener is told either way. */
    public void loadRecipe(int recipeId, RecipeLoadListener listener) {
        Recipe recipe = getRecipe(recipeId);
        if (recipe == null) {
            fetchRecipe(recipeId, listener);
        } else if (!recipe.loadDetails(listener)) {
            fetchRecipe(recipeId, null);
        }
    }

    /**
     * Fetches the recipe with its details; then the listener (may be null) and every listener
     * waiting in Recipe.loadDetails are told. A failed fetch tells nobody.
     */
    public void fetchRecipe(int recipeId, final RecipeLoadListener listener) {
        ApiClient.getInstance().getRecipe(recipeId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                Recipe recipe = parseRecipe(new JsonHelper(body).getDataObject(), RecipeSource.SERVER);
                // Waiting listeners are told first, then the caller's own listener.
                recipe.notifyLoaded();
                if (listener != null) {
                    listener.onRecipeLoaded(recipe);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            }
        });
    }
}
