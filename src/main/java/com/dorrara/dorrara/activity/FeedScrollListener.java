package com.dorrara.dorrara.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.dorrara.dorrara.core.DataLoader;

/**
 * Scrolling the feed: loads the next page near the end, hides the category spinner while going
 * down and shows it going up, and keeps the date header on the day of the top recipe (fading it in
 * the first time).
 */
class FeedScrollListener extends RecyclerView.OnScrollListener {

    /** Rows left below the last visible one when the next page is asked for. */
    private static final int LOAD_AHEAD = 3;

    private final MainActivity activity;
    private final LinearLayoutManager layoutManager;
    private final RecipeFeedAdapter adapter;
    private final Spinner spinner;
    private final View dateView;

    FeedScrollListener(MainActivity activity, LinearLayoutManager layoutManager, RecipeFeedAdapter adapter,
                       Spinner spinner, View dateView) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        this.spinner = spinner;
        this.dateView = dateView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With 10 rows loaded, row 7 coming into view asks for the next page. loadMore ignores
        // calls while a page is loading, so each scroll event sends at most one request.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_AHEAD) {
            adapter.loadMore();
        }
        // A dy of 0, such as a layout pass, leaves the spinner as it is.
        if (dy > 0) {
            spinner.setVisibility(View.GONE);
        } else if (dy < 0) {
            spinner.setVisibility(View.VISIBLE);
        }
        int top = layoutManager.findFirstVisibleItemPosition();
        int today = DataLoader.INSTANCE.getDay();
        // NO_POSITION means the list is empty. A day of 0 or below means no date is known for the
        // feed or the recipe.
        if (top != RecyclerView.NO_POSITION && today > 0 && adapter.getRecipe(top).getDay() > 0) {
            // Recipe days count from 1, but showDate takes an index from 0.
            activity.showDate(today, adapter.getRecipe(top).getDay() - 1);
            if (dateView.getVisibility() != View.VISIBLE) {
                dateView.setVisibility(View.VISIBLE);
                activity.startAnimation(dateView, android.R.anim.fade_in);
            }
        }
    }
}
