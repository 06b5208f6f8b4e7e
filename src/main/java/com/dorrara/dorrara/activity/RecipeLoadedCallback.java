package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeLoadListener;

/**
 * The question screen's recipe has loaded: its photo becomes the background.
 */
class RecipeLoadedCallback implements RecipeLoadListener {

    private final AskAQuestionActivity activity;

    RecipeLoadedCallback(AskAQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecipeLoaded(Recipe recipe) {
        // The load can finish after the screen has closed; a finishing screen does not load a
        // background.
        if (!activity.isFinishing()) {
            activity.loadBackground();
        }
    }
}
