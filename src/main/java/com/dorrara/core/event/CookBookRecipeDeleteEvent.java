/*
 * Describes removing one recipe from one cookbook, holding both ids, the cookbook's current cover
 * picture URL and an optional next cover URL. Every field has a getter and a setter, so a receiver
 * may read or overwrite any of them after the event is built.
 */
package com.dorrara.core.event;

public class CookBookRecipeDeleteEvent {

    int cookBookId;
    int recipeId;
    String coverPicUrl;
    String nextCoverPicUrl;

    /**
     * Delegates to the four-argument constructor with a null next cover URL, for deletions where
     * no replacement cover is given.
     */
    public CookBookRecipeDeleteEvent(int cookBookId, int recipeId, String coverPicUrl) {
        this(cookBookId, recipeId, coverPicUrl, null);
    }


    public CookBookRecipeDeleteEvent(int cookBookId, int recipeId, String coverPicUrl, String nextCoverPicUrl) {
        this.cookBookId = cookBookId;
        this.recipeId = recipeId;
        this.coverPicUrl = coverPicUrl;
        this.nextCoverPicUrl = nextCoverPicUrl;
    }

    public int getCookBookId() {
        return cookBookId;
    }

    public void setCookBookId(int cookBookId) {
        this.cookBookId = cookBookId;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getNextCoverPicUrl() {
        return nextCoverPicUrl;
    }

    public void setNextCoverPicUrl(String nextCoverPicUrl) {
        this.nextCoverPicUrl = nextCoverPicUrl;
    }

    @Override
    public String toString() {
        // Both URLs are wrapped in single quotes, so a null URL prints as 'null' inside the
        // quotes.
        return "CookBookRecipeDeleteEvent{" +
                "cookBookId=" + cookBookId +
                ", recipeId=" + recipeId +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", nextCoverPicUrl='" + nextCoverPicUrl + '\'' +
                '}';
    }
}
