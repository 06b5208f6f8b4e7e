package com.dorrara.dorrara.recipe;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that sit in a screen's container and page through a list (the profile's
 * tabs): the page name they report.
 */
public class BaseFragment extends Fragment {

    protected String getPageName() {
        // Uses the runtime class's simple name, so each subclass reports its own name unless it
        // overrides this.
        return getClass().getSimpleName();
    }
}
