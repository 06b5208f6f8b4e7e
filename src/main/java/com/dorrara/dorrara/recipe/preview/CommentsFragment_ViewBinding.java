/*
 * ButterKnife binding that assigns CommentsFragment's two buttons, its empty-text view, its
 * comment list and its title view from the inflated layout. unbind nulls them all and drops the
 * target, and a second unbind throws.
 */
package com.dorrara.dorrara.recipe.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has the wrong view type, so a layout change
    // that drops or retypes one of these views fails at bind time.
    target.moreCommentView = Utils.findRequiredViewAsType(source, R.id.btn_preview_comment_view_all, "field 'moreCommentView'", TextView.class);
    target.addCommentView = Utils.findRequiredViewAsType(source, R.id.btn_preview_comment_add, "field 'addCommentView'", TextView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_preview_comment_empty, "field 'emptyText'", TextView.class);
    target.comListView = Utils.findRequiredViewAsType(source, R.id.lv_preview_comments, "field 'comListView'", RecyclerView.class);
    target.userCommentsTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_comment_count, "field 'userCommentsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.moreCommentView = null;
    target.addCommentView = null;
    target.emptyText = null;
    target.comListView = null;
    target.userCommentsTitle = null;
  }
}
