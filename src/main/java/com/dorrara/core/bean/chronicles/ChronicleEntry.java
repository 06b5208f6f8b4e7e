/*
 * Holds one chronicle entry from JSON: a title and cover picture, a list of ChronicleDot points, a
 * link given as a type plus an id, owner details, and an optional video. The video can come as a
 * remote URL from the JSON or as a local path set later through setVideoLocalPath, and hasVideo
 * accepts either source. Some fields are public and mapped directly, and the rest are private with
 * getters and setters. toString prints all the mapped fields but not the local path.
 */
package com.dorrara.core.bean.chronicles;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.TextUtils2;

import java.util.List;

public class ChronicleEntry {
    public int id;

    /**
     * Unlike coverPicUrl this has no initializer, so it is null when explore_point_list is
     * missing, and callers must check for null before iterating.
     */
    @SerializedName("explore_point_list")
    public List<ChronicleDot> explorePointList;

    /**
     * Starts as an empty string rather than null, so when the key is absent from the JSON
     * getCoverPicUrl returns ""; an explicit null in the JSON or a setter call with null still
     * replaces it.
     */
    @SerializedName("cover_pic_url")
    public String coverPicUrl = "";
    public String title;
    @SerializedName("link_type")
    private int linkType;
    @SerializedName("link_id")
    private int linkId;
    private int type;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("owner_name")
    private String ownerName;
    private String extra;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("article_title")
    private String articleTitle;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getLinkId() {
        return linkId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getExtra() {
        return extra;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    private String videoLocalPath;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setExplorePointList(List<ChronicleDot> explorePointList) {
        this.explorePointList = explorePointList;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public List<ChronicleDot> getExplorePointList() {
        return explorePointList;
    }


    /**
     * Checks the remote URL first and the local path second, and returns true as soon as
     * TextUtils2.isEmpty reports either one non-empty; an entry with both missing reports false.
     */
    public boolean hasVideo() {
        if (!TextUtils2.isEmpty(videoUrl))
            return true;
        if (!TextUtils2.isEmpty(videoLocalPath))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return "ChronicleEntry{" +
                "id=" + id +
                ", explore_point_list=" + explorePointList +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", title='" + title + '\'' +
                ", linkType=" + linkType +
                ", link_id=" + linkId +
                ", type=" + type +
                ", userId=" + userId +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", extra='" + extra + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                '}';
    }
}
