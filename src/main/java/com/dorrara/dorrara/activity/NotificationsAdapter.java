/*
 * Shows a caller-owned list of notifications as list rows, each with its text. A tap first asks
 * the activity to mark the notification read, then passes the notification's payload to
 * NotificationsActivity.handleNotification, which decides what to open.
 */
package com.dorrara.dorrara.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.notifications.Notification;

import java.util.List;

/**
 * The unread notifications, one text row each; tapping a row marks it opened and opens what it
 * points to.
 */
class NotificationsAdapter extends BaseAdapter {

    private final NotificationsActivity activity;
    private final List<Notification> notifications;

    NotificationsAdapter(NotificationsActivity activity, List<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Notification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the notification's newsfeed id, not its list position.
        return getItem(position).getNewsfeedId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise one is inflated without attaching it,
        // since the list adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.element_legacy_notification, parent, false);
        final Notification notification = getItem(position);
        ((TextView) row.findViewById(R.id.notificationText)).setText(notification.getText());
        // The listener is set on every bind, so a recycled row acts on the notification it now
        // shows rather than the one it held before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.markAsRead(notification);
                NotificationsActivity.handleNotification(activity, notification.getPayload());
            }
        });
        return row;
    }
}
