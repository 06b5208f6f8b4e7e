/*
 * Binds CookBookAddActivity's RecyclerView field and sends debounced clicks on the create view to
 * onCreateCookbook(). unbind() clears the field and the click listener; a second call throws
 * IllegalStateException.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CookBookAddActivity_ViewBinding implements Unbinder {
  private CookBookAddActivity target;

  private View createView;

  public CookBookAddActivity_ViewBinding(final CookBookAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks rv_cookbook_list or that view is not a RecyclerView. The
    // activity's onCreate uses this field right after binding.
    target.cookbookList = Utils.findRequiredViewAsType(source, R.id.rv_cookbook_list, "field 'cookbookList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onCreateCookbook'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCookbook();
      }
    });
  }

  @Override
  public void unbind() {
    CookBookAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cookbookList = null;

    createView.setOnClickListener(null);
    createView = null;
  }
}
