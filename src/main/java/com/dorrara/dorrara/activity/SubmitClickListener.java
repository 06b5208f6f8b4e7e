/*
 * Calls the rating screen's submitRating with true; the skip button calls the same method with
 * false instead.
 */
package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * The rating screen's submit button.
 */
class SubmitClickListener implements View.OnClickListener {

    private final RateRecipeActivity activity;

    SubmitClickListener(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitRating(true);
    }
}
