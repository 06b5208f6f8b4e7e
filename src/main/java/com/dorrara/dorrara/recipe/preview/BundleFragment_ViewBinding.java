/*
 * ButterKnife binding that assigns the grid view to BundleFragment.rvList on construction and
 * clears it on unbind. It holds its target only until the first unbind, so a second unbind throws.
 */
package com.dorrara.dorrara.recipe.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class BundleFragment_ViewBinding implements Unbinder {
  private BundleFragment target;

  public BundleFragment_ViewBinding(BundleFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_preview_bundle, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BundleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
