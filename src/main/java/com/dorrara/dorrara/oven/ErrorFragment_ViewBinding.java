/*
 * Fills ErrorFragment's animView and tipView fields from an inflated layout and attaches debounced
 * click listeners to the cancel, retry and skip views, each calling the matching fragment method.
 * unbind nulls those fields and detaches the listeners. It copies target into a local first, so
 * this.target is cleared before the fragment is touched, and a second call throws
 * IllegalStateException.
 */
package com.dorrara.dorrara.oven;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrara.dorrara.R;

public class ErrorFragment_ViewBinding implements Unbinder {
  private ErrorFragment target;

  /**
   * The three click views are held only so that unbind can remove their listeners.
   */
  private View cancelView;

  private View retryView;

  private View skipView;

  public ErrorFragment_ViewBinding(final ErrorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has the wrong type. The
    // quoted text names the member in that error message.
    target.animView = Utils.findRequiredViewAsType(source, R.id.lottie_err_frag_view, "field 'animView'", LottieAnimationView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tv_err_frag_tip, "field 'tipView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_err_frag_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_err_frag_retry, "method 'onRetryClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_err_frag_skip, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding.
    target.animView = null;
    target.tipView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
