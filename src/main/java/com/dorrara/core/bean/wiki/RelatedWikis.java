/*
 * Read-only holder for one related-wiki link parsed from JSON; relatedId is a primitive, so a
 * missing key leaves it at 0.
 */
package com.dorrara.core.bean.wiki;

import com.google.gson.annotations.SerializedName;

/**
 * Another wiki a wiki points to (a related ingredient).
 */
public class RelatedWikis {

    @SerializedName("related_id")
    private int relatedId;
    private String title;
    @SerializedName("image_url")
    private String imageUrl;

    public int getRelatedId() {
        return relatedId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
