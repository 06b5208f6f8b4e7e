/*
 * Fills and clears the view fields of a BaseSearchResultActivity for ButterKnife. The constructor
 * looks up each view by id in the source view, checks its type and assigns it to the target's
 * public field. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dorrara.dorrara.activity.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class BaseSearchResultActivity_ViewBinding implements Unbinder {
    private BaseSearchResultActivity target;

    public BaseSearchResultActivity_ViewBinding(BaseSearchResultActivity target, View source) {
        this.target = target;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'titleView'", TextView.class);
        target.searchResultsListView = Utils.findRequiredViewAsType(source, R.id.searchResultsList, "field 'searchResultsListView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
        target.srlFresh = Utils.findRequiredViewAsType(source, R.id.srlFresh, "field 'srlFresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseSearchResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleView = null;
            target.searchResultsListView = null;
            target.loadingView = null;
            target.srlFresh = null;
        }
    }
}
