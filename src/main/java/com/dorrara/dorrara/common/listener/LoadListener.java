package com.dorrara.dorrara.common.listener;

/**
 * Told when a paged list starts and ends loading a page; both are optional.
 */
public interface LoadListener {

    /**
     * Both do nothing by default, so an implementer overrides only the one it needs.
     */
    default void onLoadStart(int page) {
    }

    default void onLoadEnd(int page) {
    }
}
