package com.dorrara.dorrara.activity;

import android.view.View;

import com.dorrara.dorrara.R;

/**
 * Base of the older first-level screens (feed, notifications): a top bar screen whose content
 * view is set by initContentView.
 */
public abstract class NavigationActivity extends TopBarActivity {

    /** Sets the screen's content view; called from onCreate. */
    protected abstract void initContentView();

    @Override
    protected final void setLayout() {
        // setLayout is final, so subclasses set their layout only through initContentView.
        initContentView();
    }

    protected void setUpTopBar() {
        setupTopBar();
    }

    /** The top bar of the home screen: the app's name and no way back. */
    protected void setUpNavigation() {
        setupTopBar();
        setTopBarTitle(getString(R.string.app_name));
        View back = findViewById(R.id.topBarLeftText);
        // Some layouts have no back view; then there is nothing to hide.
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }
}
