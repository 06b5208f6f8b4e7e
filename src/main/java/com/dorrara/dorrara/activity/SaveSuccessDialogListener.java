package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "recipe saved": the user goes on editing.
 */
class SaveSuccessDialogListener implements DialogInterface.OnClickListener {

    private final RecipeUploadActivity activity;

    SaveSuccessDialogListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog is all this does: the editor keeps its page and its content.
        dialog.dismiss();
    }
}
