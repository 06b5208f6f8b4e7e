package com.dorrara.dorrara.activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

/**
 * The answer to marking a notification opened; nothing on screen waits for it, a failure is
 * logged.
 */
class MarkOpenedResponseHandler extends TextHttpResponseHandler {

    private final NotificationsActivity activity;

    MarkOpenedResponseHandler(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        // Only the status code is logged, under the activity's class name.
        Logger.t(activity.getLocalClassName()).w("notification not marked opened: " + statusCode);
    }
}
