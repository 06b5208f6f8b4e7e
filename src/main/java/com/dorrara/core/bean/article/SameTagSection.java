package com.dorrara.core.bean.article;

import com.google.gson.annotations.SerializedName;

/**
 * An article sharing a tag with the current one ("related_tag" list and the same-tag page).
 */
public class SameTagSection {

    /**
     * Primitive, so a missing id reads as 0.
     */
    private int id;
    private String title;
    /**
     * Null when missing; shown as sent, without mapping.
     */
    @SerializedName("type_name")
    private String typeName;
    /**
     * Null when the article has no cover.
     */
    @SerializedName("cover_pic_url")
    private String coverPicUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }
}
