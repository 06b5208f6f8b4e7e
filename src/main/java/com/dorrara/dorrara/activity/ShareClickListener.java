/*
 * Builds a plain-text send intent whose text is the take_a_photo_share_text string filled in with
 * the recipe title, and offers it through a chooser titled take_a_photo_share.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.view.View;

import com.dorrara.dorrara.R;

/**
 * The photo screen's share button: offers the share sheet with a line about the cooked recipe.
 */
class ShareClickListener implements View.OnClickListener {

    private final TakeAPhotoActivity activity;
    private final String recipeTitle;

    ShareClickListener(TakeAPhotoActivity activity, String recipeTitle) {
        this.activity = activity;
        this.recipeTitle = recipeTitle;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.take_a_photo_share_text, recipeTitle));
        // The chooser asks the user to pick a sharing app each time instead of using a remembered
        // default.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.take_a_photo_share)));
    }
}
