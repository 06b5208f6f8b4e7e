/*
 * Wires the popup's container, text and icon views into a PendingSuccessActivity and routes taps
 * on the OK view to onDoneClick. unbind nulls those fields, detaches the click listener, and may
 * run only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class PendingSuccessActivity_ViewBinding implements Unbinder {
  private PendingSuccessActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View doneView;

  public PendingSuccessActivity_ViewBinding(final PendingSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rl_gen_msg_container, "field 'rootContainer'", RelativeLayout.class);
    target.tipMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_gen_msg_waring_text, "field 'tipMessageTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_gen_msg_waring, "field 'iconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_gen_msg_ok, "method 'onDoneClick'");
    doneView = view;
    // ButterKnife's debouncing listener drops taps that arrive before it re-enables, so rapid
    // repeated taps do not each start ProfileActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    PendingSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.tipMessageTv = null;
    target.iconIv = null;

    // Clearing the listener drops the reference to the activity that the anonymous listener holds
    // through target.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
