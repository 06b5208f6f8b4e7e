/*
 * Holds the same like request data as RecipeLikeEvent without the list position: a recipe id, a
 * like-or-unlike flag and an optional LikeRecipe. The one-argument constructor leaves recipeId 0,
 * and the liked recipe stays null until setLikedRecipe is called.
 */
package com.dorrara.core.event;

import com.dorrara.core.bean.user.LikeRecipe;

public class UpdateRecipeLikeEvent {

    public UpdateRecipeLikeEvent(int recipeId, boolean wantToLike) {
        this.recipeId = recipeId;
        this.wantToLike = wantToLike;
    }

    public UpdateRecipeLikeEvent(boolean wantToLike) {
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

    private int recipeId;

    private boolean wantToLike = true;

    private LikeRecipe mLikedRecipe;

    public LikeRecipe getLikedRecipe() {
        return mLikedRecipe;
    }

    public void setLikedRecipe(LikeRecipe mLikedRecipe) {
        this.mLikedRecipe = mLikedRecipe;
    }
}
