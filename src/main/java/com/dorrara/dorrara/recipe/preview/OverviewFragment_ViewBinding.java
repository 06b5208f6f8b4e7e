/*
 * Wires OverviewFragment's recipe name, video icon, minute and Plus text views from an inflated
 * layout into its fields, and sends taps on the video icon to onVideoIconClick. unbind reverses
 * all of this and may run only once.
 */
package com.dorrara.dorrara.recipe.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

/**
 * Binds the overview card's views and the video icon's click to OverviewFragment.
 */
public class OverviewFragment_ViewBinding implements Unbinder {
  private OverviewFragment target;

  private View videoView;

  public OverviewFragment_ViewBinding(final OverviewFragment target, View source) {
    this.target = target;

    View view;
    target.tvRecipeName = Utils.findRequiredViewAsType(source, R.id.tvRecipeName, "field 'tvRecipeName'", TextView.class);
    // A required view throws with the quoted description when its id is missing from the layout.
    // The icon's view is kept in videoView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ivVideo, "field 'ivVideo' and method 'onVideoIconClick'");
    target.ivVideo = Utils.castView(view, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    videoView = view;
    // The debouncing listener drops a tap that comes right after another, so a quick double tap
    // calls onVideoIconClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoIconClick();
      }
    });
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tvMinute, "field 'tvMinute'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
  }

  @Override
  public void unbind() {
    OverviewFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecipeName = null;
    target.ivVideo = null;
    target.tvMinute = null;
    target.tvPlus = null;

    videoView.setOnClickListener(null);
    videoView = null;
  }
}
