package com.dorrara.dorrara.ui.recipelist;

/**
 * The screen of a recipe list: told when the list changed what the screen shows (a recipe went
 * into the meal plan).
 */
public interface RecipeListListener {

    /**
     * Called after a tapped recipe went into the meal plan, and only when the host activity
     * implements this.
     */
    void onRefreshRequested();
}
