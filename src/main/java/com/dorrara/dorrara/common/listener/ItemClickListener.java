package com.dorrara.dorrara.common.listener;

/**
 * Told of a tap on a list's item: a tag naming the part tapped (or null), a position or id, and
 * the item.
 */
public interface ItemClickListener<T> {

    /**
     * position may hold an id rather than an index, depending on the list; check which before
     * indexing.
     */
    void onItemClick(String tag, int position, T item);
}
