/*
 * Looks up the comment screen's bound views inside the given source view and stores them on the
 * activity's fields, and unbind sets them back to null. A lookup fails with an exception naming
 * the quoted field when its id is missing or has another type.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class RecipeCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  private RecipeCommentActivity target;

  public RecipeCommentActivity_ViewBinding(RecipeCommentActivity target, View source) {
    this.target = target;

    // Ids are searched for in source, so they must all exist in the screen's layout.
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'topBarTitle'", TextView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditText.class);
    target.viewStarts = Utils.findRequiredViewAsType(source, R.id.viewStarts, "field 'viewStarts'", LinearLayout.class);
    target.commentArea = Utils.findRequiredViewAsType(source, R.id.commentArea, "field 'commentArea'", RelativeLayout.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendsComment, "field 'sendButton'", ImageView.class);
    target.commentsRecycleView = Utils.findRequiredViewAsType(source, R.id.commentLists, "field 'commentsRecycleView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
    target.tvNoResultTip = Utils.findRequiredViewAsType(source, R.id.noResultTip, "field 'tvNoResultTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeCommentActivity target = this.target;
    // Unbinding twice fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's views be released after unbinding.
    target.topBarTitle = null;
    target.editComment = null;
    target.viewStarts = null;
    target.commentArea = null;
    target.sendButton = null;
    target.commentsRecycleView = null;
    target.loadingView = null;
    target.tvNoResultTip = null;
  }
}
