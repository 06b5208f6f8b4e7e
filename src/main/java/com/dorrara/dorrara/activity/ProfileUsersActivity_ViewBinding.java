/*
 * Butter Knife view binding for ProfileUsersActivity: it finds the list, the title and the
 * empty-result tip by id and stores them in the activity's fields. There are no click bindings.
 * The lookups are required, so a missing or mistyped view throws at bind time.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class ProfileUsersActivity_ViewBinding implements Unbinder {
  private ProfileUsersActivity target;

  public ProfileUsersActivity_ViewBinding(ProfileUsersActivity target, View source) {
    this.target = target;

    target.userListView = Utils.findRequiredViewAsType(source, R.id.userList, "field 'userListView'", RecyclerView.class);
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'topBarTitle'", TextView.class);
    target.noResultTip = Utils.findRequiredViewAsType(source, R.id.noResultTip, "field 'noResultTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileUsersActivity target = this.target;
    // Nulling target on the first call makes a repeated unbind() throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after it is unbound.
    target.userListView = null;
    target.topBarTitle = null;
    target.noResultTip = null;
  }
}
