/*
 * Reports the result of posting the cooked photo as a short toast on the photo screen, one message
 * for success and one for failure; neither the status code nor the body is read.
 */
package com.dorrara.dorrara.activity;

import android.widget.Toast;

import com.dorrara.dorrara.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The server's answer to the cooked photo: the user is told whether it was posted.
 */
class PhotoPostResponseHandler extends TextHttpResponseHandler {

    private final TakeAPhotoActivity activity;

    PhotoPostResponseHandler(TakeAPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        Toast.makeText(activity, R.string.take_a_photo_posted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        // With this library, failure covers both network errors and answers with a non-success
        // status.
        Toast.makeText(activity, R.string.take_a_photo_post_failed, Toast.LENGTH_SHORT).show();
    }
}
