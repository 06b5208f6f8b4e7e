/*
 * Connects the fragment's annotated views and click handlers to its layout. The constructor looks
 * up the pager, next button, indicator and skip view in source, stores three of them in the
 * fragment's fields and wires debounced clicks to onViewClicked and onSkipClicked. unbind clears
 * those fields and listeners, and a second call throws IllegalStateException.
 */
package com.dorrara.dorrara.fragment.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.dorrara.dorrara.R;

public class WelcomeActivityFragment_ViewBinding implements Unbinder {
  private WelcomeActivityFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View nextButtonView;

  private View skipView;

  public WelcomeActivityFragment_ViewBinding(final WelcomeActivityFragment target, View source) {
    this.target = target;

    View view;
    target.vpWelcomeContainer = Utils.b(source, R.id.vp_welcome_container, "field 'vpWelcomeContainer'", ViewPager.class);
    // The same view serves as the field and as the click source for onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_welcome_next, "field 'btnOnBoardingNext' and method 'onViewClicked'");
    target.btnOnBoardingNext = Utils.c(view, R.id.btn_welcome_next, "field 'btnOnBoardingNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.indicatorLine = Utils.b(source, R.id.indicator_line, "field 'indicatorLine'", ViewPagerIndicator.class);
    // The skip view has no field in the fragment; it is only wired to onSkipClicked.
    view = Utils.findRequiredView(source, R.id.tv_welcome_skip, "method 'onSkipClicked'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.vpWelcomeContainer = null;
    target.btnOnBoardingNext = null;
    target.indicatorLine = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
