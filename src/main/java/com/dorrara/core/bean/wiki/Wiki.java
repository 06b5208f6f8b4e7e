/*
 * Holds one parsed wiki entry for display. Its list fields start as empty ArrayLists and its text
 * fields have no defaults, so callers can iterate sections without null checks but must still
 * check seasonality and the strings. Only the like count and liked flag can change after parsing,
 * and the count setter never stores a negative number.
 */
package com.dorrara.core.bean.wiki;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A wiki entry (an ingredient): its header, opening, sections, videos, related recipes and wikis,
 * and the signed-in user's like. A section missing from the JSON is an empty list.
 */
public class Wiki {

    private int id;
    private String title;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("search_keyword")
    private String searchKeyword;
    @SerializedName("num_likes")
    private int numLikes;
    /**
     * Only this flag and numLikes have setters; every other field keeps its parsed value.
     */
    private boolean liked;
    private List<Contents> contents = new ArrayList<>();
    /**
     * Unlike the lists, this has no default, so getSeasonality returns null when the key is
     * absent.
     */
    private Seasonality seasonality;
    @SerializedName("prep_and_storages")
    private List<Contents> prepAndStorages = new ArrayList<>();
    private List<Contents> tips = new ArrayList<>();
    @SerializedName("clever_usages")
    private List<Contents> cleverUsages = new ArrayList<>();
    @SerializedName("health_benefits")
    private List<HealthBenefits> healthBenefits = new ArrayList<>();
    @SerializedName("food_sciences")
    private List<Contents> foodSciences = new ArrayList<>();
    private List<Videos> videos = new ArrayList<>();
    @SerializedName("related_recipes")
    private List<RelatedRecipes> relatedRecipes = new ArrayList<>();
    @SerializedName("related_wikis")
    private List<RelatedWikis> relatedWikis = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * What "search recipes" looks for: the search keyword, else the title.
     */
    public String getSearchKeyword() {
        // Example: searchKeyword "" and title "Tomato" give "Tomato"; if both are null the result
        // is null.
        return searchKeyword == null || searchKeyword.isEmpty() ? title : searchKeyword;
    }

    public int getNumLikes() {
        return numLikes;
    }

    /**
     * A count below 0 is kept at 0.
     */
    public void setNumLikes(int numLikes) {
        // Example: setNumLikes(getNumLikes() - 1) when the count is 0 stores 0, not -1.
        this.numLikes = Math.max(0, numLikes);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Lists are returned as held, not copied, so changes made by a caller alter this Wiki.
     */
    public List<Contents> getContents() {
        return contents;
    }

    public Seasonality getSeasonality() {
        return seasonality;
    }

    public List<Contents> getPrepAndStorages() {
        return prepAndStorages;
    }

    public List<Contents> getTips() {
        return tips;
    }

    public List<Contents> getCleverUsages() {
        return cleverUsages;
    }

    public List<HealthBenefits> getHealthBenefits() {
        return healthBenefits;
    }

    public List<Contents> getFoodSciences() {
        return foodSciences;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public List<RelatedRecipes> getRelatedRecipes() {
        return relatedRecipes;
    }

    public List<RelatedWikis> getRelatedWikis() {
        return relatedWikis;
    }
}
