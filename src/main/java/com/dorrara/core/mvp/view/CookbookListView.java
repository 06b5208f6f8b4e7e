package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;

/**
 * Told how the requests on the user's own cookbooks ended: the list pages, adding a recipe and
 * creating a cookbook.
 */
public interface CookbookListView {

    /**
     * Told as a request starts, before its outcome.
     */
    void onRequestStart();

    void onCookbooksLoaded(ListResponse<CookBook> response);

    /** The last page has been delivered (the answer had no next link). */
    void onLoadEnd();

    void onLoadFailed();

    /**
     * isSuccess and the HTTP code of the add-recipe request.
     */
    void onAddResult(boolean isSuccess, int httpCode);

    void onCreateSuccess();

    void onCreateFailed();
}
