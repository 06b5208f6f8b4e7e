package com.dorrara.dorrara.view.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a list that pages: when the user scrolls down to within a few rows of the end
 * it asks for the next page, once per page (onLoadMore(page), which by default calls onLoadMore()).
 * Without a layout manager given, the list's own LinearLayoutManager is read.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows left before the end that trigger the next page: with 20 rows, seeing row 17 asks (17 +
     * 3 >= 20).
     */
    private static final int VISIBLE_THRESHOLD = 3;

    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1, so the first request is for page 2.
     */
    private int currentPage = 1;
    /**
     * Item count when the last page was asked for. With loading starting true and this at 0,
     * nothing is asked until the first page arrives.
     */
    private int previousTotal;
    /**
     * A page is on its way: no next page is asked for. A list that loads its pages itself sets it
     * while its request runs.
     */
    public boolean loading = true;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls page; the zero-delta call after layout does not.
        if (dy <= 0) {
            return;
        }
        LinearLayoutManager manager = layoutManager;
        if (manager == null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (manager == null) {
            return;
        }
        int total = manager.getItemCount();
        int lastVisible = manager.findLastVisibleItemPosition();
        // Growth past previousTotal means the asked-for page has arrived.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // A page that adds no rows leaves loading set, so no later page is asked for until reset.
        if (!loading && lastVisible + VISIBLE_THRESHOLD >= total) {
            loading = true;
            // The page asked for is in once the list grows past this size.
            previousTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * Starts over from the first page (the list was cleared).
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    /**
     * The next page (2, 3, ...) is wanted.
     */
    public void onLoadMore(int currentPage) {
        onLoadMore();
    }

    public void onLoadMore() {
    }
}
