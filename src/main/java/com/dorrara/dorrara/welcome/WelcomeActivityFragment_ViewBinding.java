/*
 * Connects WelcomeActivityFragment to its layout. The constructor looks up each view by id,
 * throwing if one is absent, assigns the pager, next-button and indicator fields, and routes next
 * and skip clicks to the fragment's handlers through debouncing listeners. unbind undoes this
 * once, clearing the fields and listeners it set.
 */
package com.dorrara.dorrara.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.dorrara.dorrara.R;

public class WelcomeActivityFragment_ViewBinding implements Unbinder
{
    private WelcomeActivityFragment target;
    /**
     * Held so unbind can detach the click listener it set on the next button.
     */
    private View nextButton;
    /**
     * The skip view has no field on the fragment; this reference exists only so its listener can
     * be removed.
     */
    private View skipView;

    public WelcomeActivityFragment_ViewBinding(final WelcomeActivityFragment fragment, View source)
    {
        this.target = fragment;
        fragment.vpWelcomeContainer = Utils.findRequiredViewAsType(source, R.id.vp_welcome_container, "field \'vpWelcomeContainer\'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.btn_welcome_next, "field \'btnOnBoardingNext\' and method \'onViewClicked\'");
        fragment.btnOnBoardingNext = Utils.castView(view, R.id.btn_welcome_next, "field \'btnOnBoardingNext\'", Button.class);
        this.nextButton = view;
        // The debouncing listener ignores clicks that follow too closely, which keeps a double tap
        // from running the navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                fragment.onViewClicked();
            }
        });
        fragment.indicatorLine = Utils.findRequiredViewAsType(source, R.id.indicator_line, "field \'indicatorLine\'", ViewPagerIndicator.class);
        // Looked up only for its click handler, so no cast or fragment field is needed.
        view = Utils.findRequiredView(source, R.id.tv_welcome_skip, "method \'onSkipClicked\'");
        this.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                fragment.onSkipClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        WelcomeActivityFragment fragment = this.target;

        // target is cleared on the first call, so a second unbind takes this branch and throws.
        if (fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            fragment.vpWelcomeContainer = null;
            fragment.btnOnBoardingNext = null;
            fragment.indicatorLine = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the fragment.
            this.nextButton.setOnClickListener(null);
            this.nextButton = null;
            this.skipView.setOnClickListener(null);
            this.skipView = null;
        }
    }
}
