package com.dorrara.dorrara.ui.recipelist;

/**
 * What a recipe list shows: the default recipes, or the results of a search.
 */
public enum ListType {
    /**
     * Stored under LIST_TYPE_KEY. Only BY_SEARCH adds the search parameter.
     */
    BY_DEFAULT,
    BY_SEARCH
}
