package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "a published recipe needs a name, photo, ingredient, step and category": back to the first page to fill them in.
 */
class RequirementsDialogListener implements DialogInterface.OnClickListener {

    private final RecipeUploadActivity activity;

    RequirementsDialogListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the pager's first page. viewPager is read when the user clicks, not when the
        // listener is built.
        activity.viewPager.setCurrentItem(0);
    }
}
