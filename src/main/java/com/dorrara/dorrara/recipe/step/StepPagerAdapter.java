package com.dorrara.dorrara.recipe.step;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.dorrara.activity.RecipeActivity;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.recipe.RecipeCache;

/**
 * The pages of cooking mode, one per step of the cached recipe (none until it is cached). Each
 * page's text has its ingredient amounts scaled from the recipe's servings to the chosen ones
 * ("no_serving_size": the recipe's own) in the user's unit system.
 */
public class StepPagerAdapter extends FragmentStatePagerAdapter {

    private final RecipeActivity activity;
    private final int recipeId;
    private final String servingSize;

    public StepPagerAdapter(RecipeActivity activity, FragmentManager fm, int recipeId, String servingSize) {
        super(fm);
        this.activity = activity;
        this.recipeId = recipeId;
        this.servingSize = servingSize;
    }

    /**
     * The recipe is read from the cache on every call, so the page count and the pages follow
     * whatever the cache holds now.
     */
    private Recipe recipe() {
        return RecipeCache.getInstance().getRecipe(recipeId);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, which is 0 while the recipe is not
        // cached.
        Recipe recipe = recipe();
        Step step = recipe.getSteps().get(position);
        String servings = String.valueOf(recipe.getServings());
        // Null or "no_serving_size" (in any case) scales to the recipe's own servings, so amounts
        // stay as written.
        String chosen = servingSize == null || "no_serving_size".equalsIgnoreCase(servingSize) ? servings : servingSize;
        String text = step.getDescription(servings, chosen, AppSettings.INSTANCE.getUnitSystem(), step.getIngredients());
        return activity.createFragment(position, text);
    }

    @Override
    public int getCount() {
        Recipe recipe = recipe();
        // No cached recipe, or no step list, gives zero pages.
        return recipe == null || recipe.getSteps() == null ? 0 : recipe.getSteps().size();
    }
}
