/*
 * Binds the activity's title and model TextViews from a root view and sends title clicks through a
 * debouncing listener to onOvenTitleClick. unbind clears those fields and the listener, and it can
 * run only once; a second call throws IllegalStateException.
 */
package com.dorrara.dorrara.activity.oven;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class OvenMainActivity_ViewBinding implements Unbinder {
  private OvenMainActivity target;

  private View titleView;

  public OvenMainActivity_ViewBinding(OvenMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_oven_control_name, "field 'tvApplianceTitle' and method 'onOvenTitleClick'");
    target.tvApplianceTitle = Utils.castView(view, R.id.tv_oven_control_name, "field 'tvApplianceTitle'", TextView.class);
    // Kept so that unbind can remove the click listener after the target is cleared.
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOvenTitleClick();
      }
    });
    target.tvApplianceID = Utils.findRequiredViewAsType(source, R.id.tv_oven_control_id, "field 'tvApplianceID'", TextView.class);
  }

  @Override
  public void unbind() {
    OvenMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplianceTitle = null;
    target.tvApplianceID = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
