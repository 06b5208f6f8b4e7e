package com.dorrara.dorrara.common.listener;

/**
 * Told that a paged list's first page came back empty.
 */
public interface EmptyListener {

    /**
     * Reported only for the first page, so an empty later page does not call this.
     */
    void onEmpty();
}
