package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.dorrara.dorrara.R;

/**
 * Binds the activity's views and wires the add-photo button to addPhoto.
 */
public class RecipePhotoActivity_ViewBinding implements Unbinder {
  private RecipePhotoActivity target;

  private View addPhotoButton;

  public RecipePhotoActivity_ViewBinding(RecipePhotoActivity target, View source) {
    this.target = target;

    target.rvPhotoList = b_2.b(source, R.id.rv_recipe_photo_photoLists, "field 'rvPhotoList'", RecyclerView.class);
    target.loadingView = b_2.b(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.tvNoResultTip = b_2.b(source, R.id.noResultTip, "field 'tvNoResultTip'", TextView.class);
    // Kept in a field so unbind can remove the listener.
    addPhotoButton = b_2.a(source, R.id.btn_recipe_photo_add_photo, "method 'addPhoto'");
    addPhotoButton.setOnClickListener(new a_2() {
      @Override
      public void a(View view) {
        target.addPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    RecipePhotoActivity target = this.target;
    // A second unbind throws, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhotoList = null;
    target.loadingView = null;
    target.tvNoResultTip = null;

    // Drops the listener, which holds the activity, before the view reference is released.
    addPhotoButton.setOnClickListener(null);
    addPhotoButton = null;
  }
}
