/*
 * Wraps a SearchResult held in a field named response.
 */
package com.dorrara.core.bean.homedata;

public class SearchResponse {
    public SearchResult response;

    public SearchResult getResponse() {
        return response;
    }
}
