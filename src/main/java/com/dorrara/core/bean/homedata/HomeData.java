/*
 * Holds one home feed item that can arrive with either of two field sets for the same data:
 * snake_case fields such as title, user_name and cover_pic_url, or capitalized ones such as Name,
 * OwnerDisplayName and CoverPicURL. The getters merge each pair by passing both to
 * TextUtils2.firstNonEmpty, and the argument order differs from getter to getter. getType_id
 * reduces the type to one of four supported kinds. showTag and getVideoRecipe combine flags from
 * both sets.
 */
package com.dorrara.core.bean.homedata;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.TextUtils2;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {

    public int id;
    private String type;
    private String type_id;
    public String title;
    public List<String> resources;
    public String cover_pic_url;
    public int user_id;
    public String user_name;
    public String user_photo_url;
    public Partner partner;
    private boolean featured;
    /**
     * Gson reads and writes this flag under the capitalized key "Recommended".
     */
    @SerializedName("Recommended")
    private boolean recommended = false;
    public String last_update_time;
    public boolean video_recipe;
    public boolean premium_recipe;

    public String getType_id() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to type.
        // Any value outside the four supported kinds, including null, becomes "recipe": type_id
        // null with type "video" gives "recipe", while type_id "" with type "Article" gives
        // "Article" with its casing kept.
        String type_id = this.type_id;
        if (TextUtils.isEmpty(type_id)) {
            type_id = this.type;
        }
        boolean isSupport = isSupportType(type_id);
        if (!isSupport) {
            type_id = "recipe";
        }
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public int getId() {
        return id;
    }

    public int getUser_id() {
        // A user_id of 0 is treated as missing, and OwnerID is returned in its place, which may
        // itself still be 0.
        if (user_id == 0) {
            return OwnerID;
        }
        return user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return TextUtils2.firstNonEmpty(title, Name);
    }

    public String getCover_pic_url() {
        // Unlike the other getters, the capitalized field comes first here, so CoverPicURL is
        // preferred over cover_pic_url.
        return TextUtils2.firstNonEmpty(CoverPicURL, cover_pic_url);
    }

    public String getUser_name() {
        // getUserName passes the same two fields in the opposite order, so the two getters can
        // return different names when both fields are set.
        return TextUtils2.firstNonEmpty(user_name, OwnerDisplayName);
    }

    public String getUser_photo_url() {
        return TextUtils2.firstNonEmpty(user_photo_url, OwnerPhotoURL);
    }

    public boolean showTag() {
        // The result is true only when the showTag field is set and the display name from
        // getUserName matches a fixed name, compared ignoring case.
        if (showTag) {
            return "Vitamix".equalsIgnoreCase(getUserName());
        }
        return showTag;
    }

    public String getUserName() {
        return TextUtils2.firstNonEmpty(OwnerDisplayName, user_name);
    }

    public boolean getVideoRecipe() {
        // The item counts as a video recipe if either field set marks it as one.
        return video_recipe || VideoRecipe;
    }

    public static class Partner implements Serializable {
        public String key;
        public String name;
    }

    private boolean isSupportType(String type) {
        // The match ignores case, and null matches none of the four kinds.
        return "recipe".equalsIgnoreCase(type) ||
                "collection".equalsIgnoreCase(type) ||
                "article".equalsIgnoreCase(type) || "wiki".equalsIgnoreCase(type);
    }

    /**
     * Defaults to false and is changed only through setLike.
     */
    private boolean isLike = false;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    @Override
    public String toString() {
        return "HomeData{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", type_id='" + type_id + '\'' +
                ", title='" + title + '\'' +
                ", resources=" + resources +
                ", cover_pic_url='" + cover_pic_url + '\'' +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_photo_url='" + user_photo_url + '\'' +
                ", partner=" + partner +
                ", featured=" + featured +
                ", recommended=" + recommended +
                ", last_update_time='" + last_update_time + '\'' +
                ", video_recipe=" + video_recipe +
                ", premium_recipe=" + premium_recipe +
                ", OwnerID=" + OwnerID +
                ", Name='" + Name + '\'' +
                ", CoverPicURL='" + CoverPicURL + '\'' +
                ", OwnerName='" + OwnerName + '\'' +
                ", OwnerDisplayName='" + OwnerDisplayName + '\'' +
                ", OwnerPhotoURL='" + OwnerPhotoURL + '\'' +
                ", VideoRecipe=" + VideoRecipe +
                ", showTag=" + showTag +
                ", isPartner=" + isPartner +
                ", isLike=" + isLike +
                '}';
    }

    /**
     * Fields of the capitalized set. The getters above read them as the other member of each pair.
     */
    public int OwnerID;
    public String Name;
    public String CoverPicURL;
    public String OwnerName;
    public String OwnerDisplayName;
    public String OwnerPhotoURL;
    public boolean VideoRecipe;
    public boolean showTag;
    public boolean isPartner;

}
