package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * The photo screen's close button: goes on to rating, like back.
 */
class CloseClickListener implements View.OnClickListener {

    private final TakeAPhotoActivity activity;

    CloseClickListener(TakeAPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closing skips the photo but still leads on to rating.
        activity.goToRating();
    }
}
