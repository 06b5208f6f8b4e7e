/*
 * Posts the image load to the activity's UI thread, where views must be changed, and loads the
 * recipe's image into the given thumbnail there.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.dorrara.dorrara.model.Recipe;
import com.dorrara.dorrara.model.RecipeLoadListener;

/**
 * Shows a loaded recipe's photo in a meal thumbnail, unless the screen has closed.
 */
class ThumbnailCallback implements RecipeLoadListener {

    private final Activity activity;
    private final ImageView image;

    ThumbnailCallback(Activity activity, ImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onRecipeLoaded(final Recipe recipe) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, so a screen that closed in the meantime is
                // skipped.
                if (!activity.isFinishing()) {
                    recipe.loadImage(image, true, false);
                }
            }
        });
    }
}
