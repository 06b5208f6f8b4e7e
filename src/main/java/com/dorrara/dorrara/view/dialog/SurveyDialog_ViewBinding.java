/*
 * Connects SurveyDialog's list and commit button fields to views found under a root view, routes
 * button clicks to onCommit, and clears all of this again on unbind.
 */
package com.dorrara.dorrara.view.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SurveyDialog_ViewBinding implements Unbinder {
  private SurveyDialog target;

  private View commitView;

  public SurveyDialog_ViewBinding(final SurveyDialog target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout; the quoted text names the field in that error.
    target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_survey_list_rv, "field 'mSelectRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_survey_commit_btn_tv, "field 'mCommitBtn' and method 'onCommit'");
    target.mCommitBtn = Utils.castView(view, R.id.dialog_survey_commit_btn_tv, "field 'mCommitBtn'", TextView.class);
    // Kept so unbind can still detach the listener after the target's fields are cleared.
    commitView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap commits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectRecyclerView = null;
    target.mCommitBtn = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
