package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "submit without stars?": sends the review with no star rating.
 */
class NoStarsConfirmListener implements DialogInterface.OnClickListener {

    private final RateRecipeActivity activity;

    NoStarsConfirmListener(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends as it is, with no stars. Which button was pressed is not checked.
        activity.submitReview();
    }
}
