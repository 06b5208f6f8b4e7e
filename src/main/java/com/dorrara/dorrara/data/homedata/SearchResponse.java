/*
 * Holds the search result object read from a reply's response field.
 */
package com.dorrara.dorrara.data.homedata;

public class SearchResponse {
    public SearchResult response;

    public SearchResult getResponse() {
        return response;
    }
}
