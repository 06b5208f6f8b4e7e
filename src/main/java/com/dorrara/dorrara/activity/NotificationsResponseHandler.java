/*
 * Passes the raw body of the notifications request to the activity; on failure it passes a body
 * with an empty data array, so the activity takes its ordinary parsing path and shows an empty
 * list.
 */
package com.dorrara.dorrara.activity;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Shows the notifications list the server answered (v1/notifications/); a failure shows an empty
 * list.
 */
class NotificationsResponseHandler extends TextHttpResponseHandler {

    private final NotificationsActivity activity;

    NotificationsResponseHandler(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        activity.showNotifications(body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        // This body has the same shape as a successful answer with no items.
        activity.showNotifications("{\"data\":[]}");
    }
}
