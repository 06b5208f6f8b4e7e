/*
 * Models a bundle search reply. The outer response holds a hit count and a list of bundle
 * documents, and each document carries an id, a title, a price and its cover pictures.
 */
package com.dorrara.core.bean.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BundleSearchResult {
    public SearchResponse response;

    @Override
    public String toString() {
        return "BundleSearchResult{" +
                "response=" + response +
                '}';
    }

    /**
     * Has the same name as the homedata SearchResponse but holds bundle documents instead of
     * HomeData.
     */
    public static class SearchResponse {
        public int numFound;
        public List<SearchResult> docs;

        @Override
        public String toString() {
            return "SearchResponse{" +
                    "numFound=" + numFound +
                    ", docs=" + docs +
                    '}';
        }
    }

    public static class SearchResult {
        public String id;
        /**
         * Gson maps these fields from capitalized JSON keys. CoverPicURL is read as a list of
         * URLs, not as a single string.
         */
        @SerializedName("Title")
        public String title;
        @SerializedName("BundlePrice")
        public int bundlePrice;

        @SerializedName("CoverPicURL")
        public List<String> coverPicURL;

        @Override
        public String toString() {
            return "SearchResult{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", bundlePrice=" + bundlePrice +
                    ", coverPicURL=" + coverPicURL +
                    '}';
        }
    }

}
