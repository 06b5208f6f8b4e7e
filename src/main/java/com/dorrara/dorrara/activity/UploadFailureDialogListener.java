package com.dorrara.dorrara.activity;

import android.content.DialogInterface;

/**
 * OK on "upload failed": the user stays in the editor to try again.
 */
class UploadFailureDialogListener implements DialogInterface.OnClickListener {

    private final RecipeUploadActivity activity;

    UploadFailureDialogListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only closes the dialog. The editor's content stays as it was, so the upload can be
        // tried again.
        dialog.dismiss();
    }
}
