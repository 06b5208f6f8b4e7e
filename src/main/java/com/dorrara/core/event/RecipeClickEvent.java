/*
 * Reports a click on a recipe by carrying the HomeData item that was clicked.
 */
package com.dorrara.core.event;

import com.dorrara.core.bean.homedata.HomeData;

public class RecipeClickEvent {

    private HomeData recipe;

    public RecipeClickEvent(HomeData recipe) {
        this.recipe = recipe;
    }

    public HomeData getRecipe() {
        return recipe;
    }
}
