/*
 * Binds MightLikeFragment's suggestion list by id and sends taps on the footer button to
 * onLoadMoreClick through a debouncing listener; unbind clears the list field and the listener,
 * and a second unbind throws.
 */
package com.dorrara.dorrara.recipe.preview;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class MightLikeFragment_ViewBinding implements Unbinder {
  private MightLikeFragment target;

  private View loadMoreView;

  public MightLikeFragment_ViewBinding(final MightLikeFragment target, View source) {
    this.target = target;

    View view;
    target.mightLikeList = Utils.findRequiredViewAsType(source, R.id.mlv_preview_recommends, "field 'mightLikeList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_preview_recommend_list_foot, "method 'onLoadMoreClick'");
    loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    MightLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mightLikeList = null;

    // Removing the listener stops a late tap from reaching a fragment whose views are already
    // cleared.
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
  }
}
