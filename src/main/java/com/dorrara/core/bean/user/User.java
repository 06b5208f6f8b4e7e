/*
 * Represents a user profile that Gson deserializes, mostly from snake_case keys, and that is
 * passed around as Serializable. Most members are plain accessors, but several getters choose
 * between overlapping fields: getUserId falls back from userId to id, getUserName from firstName
 * to userName, and getUserPicUrl walks three picture fields. The account-kind checks compare
 * userType against the TYPE_ constants ignoring case. wrapEmailData fills name and email in one
 * chained call.
 */
package com.dorrara.core.bean.user;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Both id and userId can identify the user, so callers should read getUserId, which picks
     * between them.
     */
    public int id;

    @SerializedName("user_id")
    public int userId;

    public String name;

    public String timezone;

    @SerializedName("user_name")
    public String userName;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("full_name")
    public String fullName;
    public String email;
    @SerializedName("personal_sign")
    public String personalSign;
    @SerializedName("personal_site")
    public String personalSite;

    /**
     * Compared case-insensitively against the TYPE_ constants below, so "Facebook" matches
     * TYPE_FACEBOOK.
     */
    @SerializedName("user_type")
    public String userType;// google  email  facebook

    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_FACEBOOK = "facebook";

    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("photo_url_large")
    public String photoUrlLarge;
    @SerializedName("photo_url_small")
    public String photoUrlSmall;

    @SerializedName("user_pic_url")
    public String userPicUrl;

    /**
     * These primitive counters and flags default to 0 or false when their keys are missing from
     * the JSON.
     */
    @SerializedName("following_count")
    public int followingCount;
    @SerializedName("follower_count")
    public int followerCount;
    public boolean following;
    @SerializedName("free_credits_valid")
    public boolean freeCreditsValid;
    @SerializedName("recipe_count")
    public int recipeCount;
    @SerializedName("cookbook_count")
    public int cookbookCount;
    @SerializedName("premium_count")
    public int premiumCount;
    @SerializedName("bundles_count")
    public int bundlesCount;
    @SerializedName("published_count")
    public int publishedCount;
    @SerializedName("likes_count")
    public int likesCount;
    public int balance;

    /**
     * Leaves every field at its default. User(int) chains here and then sets only id, so getUserId
     * on such an object returns that id while userId stays 0.
     */
    public User() {
    }

    public User(int id) {
        this();
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Unlike the other string getters, this one passes the value through StringUtil.ensureNotNull
     * before returning it.
     */
    public String getPersonalSite() {
        return StringUtil.ensureNotNull(personalSite);
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Writes the same URL into all three size variants, so the small and large fields never
     * disagree with the main one after this call.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        this.photoUrlSmall = photoUrl;
        this.photoUrlLarge = photoUrl;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    /**
     * Renders the int in plain decimal, so 1200 becomes "1200" with no grouping;
     * getFollowerCountString does the same by string concatenation.
     */
    public String getFollowingCountString() {
        return String.valueOf(followingCount);
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getFollowerCountString() {
        return followerCount + "";
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public void setPersonalSite(String personalSite) {
        this.personalSite = personalSite;
    }

    /**
     * A positive userId wins; otherwise id is returned. For example, userId 0 with id 42 gives 42,
     * and a negative userId also falls back to id.
     */
    public int getUserId() {
        if (userId > 0) {
            return userId;
        } else {
            return id;
        }
    }

    /**
     * firstName is returned when StringUtil.isEmpty reports it non-empty; otherwise userName is
     * returned as is, with no further check.
     */
    public String getUserName() {
        if (!StringUtil.isEmpty(firstName)) {
            return firstName;
        } else {
            return userName;
        }
    }

    /**
     * Tries photoUrl, then photoUrlSmall, then userPicUrl. The last one is returned unchecked, so
     * the result can still be empty or null when all three are unset.
     */
    public String getUserPicUrl() {
        if (!StringUtil.isEmpty(photoUrl)) {
            return photoUrl;
        } else if (!StringUtil.isEmpty(photoUrlSmall)) {
            return photoUrlSmall;
        } else {
            return userPicUrl;
        }
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public String getPhotoUrlSmall() {
        return photoUrlSmall;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getBalance() {
        return balance;
    }

    private String unSubscribeToken;

    public String getUnSubscribeToken() {
        return unSubscribeToken;
    }

    public void setUnSubscribeToken(String unSubscribeToken) {
        this.unSubscribeToken = unSubscribeToken;
    }

    public boolean isOldUser() {
        return !StringUtil.isEmpty(name) && name.contains("@") == false;
    }

    /**
     * Needs both an empty email and a userType equal to "facebook" ignoring case; a Facebook user
     * with any email gives false.
     */
    public boolean isFbUserWithNoEmail() {
        return StringUtil.isEmpty(email) && TYPE_FACEBOOK.equalsIgnoreCase(userType);
    }

    public boolean isEmailUser() {
        return TYPE_EMAIL.equalsIgnoreCase(userType);
    }

    /**
     * Mutates this object and returns it for chaining. A non-empty name replaces the stored name.
     * The email argument is then stored in every case, except that it becomes "" when both name
     * and email are empty, so a non-empty name with a null email stores null.
     */
    public User wrapEmailData(String name, String email) {
        if (StringUtil.isNotEmpty(name)) {
            setName(name);
        } else if (StringUtil.isNotEmpty(email)) {
            email = email;
        } else {
            email = "";
        }
        setEmail(email);
        return this;
    }


    @Override
    public String toString() {

        // Builds the text with a StringBuffer and wraps string fields in single quotes, so a null
        // field prints as 'null'.
        final StringBuffer sb = new StringBuffer("User{");
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", timezone='").append(timezone).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", firstName='").append(firstName).append('\'');
        sb.append(", fullName='").append(fullName).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", personalSign='").append(personalSign).append('\'');
        sb.append(", personalSite='").append(personalSite).append('\'');
        sb.append(", userType='").append(userType).append('\'');
        sb.append(", photoUrl='").append(photoUrl).append('\'');
        sb.append(", photoUrlLarge='").append(photoUrlLarge).append('\'');
        sb.append(", photoUrlSmall='").append(photoUrlSmall).append('\'');
        sb.append(", userPicUrl='").append(userPicUrl).append('\'');
        sb.append(", followingCount=").append(followingCount);
        sb.append(", followerCount=").append(followerCount);
        sb.append(", following=").append(following);
        sb.append(", freeCreditsValid=").append(freeCreditsValid);
        sb.append(", recipeCount=").append(recipeCount);
        sb.append(", balance=").append(balance);
        sb.append(", cookbookCount=").append(cookbookCount);
        sb.append(", publishedCount=").append(publishedCount);
        sb.append(", premiumCount=").append(premiumCount);
        sb.append(", bundlesCount=").append(bundlesCount);
        sb.append(", likesCount=").append(likesCount);
        sb.append('}');
        return sb.toString();
    }
}
