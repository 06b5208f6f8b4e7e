/*
 * Builds one tutorial step page per step of the recipe held in RecipeCache, looking the recipe up
 * again by recipeId on every call instead of keeping it. getCount and getItem both read the cache,
 * so the page count follows whatever is cached when the pager asks. For each page the step text is
 * prepared here, with amounts converted to the user's unit system, and is handed to
 * TutorialStepFragment.newInstance.
 */
package com.dorrara.dorrara.recipe.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.recipe.RecipeCache;

/**
 * The step pages of the cooking tutorial, one per step of the cached (bundled) recipe, with the
 * amounts scaled to the serving size given.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private final int recipeId;
    private final String servingSize;

    public TutorialPagerAdapter(FragmentManager fm, int recipeId, String servingSize) {
        super(fm);
        this.recipeId = recipeId;
        this.servingSize = servingSize;
    }

    @Override
    public Fragment getItem(int position) {
        Recipe recipe = RecipeCache.getInstance().getRecipe(recipeId);
        Step step = recipe.getSteps().get(position);
        String servings = String.valueOf(recipe.getServings());
        // When servingSize is null, the recipe's own serving count is passed as both source and
        // target, so a recipe for 4 gives ("4", "4") and its amounts stay as written; a given "2"
        // scales them from 4 to 2.
        String text = step.getDescription(servings, servingSize == null ? servings : servingSize,
                AppSettings.INSTANCE.getUnitSystem(), step.getIngredients());
        return TutorialStepFragment.newInstance(recipeId, position, text);
    }

    @Override
    public int getCount() {
        Recipe recipe = RecipeCache.getInstance().getRecipe(recipeId);
        // Gives zero pages when nothing is cached for the id or the recipe has no step list, so
        // the pager shows no pages.
        return recipe == null || recipe.getSteps() == null ? 0 : recipe.getSteps().size();
    }
}
