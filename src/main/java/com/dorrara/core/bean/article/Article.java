/*
 * Holds one article as Gson decodes it from JSON, with @SerializedName mapping snake_case keys
 * onto camelCase fields, and adds a few views derived for display. The like state (articleLiked
 * and articleLikeCount) is the only data the class changes itself: updateLike flips the flag and
 * moves the count. getLikeAndDate then reads that count together with pickedTime to build a single
 * caption line. The section and tag lists start empty, so they are non-null unless the JSON
 * carries an explicit null or a setter passes one.
 */
package com.dorrara.core.bean.article;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.TextUtils2;
import com.dorrara.core.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class Article {
    private int id;
    private String title;
    @SerializedName("cover_pic_url")
    private String coverPicUrl;
    @SerializedName("author_id")
    private int authorId;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_pic_url")
    private String authorPicUrl;
    @SerializedName("article_like_count")
    private int articleLikeCount;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("picked_time")
    private String pickedTime;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("article_liked")
    private boolean articleLiked; // 用户是否已赞
    /**
     * 本文选题列表
     */
    @SerializedName("section_list")
    private List<Selection> sectionList = new ArrayList<>();

    /**
     * 本文相关标签
     */
    @SerializedName("related_tag")
    private List<SameTagSection> relatedTag = new ArrayList<>();

    @SerializedName("meal_article")
    private boolean mealArticle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public int getAuthorId() {
        return authorId;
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

    public int getArticleLikeCount() {
        return articleLikeCount;
    }

    public void setArticleLikeCount(int articleLikeCount) {
        this.articleLikeCount = articleLikeCount;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getPickedTime() {
        return pickedTime;
    }

    public void setPickedTime(String pickedTime) {
        this.pickedTime = pickedTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isArticleLiked() {
        return articleLiked;
    }

    public void setArticleLiked(boolean articleLiked) {
        this.articleLiked = articleLiked;
    }

    public List<Selection> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<Selection> sectionList) {
        this.sectionList = sectionList;
    }

    public List<SameTagSection> getRelatedTag() {
        return relatedTag;
    }

    public void setRelatedTag(List<SameTagSection> relatedTag) {
        this.relatedTag = relatedTag;
    }

    /**
     * Any typeName other than "collection" in any letter case, including null, yields "Article",
     * so this is not the same test as isArticle: a typeName of "video" shares as "Article" while
     * isArticle returns false.
     */
    public String getTypeShareName() {
        if ("collection".equalsIgnoreCase(typeName))
            return "Collection";
        return "Article";
    }

    /**
     * True only for "article" ignoring case; a null typeName gives false because
     * equalsIgnoreCase(null) returns false.
     */
    public boolean isArticle() {
        if ("article".equalsIgnoreCase(typeName))
            return true;
        return false;
    }

    public boolean isMealArticle() {
        return mealArticle;
    }

    public void setMealArticle(boolean mealArticle) {
        this.mealArticle = mealArticle;
    }

    /**
     * Hands the raw count and both word forms to TextUtils2.pluralize, so the word that is chosen
     * follows the count that is shown.
     */
    private String getLikeCountString() {
        return TextUtils2.pluralize(articleLikeCount, "like", "likes");
    }

    /**
     * Does not read the previous value of articleLiked, so it should be called only when the state
     * actually changes: calling it twice with true adds two. A negative count is first raised to
     * 0, and unliking never goes below 0. For example, a count of 0 with like false goes 0, -1,
     * then back to 0, and a count of -3 with like true becomes 0 and then 1.
     */
    public void updateLike(boolean like) {
        articleLiked = like;

        if (articleLikeCount < 0) {
            articleLikeCount = 0;
        }

        if (like) {
            articleLikeCount++;
        } else {
            articleLikeCount--;

            if (articleLikeCount <= 0) {
                articleLikeCount = 0;
            }
        }
    }

    /**
     * Joins the like text with the formatted picked time and puts the separator only in front of a
     * non-empty date, so an empty formatted date leaves just the like text with no trailing dot.
     */
    public String getLikeAndDate() {
        String dateFormat = DateFormatter.formatDate(getPickedTime());
        if (!TextUtils2.isEmpty(dateFormat)) {
            dateFormat = "   ·   " + dateFormat;
        }

        String likeCount = getLikeCountString();

        return likeCount + dateFormat;
    }
}
