package com.dorrara.core.mvp.view;

import java.util.List;

/**
 * Told what a paged search found.
 */
public interface SearchResultView<T> {

    /**
     * Nothing matched: the screen shows its empty tip.
     */
    void showTitle();

    /**
     * There are no more pages (or the page could not be loaded).
     */
    void showLoadMoreEnd();

    /**
     * A page of results; nextPageNo is the page to ask for next.
     */
    void onRecipesLoaded(List<T> data, int nextPageNo);
}
