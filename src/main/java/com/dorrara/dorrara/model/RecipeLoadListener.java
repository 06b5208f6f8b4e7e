package com.dorrara.dorrara.model;

/**
 * Told when a recipe of the old backend has been loaded with its details.
 */
public interface RecipeLoadListener {

    /**
     * Receives the instance the repository keeps for that id, not a copy.
     */
    void onRecipeLoaded(Recipe recipe);
}
