/*
 * Connects CookbookEditActivity's annotated fields to layout views and sends debounced clicks on
 * the delete and done views to onDelete() and onEditDown(). The delete view is both a field and a
 * click target, so it is found once, cast for the field and kept for its listener. unbind() clears
 * every field and both listeners, and it may run only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CookbookEditActivity_ViewBinding implements Unbinder {
  private CookbookEditActivity target;

  private View deleteView;

  private View doneView;

  public CookbookEditActivity_ViewBinding(final CookbookEditActivity target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'editName'", EditText.class);
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topBarTitle'", TextView.class);
    // One lookup serves both uses; castView throws if tv_delete is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteButton' and method 'onDelete'");
    target.deleteButton = Utils.castView(view, R.id.tv_delete, "field 'deleteButton'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.topImageView = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'topImageView'", ImageView.class);
    target.leftImageView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'leftImageView'", ImageView.class);
    // belowImages and deleteDivider are plain Views, so they need no type cast.
    target.belowImages = Utils.findRequiredView(source, R.id.iv_below, "field 'belowImages'");
    target.rightImageView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightImageView'", ImageView.class);
    target.deleteDivider = Utils.findRequiredView(source, R.id.view_delete_divider, "field 'deleteDivider'");
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'onEditDown'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditDown();
      }
    });
  }

  @Override
  public void unbind() {
    CookbookEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.topBarTitle = null;
    target.deleteButton = null;
    target.topImageView = null;
    target.leftImageView = null;
    target.belowImages = null;
    target.rightImageView = null;
    target.deleteDivider = null;

    // Removing the listeners stops the kept views from calling back into the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
