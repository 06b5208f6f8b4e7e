package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.wiki.Wiki;

/**
 * Told how loading a wiki and changing its like ended.
 */
public interface WikiView {

    void onWikiLoaded(Wiki wiki);

    /**
     * The server turned the request away (401): the session is no longer valid.
     */
    void onUnauthorized();

    /**
     * The wiki could not be loaded (other than a 401).
     */
    void reportLoadFailure();

    /**
     * Told only for a 2xx answer to the like or unlike.
     */
    void onLikeSuccess();

    /**
     * Any failure other than a 401, including network errors.
     */
    void onLikeFailed();
}
