package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;

import com.dorrara.dorrara.R;

import java.util.List;

/**
 * A star of the rating row: sets the rating to its number and lights the stars up to it.
 */
class StarClickListener implements View.OnClickListener {

    private final RateRecipeActivity activity;
    private final int rating;
    private final List stars;

    StarClickListener(RateRecipeActivity activity, int rating, List stars) {
        this.activity = activity;
        this.rating = rating;
        this.stars = stars;
    }

    @Override
    public void onClick(View view) {
        // rating is the star's number, counted from 1: the third star sets 3.
        activity.rating = rating;
        // Index i lights up when i < rating, so a rating of 3 lights indexes 0 to 2 and greys the
        // rest. Every item must be an ImageView.
        for (int i = 0; i < stars.size(); i++) {
            ((ImageView) stars.get(i)).setImageResource(i < rating ? R.drawable.star_rate_active : R.drawable.star_rate_grey);
        }
    }
}
