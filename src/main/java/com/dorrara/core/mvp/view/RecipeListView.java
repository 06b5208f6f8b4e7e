package com.dorrara.core.mvp.view;

import java.util.List;

/**
 * A paged list of recipes (the recipes of one cookbook): pages arrive, the list ends or is empty,
 * and a removed recipe is confirmed or refused.
 */
public interface RecipeListView<T> {

    void onLoadingFinished();

    void onError(int code, String message);

    void showEmptyState();

    void onLoadMoreEnd();

    /**
     * data is appended to what is already shown.
     */
    void appendRecipes(List<T> data, int total);

    /**
     * The flag echoes the outcome with the cookbook and recipe ids.
     */
    void onRecipeDeleted(int cookbookId, int recipeId, boolean response);

    void onRecipeDeleteFailed(int cookbookId, int recipeId, boolean response);
}
