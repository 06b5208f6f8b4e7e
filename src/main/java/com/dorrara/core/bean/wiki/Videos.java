package com.dorrara.core.bean.wiki;

import com.google.gson.annotations.SerializedName;

/**
 * A how-to video of a wiki (a YouTube link).
 */
public class Videos {

    private String title;
    /**
     * The full link as sent; null when missing.
     */
    @SerializedName("youtube_url")
    private String youtubeUrl;

    public String getTitle() {
        return title;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }
}
