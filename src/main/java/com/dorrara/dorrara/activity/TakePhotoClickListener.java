package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * The photo screen's camera button: asks the camera or gallery for a photo (request code 1,
 * which onActivityResult reads).
 */
class TakePhotoClickListener implements View.OnClickListener {

    /**
     * onActivityResult matches on this value, so the two must change together.
     */
    static final int REQUEST_PHOTO = 1;

    private final TakeAPhotoActivity activity;

    TakePhotoClickListener(TakeAPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // photoPicker builds the intent that offers the camera or the gallery.
        activity.startActivityForResult(activity.photoPicker.createIntent(activity), REQUEST_PHOTO);
    }
}
