/*
 * Holds one related-recipe entry of a wiki, read from JSON through the SerializedName keys and
 * exposed only by getters, with no setters.
 */
package com.dorrara.core.bean.wiki;

import com.google.gson.annotations.SerializedName;

/**
 * A recipe a wiki points to, with its author.
 */
public class RelatedRecipes {

    /**
     * The ids are primitives, so a key missing from the JSON leaves them at 0 instead of null.
     */
    @SerializedName("recipe_id")
    private int recipeId;
    @SerializedName("recipe_name")
    private String recipeName;
    @SerializedName("recipe_cover_pic_url")
    private String recipeCoverPicUrl;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo_url")
    private String userPhotoUrl;

    public int getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getRecipeCoverPicUrl() {
        return recipeCoverPicUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}
