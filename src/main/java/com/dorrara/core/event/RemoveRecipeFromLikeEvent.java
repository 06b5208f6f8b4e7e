/*
 * Names a recipe to remove from likes, by id and an optional adapter position; the one-argument
 * constructor leaves the position 0.
 */
package com.dorrara.core.event;

public class RemoveRecipeFromLikeEvent {
    
    public RemoveRecipeFromLikeEvent(int recipeId) {
        this.recipeId = recipeId;
    }

    public RemoveRecipeFromLikeEvent(int recipeId, int positionInAdapter) {
        this.recipeId = recipeId;
        this.positionInAdapter = positionInAdapter;
    }
    
    public int recipeId;

    public int positionInAdapter;
}
