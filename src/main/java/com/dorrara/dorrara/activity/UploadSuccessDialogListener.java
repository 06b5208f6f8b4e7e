/*
 * Closes the editor with finish() once the published dialog is confirmed; the saved and failed
 * dialogs only dismiss and keep it open.
 */
package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "recipe published": the editor closes.
 */
class UploadSuccessDialogListener implements DialogInterface.OnClickListener {

    private final RecipeUploadActivity activity;

    UploadSuccessDialogListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
