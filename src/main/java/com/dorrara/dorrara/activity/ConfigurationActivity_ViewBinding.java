/*
 * Wires ConfigurationActivity to its layout. The constructor looks up each bound view by id,
 * stores it in the activity's fields and sends clicks on the save button to onSaveClick().
 * unbind() reverses every step, and an instance can be unbound only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  private ConfigurationActivity target;

  private View saveButtonView;

  public ConfigurationActivity_ViewBinding(final ConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has the wrong type.
    target.futureCheckBox = Utils.findRequiredViewAsType(source, R.id.future_checkbox, "field 'futureCheckBox'", CheckBox.class);
    target.stageCheckBox = Utils.findRequiredViewAsType(source, R.id.stage_checkbox, "field 'stageCheckBox'", CheckBox.class);
    target.ovenTestCheckBox = Utils.findRequiredViewAsType(source, R.id.oven_test_checkbox, "field 'ovenTestCheckBox'", CheckBox.class);
    target.fcmToken = Utils.findRequiredViewAsType(source, R.id.et_configuration_token, "field 'fcmToken'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onSaveClick'");
    saveButtonView = view;
    // The debouncing listener drops a second click that comes too soon after the first, so a
    // double tap triggers only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigurationActivity target = this.target;
    // Because the first unbind() cleared target, any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.futureCheckBox = null;
    target.stageCheckBox = null;
    target.ovenTestCheckBox = null;
    target.fcmToken = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
