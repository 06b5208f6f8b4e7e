/*
 * Binds the three password fields of SettingChangePwdActivity and routes clicks on rightButton to
 * onDoneClick. unbind clears the fields and the listener once and throws on a second call.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SettingChangePwdActivity_ViewBinding implements Unbinder {
  private SettingChangePwdActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the button itself is not stored on
   * the activity.
   */
  private View rightButtonView;

  public SettingChangePwdActivity_ViewBinding(final SettingChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.currentPwd = Utils.findRequiredViewAsType(source, R.id.currentPwd, "field 'currentPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confirmPwd, "field 'confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rightButton, "method 'onDoneClick'");
    rightButtonView = view;
    // Clicks are debounced, which adds to the activity's own isSubmitting check against a double
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
