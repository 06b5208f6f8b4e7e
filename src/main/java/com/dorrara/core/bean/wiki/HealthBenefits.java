package com.dorrara.core.bean.wiki;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A health benefit of a wiki's ingredient: its text entries and a labelled picture.
 */
public class HealthBenefits {

    /**
     * Empty when the key is missing. An explicit JSON null still leaves it null.
     */
    private List<Contents> contents = new ArrayList<>();
    @SerializedName("content_image_url")
    private String contentImageUrl;
    @SerializedName("content_image_label")
    private String contentImageLabel;

    public List<Contents> getContents() {
        return contents;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public String getContentImageLabel() {
        return contentImageLabel;
    }
}
