package com.dorrara.dorrara.view.listener;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView scroll listener to override as needed (its callbacks do nothing).
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * RecyclerView also calls this after a layout pass, with dx and dy both zero.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
