/*
 * Fills StatusFragment's seven view fields from an inflated layout and routes debounced clicks on
 * the stop and OK views to onStopClick and onOkClick. The stop view is looked up once and used two
 * ways: it is cast into the tvStop field and it receives the stop listener. unbind nulls every
 * field and detaches both listeners. It copies target into a local first and throws
 * IllegalStateException when called a second time. Every lookup is required, so the layout must
 * contain all eight ids.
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

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  /**
   * Held separately from tvStop so that unbind can detach the listener after the field has been
   * nulled.
   */
  private View stopView;

  private View okView;

  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    target.statusAnimView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'statusAnimView'", LottieAnimationView.class);
    target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_tip, "field 'tvStatusTip'", TextView.class);
    target.tvCurrentTitle = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_current_title, "field 'tvCurrentTitle'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_stat_frag_next_time, "field 'tvNextTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stat_frag_stop, "field 'tvStop' and method 'onStopClick'");
    // castView fails with a message naming tvStop if the view under that id is not a TextView.
    target.tvStop = Utils.castView(view, R.id.tv_stat_frag_stop, "field 'tvStop'", TextView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopClick();
      }
    });
    // The Group must be a ConstraintLayout Group, or the typed lookup fails.
    target.groupStatusTip = Utils.findRequiredViewAsType(source, R.id.group_status_tip, "field 'groupStatusTip'", Group.class);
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
    StatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusAnimView = null;
    target.tvStatusTip = null;
    target.tvCurrentTitle = null;
    target.tvCurrentTime = null;
    target.tvNextTime = null;
    target.tvStop = null;
    target.groupStatusTip = null;

    // The listeners are removed after the fields are cleared; the order does not matter, because
    // these local references are kept.
    stopView.setOnClickListener(null);
    stopView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
