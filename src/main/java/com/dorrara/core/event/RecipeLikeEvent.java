/*
 * Asks for a recipe to be liked or unliked, carrying the recipe id, a list position and optionally
 * the LikeRecipe object. The three constructors set different subsets, and fields they skip keep
 * Java defaults, so recipeId and postion are 0 and the liked recipe is null until set.
 */
package com.dorrara.core.event;

import com.dorrara.core.bean.user.LikeRecipe;

public class RecipeLikeEvent {
    private int postion;

    private int recipeId;

    private boolean wantToLike = true;

    private LikeRecipe mLikedRecipe;

    public RecipeLikeEvent(int recipeId, boolean wantToLike) {
        this.recipeId = recipeId;
        this.wantToLike = wantToLike;
    }

    public RecipeLikeEvent(int recipeId, boolean wantToLike, int postion) {
        this.recipeId = recipeId;
        this.wantToLike = wantToLike;
        this.postion = postion;
    }

    /**
     * Builds an event with no recipe id; recipeId stays 0 unless setRecipeId is called.
     */
    public RecipeLikeEvent(boolean wantToLike) {
        this.wantToLike = wantToLike;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public void setWantToLike(boolean wantToLike) {
        this.wantToLike = wantToLike;
    }

    public boolean isWantToLike() {
        return wantToLike;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public LikeRecipe getLikedRecipe() {
        return mLikedRecipe;
    }

    public void setLikedRecipe(LikeRecipe mLikedRecipe) {
        this.mLikedRecipe = mLikedRecipe;
    }
}
