package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.Toast;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.photo.PhotoPicker;

import java.io.File;

/**
 * The picked photo is in a file: the photo screen shows and posts it. Without a photo the camera
 * button comes back.
 */
class PhotoProcessedCallback implements PhotoPicker.Callback {

    private final TakeAPhotoActivity activity;

    PhotoProcessedCallback(TakeAPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoProcessed(File file) {
        // A null file means the picked photo could not be read.
        if (file != null) {
            activity.onPhotoTaken(file);
        } else {
            // The camera button comes back so another photo can be taken.
            activity.findViewById(R.id.takeAPhotoButton).setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.take_a_photo_unreadable, Toast.LENGTH_SHORT).show();
        }
    }
}
