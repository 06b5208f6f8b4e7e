package com.dorrara.core.bean.recipe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recipe inside a Bundle, shown as a cover and name in the preview's bundle grid.
 */
public class BundleRecipe implements Serializable {

    private int id;
    private String name;
    /**
     * Null when the recipe has no cover.
     */
    @SerializedName("cover_pic_url")
    private String coverPicUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }
}
