/*
 * Gson-mapped recipe entry that getType classes as a wiki item, a collection, an article or a
 * plain recipe. Several getters fill a gap from a sibling field: a zero recipeId, authorId or
 * userId falls back to id or ownerId, and an empty name, ownerName or ownerPicUrl falls back to
 * recipeName, authorName or authorPicUrl. getItemId and getType test wikiId, then articleId, then
 * fall through to recipe, so they agree on which id goes with which type.
 */
package com.dorrara.core.bean.cookbook;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.StringUtil;

public class CookbookRecipe {

    /**
     * id and name have no SerializedName, so Gson reads them from the JSON keys id and name.
     */
    private int id;

    @SerializedName("recipe_id")
    private int recipeId;

    @SerializedName("cover_pic_url")
    private String coverPicUrl;

    private String name;

    @SerializedName("author_id")
    private int authorId;

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("author_pic_url")
    private String authorPicUrl;

    @SerializedName("article_type")
    private String articleType;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("wiki_id")
    private int wikiId;

    @SerializedName("article_id")
    private int articleId;

    @SerializedName("recipe_name")
    private String recipeName;

    @SerializedName("owner_id")
    private int ownerId;

    @SerializedName("owner_name")
    private String ownerName;

    @SerializedName("owner_pic_url")
    private String ownerPicUrl;

    public CookbookRecipe() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeId() {
        // A zero recipe_id falls back to the entry's own id; recipeId 0 and id 42 give 42.
        if (recipeId == 0) {
            return this.id;
        }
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

    public String getName() {
        // name wins when StringUtil says it is non-empty; otherwise recipeName is returned, so
        // either JSON key fills the title.
        return StringUtil.isEmpty(name) ? recipeName : name;
    }

    /**
     * One-argument overload that writes name; it is the only method here that sets this field.
     */
    public void getName(String name) {
        this.name = name;
    }

    public int getAuthorId() {
        // A zero authorId falls back to ownerId, so author_id 0 with owner_id 5 yields 5.
        return authorId == 0 ? ownerId : authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPicUrl() {
        return authorPicUrl;
    }

    public void setAuthorPicUrl(String authorPicUrl) {
        this.authorPicUrl = authorPicUrl;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public int getUserId() {
        // Same zero check as getAuthorId: a zero user_id reads as owner_id.
        return userId == 0 ? ownerId : userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWikiId() {
        return wikiId;
    }

    public void setWikiId(int wikiId) {
        this.wikiId = wikiId;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        // The fallback runs the other way here: an empty owner_name reads as author_name, while
        // getAuthorId falls back to ownerId.
        return StringUtil.isEmpty(ownerName) ? authorName : ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPicUrl() {
        return StringUtil.isEmpty(ownerPicUrl) ? authorPicUrl : ownerPicUrl;
    }

    public void setOwnerPicUrl(String ownerPicUrl) {
        this.ownerPicUrl = ownerPicUrl;
    }

    /**
     * 食谱ID（wiki recipe article…）
     * @return id
     */
    public int getItemId() {
        // Reads the raw recipeId field rather than getRecipeId, so with wikiId 0, articleId 0,
        // recipeId 0 and id 7 this returns 0 while getRecipeId returns 7.
        if (wikiId != 0) return wikiId;
        if (articleId != 0) return articleId;
        return recipeId;
    }

    public String getType() {
        if (wikiId != 0) return "wiki";
        if (articleId != 0) {
            // articleType is compared ignoring case, so Collection gives collection; any other or
            // empty articleType counts as article.
            if (!StringUtil.isEmpty(articleType) && "collection".equalsIgnoreCase(articleType)) {
                return "collection";
            }
            return "article";
        }
        return "recipe";
    }

    @Override
    public String toString() {
        // Prints raw field values under the label Recipe rather than the getter fallbacks, so it
        // shows what was actually set.
        return "Recipe{" +
                "id=" + id +
                ", recipeId=" + recipeId +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", name='" + name + '\'' +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", authorPicUrl='" + authorPicUrl + '\'' +
                ", articleType='" + articleType + '\'' +
                ", userId=" + userId +
                ", wikiId=" + wikiId +
                ", articleId=" + articleId +
                ", recipeName='" + recipeName + '\'' +
                ", ownerId=" + ownerId +
                ", ownerName='" + ownerName + '\'' +
                ", ownerPicUrl='" + ownerPicUrl + '\'' +
                '}';
    }
}
