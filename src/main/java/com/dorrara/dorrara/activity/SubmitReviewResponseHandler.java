package com.dorrara.dorrara.activity;

import android.widget.Toast;

import com.dorrara.dorrara.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The server took the review: thanks the user and leaves the rating screen; a failure keeps the
 * screen so the user can send again.
 */
class SubmitReviewResponseHandler extends TextHttpResponseHandler {

    private final RateRecipeActivity activity;

    SubmitReviewResponseHandler(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // The spinner is hidden before the screen leaves.
        activity.hideProgress();
        Toast.makeText(activity, R.string.rate_recipe_submitted, Toast.LENGTH_SHORT).show();
        activity.skipAndExit();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.hideProgress();
        // On failure the screen does not exit: rating keeps its value, and submit can be tapped
        // again.
        Toast.makeText(activity, R.string.rate_recipe_submit_failed, Toast.LENGTH_SHORT).show();
    }
}
