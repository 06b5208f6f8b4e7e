/*
 * Fills MessageFragment's animation, tip text, tip group and stop fields from an inflated layout
 * and routes debounced OK clicks to onOkClick. unbind clears the four fields and the listener. It
 * copies target into a local first and throws if called a second time. The stop view is bound only
 * as a field here, so it receives no click handling from this class.
 */
package com.dorrara.dorrara.oven;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrara.dorrara.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Held only so that unbind can detach the OK listener.
   */
  private View okView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.statusAnimView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'statusAnimView'", LottieAnimationView.class);
    target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_tip, "field 'tvStatusTip'", TextView.class);
    // The tip Group must be a ConstraintLayout Group in the layout, or the typed lookup fails.
    target.groupStatusTip = Utils.findRequiredViewAsType(source, R.id.group_status_tip, "field 'groupStatusTip'", Group.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_stop, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stat_frag_ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusAnimView = null;
    target.tvStatusTip = null;
    target.groupStatusTip = null;
    target.tvStop = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
