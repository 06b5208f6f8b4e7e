/*
 * Butter Knife binding for PreviewActivity: the constructor looks up each required view under a
 * root view and assigns it to the activity's package-visible field, and unbind clears those fields
 * again. The one-argument form uses the window's decor view as root, so it has to run after the
 * activity has set its content view.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.view.ObserveScrollView;

/**
 * Binds the preview screen's cover, scroll view, bars and buttons to PreviewActivity.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is of another
    // class; the quoted field name goes into that error.
    target.cookButton = Utils.findRequiredViewAsType(source, R.id.cook_button, "field 'cookButton'", TextView.class);
    target.cookModeChoice = Utils.findRequiredViewAsType(source, R.id.cook_mode_choice, "field 'cookModeChoice'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
    target.previewImageShade = Utils.findRequiredViewAsType(source, R.id.preview_image_shade, "field 'previewImageShade'", ImageView.class);
    target.previewScrollView = Utils.findRequiredViewAsType(source, R.id.preview_scroll_view, "field 'previewScrollView'", ObserveScrollView.class);
    target.downloadRecipeProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadRecipeProgressBar, "field 'downloadRecipeProgressBar'", ProgressBar.class);
    // The top bar is bound as a plain View, so its class is not checked.
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.shareRecipe = Utils.findRequiredViewAsType(source, R.id.shareRecipe, "field 'shareRecipe'", ImageView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favouriteButton, "field 'favoriteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so it no longer holds the activity once unbound.
    this.target = null;

    target.cookButton = null;
    target.cookModeChoice = null;
    target.previewImage = null;
    target.previewImageShade = null;
    target.previewScrollView = null;
    target.downloadRecipeProgressBar = null;
    target.topBar = null;
    target.shareRecipe = null;
    target.favoriteButton = null;
  }
}
