/*
 * Holds a hit count and the list of HomeData items that a search returned.
 */
package com.dorrara.core.bean.homedata;

import java.util.List;

public class SearchResult {
    public int numFound;
    public List<HomeData> docs;

    public List<HomeData> getDoc() {
        return docs;
    }

    public int getNumFound() {
        return numFound;
    }
}
