/*
 * Binds IngredientsFragment's view fields by id from the inflated layout and routes taps on the
 * serving-size row to onServingSizeTouched through a debouncing listener; unbind clears those
 * fields and the listener again, and a second unbind throws.
 */
package com.dorrara.dorrara.recipe.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class IngredientsFragment_ViewBinding implements Unbinder {
  private IngredientsFragment target;

  private View servingSizeView;

  public IngredientsFragment_ViewBinding(final IngredientsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the layout lacks that id.
    target.tvIngredientTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_ingredient, "field 'tvIngredientTitle'", TextView.class);
    target.ingredientDivider = Utils.findRequiredView(source, R.id.view_preview_ingredient_divider, "field 'ingredientDivider'");
    target.llIngredientContainer = Utils.findRequiredViewAsType(source, R.id.ll_preview_ingredient_area, "field 'llIngredientContainer'", LinearLayout.class);
    target.ingredientListView = Utils.findRequiredViewAsType(source, R.id.rv_preview_ingredient, "field 'ingredientListView'", RecyclerView.class);
    target.tvServesNum = Utils.findRequiredViewAsType(source, R.id.tv_preview_serves_number, "field 'tvServesNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_preview_serves, "method 'onServingSizeTouched'");
    servingSizeView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one tap
    // builds one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServingSizeTouched(v);
      }
    });
  }

  @Override
  public void unbind() {
    IngredientsFragment target = this.target;
    // Clearing target first makes the check above reject any later unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIngredientTitle = null;
    target.ingredientDivider = null;
    target.llIngredientContainer = null;
    target.ingredientListView = null;
    target.tvServesNum = null;

    servingSizeView.setOnClickListener(null);
    servingSizeView = null;
  }
}
