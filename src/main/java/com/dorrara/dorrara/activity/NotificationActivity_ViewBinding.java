/*
 * Wires the notification screen's five views into a NotificationActivity by id from the given
 * source view, and clears them again in unbind. ButterKnife's findRequiredViewAsType throws if a
 * view is missing or has another type. The binding writes the package-private emptyTitle and
 * emptyMessage fields directly, which works because it is in the same package.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.noContentLL = Utils.findRequiredViewAsType(source, R.id.ll_notification_none, "field 'noContentLL'", LinearLayout.class);
    target.newsfeedRv = Utils.findRequiredViewAsType(source, R.id.rv_notification_content, "field 'newsfeedRv'", RecyclerView.class);
    target.waitPb = Utils.findRequiredViewAsType(source, R.id.pb_notification_wait, "field 'waitPb'", ProgressBar.class);
    target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_empty_title, "field 'emptyTitle'", TextView.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.tv_notification_empty_message, "field 'emptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields are cleared makes any second unbind fail with the exception
    // below.
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noContentLL = null;
    target.newsfeedRv = null;
    target.waitPb = null;
    target.emptyTitle = null;
    target.emptyMessage = null;
  }
}
