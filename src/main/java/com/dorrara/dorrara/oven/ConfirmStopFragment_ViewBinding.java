/*
 * Connects the confirm and stop views of a ConfirmStopFragment layout to its onConfirmClick and
 * onStopClick methods and removes those connections in unbind. The constructor needs a layout that
 * is already inflated and holds both ids, because each lookup is required. unbind may run only
 * once; a second call finds target cleared and throws.
 */
package com.dorrara.dorrara.oven;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class ConfirmStopFragment_ViewBinding implements Unbinder {
  private ConfirmStopFragment target;

  /**
   * Kept only so that unbind can detach the listener it set; the fragment itself holds no field
   * for this view.
   */
  private View confirmView;

  private View stopView;

  public ConfirmStopFragment_ViewBinding(final ConfirmStopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_stop_frag_confirm, "method 'onConfirmClick'");
    confirmView = view;
    // A debouncing listener ignores further clicks until a re-enable posted to the main thread has
    // run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_frag_stop, "method 'onStopClick'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
