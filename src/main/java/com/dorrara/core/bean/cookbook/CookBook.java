package com.dorrara.core.bean.cookbook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A cookbook in the user's cookbook lists. The picture list holds up to three recipe covers used
 * as thumbnails.
 */
public class CookBook {

    private int id;
    private String name;
    /**
     * Sent by the server. It is not the size of the picture list, which holds at most three.
     */
    @SerializedName("recipe_count")
    private int recipeCount;
    @SerializedName("recipes_pic_url_list")
    private List<String> recipesPicUrlList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only this copy of the cookbook.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public List<String> getRecipesPicUrlList() {
        return recipesPicUrlList;
    }

    /**
     * Replaces the list itself; nothing here limits it to three.
     */
    public void setRecipesPicUrlList(List<String> recipesPicUrlList) {
        this.recipesPicUrlList = recipesPicUrlList;
    }
}
