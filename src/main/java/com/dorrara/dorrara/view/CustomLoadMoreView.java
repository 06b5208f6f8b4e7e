package com.dorrara.dorrara.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorrara.dorrara.R;

/**
 * The footer of the app's paged lists: a spinner while a page loads, a retry line after a failed
 * load, and an end line when there are no more pages.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids below must name views inside this layout; the library switches them by id
        // for each footer state.
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
