/*
 * Looks up the seven child views of a photo row by id in the row's root view and stores them in
 * the holder's public fields. The holder is kept so that unbind can null every field again. unbind
 * works once: the first call clears the stored holder, so a second call throws.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.core.customview.swipelayout.SwipeLayout;
import com.dorrara.dorrara.R;

public class RecipePhotoActivity$UserPhotoQuickAdapter$UserPhotoQuickHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private RecipePhotoActivity.UserPhotoQuickAdapter.UserPhotoQuickHolder target;

  public RecipePhotoActivity$UserPhotoQuickAdapter$UserPhotoQuickHolder_ViewBinding(
      RecipePhotoActivity.UserPhotoQuickAdapter.UserPhotoQuickHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing from
    // source or the view has another type. A row layout that lacks any of these ids therefore
    // cannot bind.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.sl_user_photo_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.userProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo_avatar, "field 'userProfilePhoto'", ImageView.class);
    target.userPhotoImage = Utils.findRequiredViewAsType(source, R.id.iv_user_photo_image, "field 'userPhotoImage'", ImageView.class);
    target.likeIv = Utils.findRequiredViewAsType(source, R.id.iv_user_photo_like, "field 'likeIv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_photo_username, "field 'ownerNameTv'", TextView.class);
    target.reportTv = Utils.findRequiredViewAsType(source, R.id.tv_user_photo_report, "field 'reportTv'", TextView.class);
    target.delTv = Utils.findRequiredViewAsType(source, R.id.tv_user_photo_del, "field 'delTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipePhotoActivity.UserPhotoQuickAdapter.UserPhotoQuickHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later second call.
    this.target = null;

    target.swipeLayout = null;
    target.userProfilePhoto = null;
    target.userPhotoImage = null;
    target.likeIv = null;
    target.ownerNameTv = null;
    target.reportTv = null;
    target.delTv = null;
  }
}
