package com.dorrara.dorrara.activity;

import android.view.View;

/**
 * A tab of the recipe editor: shows its page.
 */
class TabClickListener implements View.OnClickListener {

    private final RecipeUploadActivity activity;
    private final int page;

    /**
     * page is the pager index this tab stands for, counted from 0.
     */
    TabClickListener(RecipeUploadActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(page);
    }
}
