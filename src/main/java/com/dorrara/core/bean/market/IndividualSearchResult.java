/*
 * Models an individual recipe search reply. The response holds a hit count and a list of
 * IndividualSearch documents.
 */
package com.dorrara.core.bean.market;

import java.util.List;

public class IndividualSearchResult {
    public SearchResponse response;

    @Override
    public String toString() {
        return "IndividualSearchResult{" +
                "response=" + response +
                '}';
    }

    public static class SearchResponse {
        public int numFound;
        public List<IndividualSearch> docs;

        @Override
        public String toString() {
            return "SearchResponse{" +
                    "numFound=" + numFound +
                    ", docs=" + docs +
                    '}';
        }
    }
}
