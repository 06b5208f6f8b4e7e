/*
 * Stores the photo screen's list, spinner and no-result views in the activity's fields and sends
 * taps on the add-photo button to addPhoto. unbind nulls those fields, removes the listener, and
 * throws if it is called a second time.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class RecipePhotoActivity_ViewBinding implements Unbinder {
  private RecipePhotoActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View addPhotoButton;

  public RecipePhotoActivity_ViewBinding(RecipePhotoActivity target, View source) {
    this.target = target;

    target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_recipe_photo_photoLists, "field 'rvPhotoList'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.tvNoResultTip = Utils.findRequiredViewAsType(source, R.id.noResultTip, "field 'tvNoResultTip'", TextView.class);
    addPhotoButton = Utils.findRequiredView(source, R.id.btn_recipe_photo_add_photo, "method 'addPhoto'");
    // ButterKnife's debouncing listener ignores repeat clicks that come within a short time of one
    // another.
    addPhotoButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    RecipePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.rvPhotoList = null;
    target.loadingView = null;
    target.tvNoResultTip = null;

    addPhotoButton.setOnClickListener(null);
    addPhotoButton = null;
  }
}
