package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "save before leaving?": saves the recipe (a draft needs no checks).
 */
class QuitSaveDialogListener implements DialogInterface.OnClickListener {

    private final RecipeUploadActivity activity;

    QuitSaveDialogListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // true marks a draft save, which skips the required-field checks.
        activity.checkRequirementsAndUpload(true);
    }
}
