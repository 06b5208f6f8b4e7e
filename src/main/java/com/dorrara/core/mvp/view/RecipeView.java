package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.recipe.Recipe;

/**
 * Told how loading a recipe and changing its like ended.
 */
public interface RecipeView {

    void onRecipeFetched(Recipe recipe);

    void onLikeSucceeded(int id, boolean isLiked);

    /**
     * wasLiked is the state before the attempt, so the view can restore it.
     */
    void onLikeFailed(int id, boolean wasLiked, Throwable t);

    /**
     * The recipe (and with it its suggestions) could not be loaded.
     */
    void onSuggestionsFailed();
}
