/*
 * Binds the RecyclerView with id voicesList into SettingUnitActivity's field. With no listeners,
 * unbind only clears that field, and a second unbind throws.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SettingUnitActivity_ViewBinding implements Unbinder {
  private SettingUnitActivity target;

  public SettingUnitActivity_ViewBinding(SettingUnitActivity target, View source) {
    this.target = target;

    // This lookup fails if the layout lacks voicesList.
    target.voicesList = Utils.findRequiredViewAsType(source, R.id.voicesList, "field 'voicesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingUnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voicesList = null;
  }
}
