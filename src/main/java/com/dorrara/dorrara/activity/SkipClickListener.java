package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * The rating screen's left bar button: leaves without rating.
 */
class SkipClickListener implements View.OnClickListener {

    private final RateRecipeActivity activity;

    SkipClickListener(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Skip passes false and the submit button passes true; this flag alone tells the two
        // apart.
        activity.submitRating(false);
    }
}
