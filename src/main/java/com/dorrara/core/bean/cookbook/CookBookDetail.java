/*
 * Gson-mapped cookbook record whose SerializedName annotations bind the JSON keys cookbook_id,
 * cookbook_name and recipe to the fields. The recipe array becomes a list of CookbookRecipe items
 * that the accessors read and replace as a whole, and toString prints the id, the name and that
 * list.
 */
package com.dorrara.core.bean.cookbook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CookBookDetail {

    @SerializedName("cookbook_id")
    private int cookbookId;
    @SerializedName("cookbook_name")
    private String cookbookName;
    /**
     * Gson matches on the annotation value, so the field name recipeList can change, but changing
     * the recipe value stops the array from being read.
     */
    @SerializedName("recipe")
    private List<CookbookRecipe> recipeList;

    public int getCookbookId() {
        return cookbookId;
    }

    public void setCookbookId(int cookbookId) {
        this.cookbookId = cookbookId;
    }

    public String getCookbookName() {
        return cookbookName;
    }

    public void setCookbookName(String cookbookName) {
        this.cookbookName = cookbookName;
    }

    public List<CookbookRecipe> getRecipeList() {
        return recipeList;
    }

    public void setRecipeList(List<CookbookRecipe> recipeList) {
        this.recipeList = recipeList;
    }

    @Override
    public String toString() {
        return "CookBookDetail{" +
                "cookbookId=" + cookbookId +
                ", cookbookName='" + cookbookName + '\'' +
                ", recipeList=" + recipeList +
                '}';
    }
}
