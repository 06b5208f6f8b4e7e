package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;

import com.dorrara.dorrara.data.review.QuickReview;

/**
 * A quick review of the rating grid: ticks or unticks it and shows its on or off icon.
 */
class ImpressionClickListener implements View.OnClickListener {

    private final RateRecipeActivity activity;
    private final QuickReview impression;
    private final ImageView icon;

    ImpressionClickListener(RateRecipeActivity activity, QuickReview impression, ImageView icon) {
        this.activity = activity;
        this.impression = impression;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // The state is toggled first, and the icon is then chosen from the new state.
        impression.toggleSelected();
        icon.setImageResource(impression.isSelected() ? impression.getResourceOnID() : impression.getResourceOffID());
    }
}
