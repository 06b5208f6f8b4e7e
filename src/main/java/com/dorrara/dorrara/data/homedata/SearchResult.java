/*
 * Holds a search's total match count and the HomeData documents it returned, which getDoc exposes.
 */
package com.dorrara.dorrara.data.homedata;

import com.dorrara.core.bean.homedata.HomeData;

import java.util.List;

public class SearchResult {
    public int numFound;
    public List<HomeData> docs;

    public int getNumFound() {
        return numFound;
    }

    public List<HomeData> getDoc() {
        return docs;
    }
}
