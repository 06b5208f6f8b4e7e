package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * The editor's top bar action: saves the draft, or publishes it from the last page.
 */
class SaveUploadClickListener implements View.OnClickListener {

    private final RecipeUploadActivity activity;

    SaveUploadClickListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isSaveAction is read when the user taps, so the action matches the editor's state at
        // that moment.
        activity.checkRequirementsAndUpload(activity.isSaveAction);
    }
}
