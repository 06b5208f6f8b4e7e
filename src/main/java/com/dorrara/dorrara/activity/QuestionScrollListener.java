package com.dorrara.dorrara.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of questions when the list nears its end (also at first, while empty).
 */
class QuestionScrollListener implements AbsListView.OnScrollListener {

    private final AskAQuestionActivity activity;
    private final QuestionAdapter adapter;

    QuestionScrollListener(AskAQuestionActivity activity, QuestionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This also holds when the list is empty (0 + 0 >= -1), which loads the first page.
        // isFinishing stops requests while the screen closes.
        if (!activity.isFinishing() && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            adapter.loadMore();
        }
    }
}
