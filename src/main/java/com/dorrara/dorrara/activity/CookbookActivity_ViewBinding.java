/*
 * Connects CookbookActivity's three bound view fields to views found in a source view and sends
 * clicks on the right button to onEditCookbookClicked. unbind clears both the fields and the
 * listener, and a second unbind throws.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CookbookActivity_ViewBinding implements Unbinder {
  private CookbookActivity target;

  /**
   * Held separately so unbind can still remove the click listener after the activity's field is
   * cleared.
   */
  private View editButtonView;

  public CookbookActivity_ViewBinding(CookbookActivity target, View source) {
    this.target = target;

    target.recipeListView = Utils.findRequiredViewAsType(source, R.id.recipeList, "field 'recipeListView'", RecyclerView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'barTitle'", TextView.class);
    View view;
    // Required lookups throw when the id is missing from the layout, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'editButton' and method 'onEditCookbookClicked'");
    target.editButton = view;
    editButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens one
    // edit screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditCookbookClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CookbookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeListView = null;
    target.barTitle = null;
    target.editButton = null;

    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
