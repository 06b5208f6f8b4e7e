/*
 * Wires a newsfeed row's six child views into a NotificationActivity.NewsfeedHolder and later
 * detaches them. The constructor looks each view up by id inside the given source view.
 * ButterKnife's findRequiredViewAsType throws if an id is absent or the view has another type, and
 * names the field in its message. unbind clears the same fields and may run only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class NotificationActivity$NewsfeedHolder_ViewBinding implements Unbinder {
  private NotificationActivity.NewsfeedHolder target;

  public NotificationActivity$NewsfeedHolder_ViewBinding(NotificationActivity.NewsfeedHolder target,
      View source) {
    this.target = target;

    target.profileIv = Utils.findRequiredViewAsType(source, R.id.iv_newsfeed_item_avater, "field 'profileIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_newfeeds_item_name, "field 'nameTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_newfeeds_item_content, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_newfeeds_item_time, "field 'timeTv'", TextView.class);
    target.viewXTv = Utils.findRequiredViewAsType(source, R.id.tv_newfeeds_item_viewxxx, "field 'viewXTv'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.ll_newsfeed_item_content, "field 'textContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling this.target first means a second unbind reaches the
    // check below and throws.
    NotificationActivity.NewsfeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileIv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.timeTv = null;
    target.viewXTv = null;
    target.textContent = null;
  }
}
