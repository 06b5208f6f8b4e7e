/*
 * Looks up each view of one comment row inside the given source view and stores it on the matching
 * field of the row holder; unbind later sets the same fields back to null. Each lookup fails with
 * an exception naming the quoted field if that id is missing from the source or is not of the
 * requested type. A binding instance can be unbound only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class RecipeCommentActivity$CommentQuickAdapter$RecipeCommentHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same holder; it is set to null there, which is how a second
   * unbind is detected.
   */
  private RecipeCommentActivity.CommentQuickAdapter.RecipeCommentHolder target;

  public RecipeCommentActivity$CommentQuickAdapter$RecipeCommentHolder_ViewBinding(RecipeCommentActivity.CommentQuickAdapter.RecipeCommentHolder target, View source) {
    this.target = target;

    // All ids are searched for within source, the row's own view, so each must exist in the row
    // layout.
    target.actionContainerLL = Utils.findRequiredViewAsType(source, R.id.container_recipe_comments_action, "field 'actionContainerLL'", LinearLayout.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.tv_recipe_comments_action, "field 'actionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_recipe_comments_time, "field 'timeTv'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.tv_recipe_comments_content, "field 'comments'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.iv_recipe_comments_profile, "field 'profileImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_recipe_comments_username, "field 'userName'", TextView.class);
    target.starsView = Utils.findRequiredViewAsType(source, R.id.ll_recipe_comments_stars, "field 'starsView'", LinearLayout.class);
    // star1 to star5 land on starO to starFi in that order, and bindComment lists them in that
    // order to fill stars from the left.
    target.starO = Utils.findRequiredViewAsType(source, R.id.star1, "field 'starO'", ImageView.class);
    target.starT = Utils.findRequiredViewAsType(source, R.id.star2, "field 'starT'", ImageView.class);
    target.starTh = Utils.findRequiredViewAsType(source, R.id.star3, "field 'starTh'", ImageView.class);
    target.starF = Utils.findRequiredViewAsType(source, R.id.star4, "field 'starF'", ImageView.class);
    target.starFi = Utils.findRequiredViewAsType(source, R.id.star5, "field 'starFi'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeCommentActivity.CommentQuickAdapter.RecipeCommentHolder target = this.target;
    // A second call finds target already null and fails here instead of clearing an unrelated
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released while the holder object lives
    // on.
    target.actionContainerLL = null;
    target.actionTv = null;
    target.timeTv = null;
    target.comments = null;
    target.profileImage = null;
    target.userName = null;
    target.starsView = null;
    target.starO = null;
    target.starT = null;
    target.starTh = null;
    target.starF = null;
    target.starFi = null;
  }
}
