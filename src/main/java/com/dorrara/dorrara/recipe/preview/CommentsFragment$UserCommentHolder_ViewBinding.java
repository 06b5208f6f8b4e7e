/*
 * ButterKnife binding for a comment row holder: the constructor looks up the star row, the five
 * star views, three text views and the profile image, and assigns them to the holder's fields.
 * unbind nulls those fields and drops the target, so it can run only once per binding.
 */
package com.dorrara.dorrara.recipe.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CommentsFragment$UserCommentHolder_ViewBinding implements Unbinder {
  private CommentsFragment.UserCommentHolder target;

  public CommentsFragment$UserCommentHolder_ViewBinding(CommentsFragment.UserCommentHolder target,
      View source) {
    this.target = target;

    // The star row container is bound as a plain View because only its visibility is changed.
    target.stars = Utils.findRequiredView(source, R.id.ll_preview_comments_stars, "field 'stars'");
    // The five stars are bound as plain Views, and CommentsFragment casts each one to ImageView
    // before setting its drawable, so the layout must use image views for these ids.
    target.star1 = Utils.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star2 = Utils.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star3 = Utils.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star4 = Utils.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star5 = Utils.findRequiredView(source, R.id.star5, "field 'star5'");
    // The typed lookups throw when the id is missing or the view is not a TextView or ImageView,
    // so a layout mismatch fails at bind time and not during row binding.
    target.tv_preview_comments_time = Utils.findRequiredViewAsType(source, R.id.tv_preview_comments_time, "field 'tv_preview_comments_time'", TextView.class);
    target.tv_preview_comments_username = Utils.findRequiredViewAsType(source, R.id.tv_preview_comments_username, "field 'tv_preview_comments_username'", TextView.class);
    target.tv_preview_comments_content = Utils.findRequiredViewAsType(source, R.id.tv_preview_comments_content, "field 'tv_preview_comments_content'", TextView.class);
    target.iv_preview_comments_profile = Utils.findRequiredViewAsType(source, R.id.iv_preview_comments_profile, "field 'iv_preview_comments_profile'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentsFragment.UserCommentHolder target = this.target;
    // A second unbind throws here because the first unbind cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means the holder's fields are still nulled through the local copy
    // below.
    this.target = null;

    target.stars = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.tv_preview_comments_time = null;
    target.tv_preview_comments_username = null;
    target.tv_preview_comments_content = null;
    target.iv_preview_comments_profile = null;
  }
}
