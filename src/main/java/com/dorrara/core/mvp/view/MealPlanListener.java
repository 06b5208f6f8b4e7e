package com.dorrara.core.mvp.view;

/**
 * Told about adding a recipe to the meal plan: how the request ended (MealPlanPresenter), and the
 * user's taps on the add-to-meal-plan actions of a screen. Each has an empty default, so a
 * listener overrides only what it hears.
 */
public interface MealPlanListener {

    /**
     * Told by MealPlanPresenter once the server took the recipe.
     */
    default void onMealPlanAddSucceeded() {
    }

    default void onMealPlanAddFailed() {
    }

    default void onAddToMealPlanClick() {
    }

    default void onAddToMealPlanSelected() {
    }
}
