package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeLoadListener;

/**
 * The recipe being edited has its details now: the editor builds its pages.
 */
class RecipeLoadedListener implements RecipeLoadListener {

    private final RecipeUploadActivity activity;

    RecipeLoadedListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecipeLoaded(Recipe recipe) {
        // The details can arrive after the editor has closed; a finishing editor does not build
        // its pages.
        if (!activity.isFinishing()) {
            activity.initViews();
        }
    }
}
