/*
 * Describes one section of an article as decoded by Gson. A single flat class holds recipe fields,
 * media fields (URL, thumbnail size, type, source) and meal-plan fields (day, time, servings,
 * ingredient count, label) side by side, so which fields are filled depends on the section. Every
 * property is a private field with a plain getter and setter, and toString dumps all of them,
 * including the nested label through its own toString. Primitive fields read 0 and object fields
 * read null whenever their key is missing from the JSON.
 */
package com.dorrara.core.bean.article;

import com.google.gson.annotations.SerializedName;

public class Selection {
    public final static int TYPE_RECIPE = 1;
    public final static int TYPE_PICTURE = 2;
    public final static int TYPE_VIDEO = 3;
    public final static int TYPE_TEXT = 4;

    @SerializedName("id")
    private int id;
    /**
     * A caller computing height divided by width must guard against a width of 0, which Gson
     * leaves in place when thumb_width is absent.
     */
    @SerializedName("thumb_height")
    private int thumbHeight;
    @SerializedName("thumb_width")
    private int thumbWidth;
    @SerializedName("title")
    private String title;
    /**
     * mediaSource and videoSource are separate int codes kept exactly as received; this class
     * attaches no meaning to their values.
     */
    @SerializedName("media_source")
    private int mediaSource;
    @SerializedName("video_source")
    private int videoSource;
    @SerializedName("media_tip")
    private String mediaTip;

    @SerializedName("content")
    private String content;


    /**
     * The recipe fields from here to recipe_coverpic are decoded independently of the media
     * fields. A section without recipe data keeps recipeId at 0 and the recipe strings at null, so
     * testing against 0 or null tells the two cases apart.
     */
    @SerializedName("recipe_id")
    private int recipeId;
    @SerializedName("article_id")
    private int articleId;
    @SerializedName("recipe_name")
    private String recipeName;
    @SerializedName("recipe_author")
    private String recipeAuthor;
    @SerializedName("recipe_author_id")
    private int recipeAuthorId;
    @SerializedName("recipe_author_pic")
    private String recipeAuthorPic;
    @SerializedName("recipe_coverpic")
    private String recipeCoverPic;
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("media_type")
    private int mediaType;

    /**
     * day, time and servings are plain ints, so a fractional number such as 1.5 in the JSON makes
     * Gson's parse fail instead of being rounded.
     */
    @SerializedName("day")
    private int day;
    @SerializedName("time")
    private int time;
    @SerializedName("servings")
    private int servings;

    /**
     * 食材个数
     */
    @SerializedName("ingredient_count")
    private int ingredientCount;

    /**
     * 标签信息
     */
    @SerializedName("label")
    private MealLabel label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public String getMediaTip() {
        return mediaTip;
    }

    public void setMediaTip(String mediaTip) {
        this.mediaTip = mediaTip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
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

    public String getRecipeAuthor() {
        return recipeAuthor;
    }

    public void setRecipeAuthor(String recipeAuthor) {
        this.recipeAuthor = recipeAuthor;
    }

    public int getRecipeAuthorId() {
        return recipeAuthorId;
    }

    public void setRecipeAuthorId(int recipeAuthorId) {
        this.recipeAuthorId = recipeAuthorId;
    }

    public String getRecipeAuthorPic() {
        return recipeAuthorPic;
    }

    public void setRecipeAuthorPic(String recipeAuthorPic) {
        this.recipeAuthorPic = recipeAuthorPic;
    }

    public String getRecipeCoverPic() {
        return recipeCoverPic;
    }

    public void setRecipeCoverPic(String recipeCoverPic) {
        this.recipeCoverPic = recipeCoverPic;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public int getIngredientCount() {
        return ingredientCount;
    }

    public void setIngredientCount(int ingredientCount) {
        this.ingredientCount = ingredientCount;
    }

    public MealLabel getLabel() {
        return label;
    }

    public void setLabel(MealLabel label) {
        this.label = label;
    }

    /**
     * Builds the debug text with one append per field, ending with videoLocalUrl even though that
     * field is declared after this method, since where a field sits in the class body does not
     * affect access to it. String fields that are null print as the text null inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Selection{");
        sb.append("id=").append(id);
        sb.append(", thumbHeight=").append(thumbHeight);
        sb.append(", thumbWidth=").append(thumbWidth);
        sb.append(", title='").append(title).append('\'');
        sb.append(", mediaSource=").append(mediaSource);
        sb.append(", videoSource=").append(videoSource);
        sb.append(", mediaTip='").append(mediaTip).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", recipeId=").append(recipeId);
        sb.append(", articleId=").append(articleId);
        sb.append(", recipeName='").append(recipeName).append('\'');
        sb.append(", recipeAuthor='").append(recipeAuthor).append('\'');
        sb.append(", recipeAuthorId=").append(recipeAuthorId);
        sb.append(", recipeAuthorPic='").append(recipeAuthorPic).append('\'');
        sb.append(", recipeCoverPic='").append(recipeCoverPic).append('\'');
        sb.append(", mediaUrl='").append(mediaUrl).append('\'');
        sb.append(", thumbUrl='").append(thumbUrl).append('\'');
        sb.append(", mediaType=").append(mediaType);
        sb.append(", day=").append(day);
        sb.append(", time='").append(time).append('\'');
        sb.append(", servings=").append(servings);
        sb.append(", ingredientCount=").append(ingredientCount);
        sb.append(", label=").append(label);
        sb.append(", videoLocalUrl='").append(videoLocalUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private String videoLocalUrl;

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }
}
