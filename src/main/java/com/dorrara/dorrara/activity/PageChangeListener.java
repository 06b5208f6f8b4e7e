package com.dorrara.dorrara.activity;

import android.support.v4.view.ViewPager;

/**
 * The recipe editor's pager moved to another page: the tabs, title and action follow it.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final RecipeUploadActivity activity;

    PageChangeListener(RecipeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection matters here; scroll events keep the empty defaults.
        activity.updateTabHighlight(position);
    }
}
